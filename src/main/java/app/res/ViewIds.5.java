package app.res;

// Layout view identifiers. Constants declared here without a value are assigned elsewhere in the class.
public abstract class ViewIds
{
	/**
	 * Fields without an initializer are blank finals, so they are not compile-time constants. Code
	 * that reads them gets the value assigned elsewhere in the class at run time, and they cannot
	 * be used as switch case labels or in other places that need a constant expression.
	 */
	public static final int viewPriceBox4;
	public static final int viewPriceBox5;
	public static final int viewPriceBox6;
	/**
	 * Fields with an initializer are compile-time constants, and javac copies the value into every
	 * class that reads them. If a value here changes, every class that uses it must be recompiled,
	 * or it will keep the old number.
	 */
	public static final int viewProfit = 2131298674;
	/**
	 * The id a blank field gets cannot be worked out by counting from its neighbours. See the gap
	 * before viewhiddenAccSelect further down.
	 */
	public static final int viewProgressBar;
	public static final int viewPwd;
	public static final int viewPwdConfirm;
	public static final int viewPwdNew;
	public static final int viewPwdOld;
	public static final int viewQty;
	public static final int viewQuoteBasic;
	public static final int viewQuoteMini;
	public static final int viewRedeemAll;
	public static final int viewRemark;
	public static final int viewSSID;
	public static final int viewScroll;
	public static final int viewSearch;
	public static final int viewSelMode;
	public static final int viewSelect;
	/**
	 * Between viewProfit (2131298674) and this field the value rises by 16 over 16 declarations.
	 * So in this run the ids go up by one per declared field, whether or not the field has a
	 * visible value.
	 */
	public static final int viewSelectAccount = 2131298690;
	public static final int viewSelectAppType;
	public static final int viewSelectGM;
	public static final int viewSelectInput;
	public static final int viewSelectMarginType;
	public static final int viewSell;
	public static final int viewSep;
	/**
	 * viewSep1 to viewSep4 are consecutive, 2131298697 to 2131298700. viewSep8 is 2131298704,
	 * which leaves the three values in between for viewSep5 to viewSep7 if the one-per-field
	 * pattern holds. Code should still look fields up by name and never compute one id from
	 * another.
	 */
	public static final int viewSep1 = 2131298697;
	public static final int viewSep2 = 2131298698;
	public static final int viewSep3 = 2131298699;
	public static final int viewSep4 = 2131298700;
	public static final int viewSep5;
	public static final int viewSep6;
	public static final int viewSep7;
	public static final int viewSep8 = 2131298704;
	public static final int viewSepH;
	public static final int viewSepH1;
	/**
	 * Declaration order is by name, so viewSepH10 comes before viewSepH2. The ids follow that
	 * textual order, not the numeric suffix, so viewSepH9 (2131298715) is higher than viewSepH10
	 * (2131298707).
	 */
	public static final int viewSepH10 = 2131298707;
	public static final int viewSepH2;
	public static final int viewSepH3;
	public static final int viewSepH4;
	public static final int viewSepH5;
	public static final int viewSepH6;
	public static final int viewSepH7;
	public static final int viewSepH8;
	public static final int viewSepH9 = 2131298715;
	public static final int viewSepV;
	public static final int viewSepV1;
	public static final int viewSepV2;
	public static final int viewSepV3;
	public static final int viewSepV4;
	/**
	 * Ids are only unique, not meaningful. Two fields that differ only in case or separator style,
	 * such as viewSep and view_Sep or view_TLog and viewTlog, are still separate ids and cannot be
	 * swapped for each other.
	 */
	public static final int viewSep_pw = 2131298721;
	public static final int viewSite;
	public static final int viewSlideMenu = 2131298723;
	public static final int viewSlider;
	public static final int viewSnap;
	public static final int viewStatus;
	public static final int viewStatusSelect;
	public static final int viewSubMenu;
	public static final int viewSubMin;
	public static final int viewSubPrice;
	public static final int viewSubPriceInput;
	public static final int viewSubQty;
	public static final int viewSymbol = 2131298733;
	public static final int viewTable;
	public static final int viewTableAsk;
	public static final int viewTableBid;
	public static final int viewTableFooter;
	public static final int viewTableUdrly;
	public static final int viewTicket;
	public static final int viewTitle;
	public static final int viewTitleCompact;
	public static final int viewTitleCompactMx;
	public static final int viewTitleMx;
	public static final int viewTitleMxSep;
	public static final int viewTlog;
	public static final int viewTop;
	public static final int viewTopCompact;
	public static final int viewTopMenu;
	public static final int viewTotal;
	public static final int viewTradeMenu;
	public static final int viewTradebook;
	public static final int viewUdrly;
	public static final int viewUpper;
	public static final int viewVWap;
	public static final int viewWithdrawal;
	public static final int viewWithdrawalInput;
	public static final int viewWnt = 2131298757;
	public static final int view_30DayChart = 2131298758;
	public static final int view_30DayChart_sep;
	public static final int view_AFEFF_sep;
	public static final int view_AFE_FF;
	public static final int view_Acc;
	public static final int view_AccountDetailsContainer;
	public static final int view_AccountID_Sep = 2131298764;
	public static final int view_ActivitiesContainer;
	public static final int view_AdvancePad;
	public static final int view_AdvancePadLine;
	/**
	 * The spelling "Seperator" is part of the identifier and is used as-is by any code that
	 * references it. Renaming it means changing every reference.
	 */
	public static final int view_AlphaServerSeperator = 2131298768;
	public static final int view_AppVersionSeperator = 2131298769;
	public static final int view_AtAuctionSeperator = 2131298770;
	public static final int view_AutoLogin_Sep = 2131298771;
	public static final int view_AvailBal;
	public static final int view_BP;
	public static final int view_BP_CNY;
	public static final int view_BSTypeOptionsContainer;
	public static final int view_BalanceSheet_Table;
	public static final int view_Balance_Sheet;
	public static final int view_BankInfo;
	public static final int view_BankOptionsContainer;
	public static final int view_Basic_sep;
	public static final int view_BidAsk;
	public static final int view_BidAsk_sep;
	public static final int view_BidOfferBar;
	public static final int view_BidOfferPad;
	public static final int view_Bid_sep;
	public static final int view_BottomArea = 2131298786;
	public static final int view_BrokerQueueCap;
	public static final int view_BrokerQueueCap_topsep;
	public static final int view_BrokerQueue_bottomsep;
	public static final int view_BrokerQueue_topsep;
	public static final int view_Broker_Sep = 2131298791;
	public static final int view_Btn_sep;
	public static final int view_Button = 2131298793;
	public static final int view_BuySell = 2131298794;
	public static final int view_Cash = 2131298795;
	public static final int view_CashFlowStatement_Table;
	public static final int view_CashPanel = 2131298797;
	public static final int view_Cash_Flow_Statement;
	public static final int view_ChangePassword_Sep = 2131298799;
	public static final int view_ChangePin_Sep = 2131298800;
	public static final int view_Change_sep;
	public static final int view_ChartMTC;
	public static final int view_ChartMth;
	public static final int view_Chg1MContainer = 2131298804;
	public static final int view_Chg1YContainer = 2131298805;
	public static final int view_Chg1Y_sep;
	public static final int view_Chg3MContainer = 2131298807;
	public static final int view_ChgCapContainer = 2131298808;
	public static final int view_ClearBrokerListSeperator = 2131298809;
	public static final int view_ClearPin_Sep = 2131298810;
	public static final int view_Client = 2131298811;
	public static final int view_ColorBuy;
	public static final int view_ColorOther;
	public static final int view_ColorSell;
	public static final int view_CompContent;
	public static final int view_Company_Summary;
	public static final int view_Confirm;
	public static final int view_Container;
	public static final int view_Container2_middle = 2131298819;
	public static final int view_Container2_sep = 2131298820;
	public static final int view_Container2_stock = 2131298821;
	public static final int view_Container_Sep;
	public static final int view_Container_Sep_2;
	public static final int view_Container_sep;
	public static final int view_Container_sep1;
	public static final int view_Container_sep2;
	public static final int view_Container_sep3;
	public static final int view_Container_sep4;
	public static final int view_Content_sep;
	public static final int view_Content_top = 2131298830;
	public static final int view_CorpInfo_CapBG;
	public static final int view_CorpInfo_sep;
	public static final int view_CountContainer;
	public static final int view_CountContainer_HSep = 2131298834;
	public static final int view_CountContainer_VSep = 2131298835;
	public static final int view_Count_sep;
	public static final int view_CurrencySel;
	public static final int view_CustTableHeader;
	public static final int view_DateFrom;
	public static final int view_DateFromOptionsContainer;
	public static final int view_DateFrom_sep;
	public static final int view_DateTo;
	public static final int view_DateToOptionsContainer;
	public static final int view_DateTo_sep;
	public static final int view_DayRangeContainer;
	public static final int view_DayTrading;
	public static final int view_DepositAmount = 2131298847;
	public static final int view_DeviceTypeSeperator = 2131298848;
	public static final int view_DiagnostictSeperator = 2131298849;
	public static final int view_DisableNumPadSeperator = 2131298850;
	public static final int view_Divider = 2131298851;
	public static final int view_DontRemindContainer = 2131298852;
	public static final int view_DownContainer = 2131298853;
	public static final int view_DynamicCols;
	public static final int view_EditContainer;
	public static final int view_EditMode;
	public static final int view_EditStockHeader;
	public static final int view_EditStockHeader_sep;
	public static final int view_EmailContainer;
	public static final int view_EndingBar = 2131298860;
	public static final int view_EnhancedLimitSeperator = 2131298861;
	public static final int view_EntitleHistory_Table;
	public static final int view_EntitlementID = 2131298863;
	public static final int view_Entitlements_History;
	public static final int view_FFChartHeader_sep;
	public static final int view_FFChart_sep;
	public static final int view_FFHeader_sep;
	public static final int view_FaxContainer;
	public static final int view_FinRatioRow0Container = 2131298869;
	public static final int view_FinRatioRow1Container = 2131298870;
	public static final int view_FinRatioRow2Container = 2131298871;
	public static final int view_FinRatioRow3Container = 2131298872;
	public static final int view_FinRatioTitle_sep;
	public static final int view_FinRatio_sep;
	public static final int view_FinancialRatios_Table;
	public static final int view_Financial_Ratios;
	public static final int view_Float;
	public static final int view_Float_sep;
	public static final int view_Footer;
	public static final int view_FunctionBtns_sep;
	public static final int view_FuturesOptionsContainer;
	public static final int view_HLineSep;
	public static final int view_HSep = 2131298883;
	public static final int view_HSep2;
	public static final int view_HSep3;
	public static final int view_HSep4;
	public static final int view_HeadingBar = 2131298887;
	public static final int view_IdxConstit_sep;
	public static final int view_IndexScroll_sep;
	public static final int view_Indicator;
	public static final int view_LimitOrderSeperator = 2131298891;
	public static final int view_LinkWarrantContainer;
	public static final int view_ListFooter = 2131298893;
	public static final int view_Listing_Stat;
	public static final int view_Loading;
	public static final int view_Loading2;
	public static final int view_LoadingBP;
	public static final int view_Loading_Panel;
	public static final int view_LockCols;
	public static final int view_Login = 2131298900;
	public static final int view_LotPad;
	public static final int view_MTWebSeperator = 2131298902;
	public static final int view_Ma1;
	public static final int view_Ma2;
	public static final int view_Ma3;
	public static final int view_MainContainer;
	public static final int view_MaxWithDrawBal = 2131298907;
	public static final int view_Mid;
	public static final int view_NoChgContainer = 2131298909;
	public static final int view_NormalStockHeader;
	public static final int view_NormalStockHeader_sep;
	public static final int view_NumPad;
	public static final int view_OSVersionSeperator = 2131298913;
	public static final int view_OpenInterest = 2131298914;
	public static final int view_OrderAskQ;
	public static final int view_OrderAskQ_sep;
	public static final int view_OrderBid;
	public static final int view_OrderBidQ;
	public static final int view_OrderBidQ_sep;
	public static final int view_OrderOffer;
	public static final int view_PIN_sep;
	public static final int view_PL;
	public static final int view_PM_Stock = 2131298923;
	public static final int view_PageRemark;
	public static final int view_Pair_sep;
	public static final int view_PairsContainer;
	public static final int view_Pairs_bg;
	public static final int view_Panel;
	public static final int view_Panel_Header;
	public static final int view_Panel_L;
	public static final int view_Panel_L_F;
	public static final int view_Panel_R;
	public static final int view_Panel_R_F;
	public static final int view_Panel_sep;
	public static final int view_PasswordSeperator = 2131298935;
	public static final int view_PayeeOptionsContainer;
	public static final int view_PinPeriod_Sep = 2131298937;
	public static final int view_Price;
	public static final int view_Price2;
	public static final int view_PriceChg;
	public static final int view_PricePad;
	public static final int view_ProfitLossAcc_Table;
	public static final int view_Profit_Loss_Acc;
	public static final int view_QtyPad;
	public static final int view_RankType_sep = 2131298945;
	public static final int view_RelatedCodeContainer;
	public static final int view_RememberLoginID_Sep = 2131298947;
	public static final int view_RememberPassword_Sep = 2131298948;
	public static final int view_ReportSeperator = 2131298949;
	public static final int view_Rsi;
	public static final int view_ScreenOn_Sep = 2131298951;
	public static final int view_SearchBar;
	public static final int view_SearchBar_overlay;
	public static final int view_SecondBalance;
	public static final int view_SectorContainer;
	public static final int view_SelectBaseView;
	public static final int view_SelectBuySell_sep;
	public static final int view_SelectColType_sep;
	public static final int view_SelectStatus_sep;
	public static final int view_SelectView = 2131298960;
	public static final int view_SelectViewBackground;
	public static final int view_SelectViewContainer;
	public static final int view_SelectViewShadow;
	public static final int view_SelectView_sep;
	public static final int view_SenderDetailsContainer;
	public static final int view_Sep;
	public static final int view_Sep1;
	public static final int view_Sep2;
	public static final int view_Sep3;
	public static final int view_SeperatorH;
	public static final int view_SeperatorV;
	public static final int view_ServerNameSeperator = 2131298972;
	public static final int view_ServiceType_Sep = 2131298973;
	public static final int view_SettingContentContainer = 2131298974;
	public static final int view_SettingDetailsContainer = 2131298975;
	public static final int view_SettingMenuBottom = 2131298976;
	public static final int view_SettingMenuContainer = 2131298977;
	public static final int view_SettingMenuHeaderContainer = 2131298978;
	public static final int view_SettingsContainer = 2131298979;
	public static final int view_Shadow;
	public static final int view_ShareHolderContainer;
	public static final int view_Skip_Authorization;
	public static final int view_SpecialLimitSeperator = 2131298983;
	public static final int view_StatusOptionsContainer;
	public static final int view_StockHeader = 2131298985;
	public static final int view_StockHeaderContainer = 2131298986;
	public static final int view_SyncOrderBookSeperator = 2131298987;
	public static final int view_TLog;
	public static final int view_TLogHeader_sep;
	public static final int view_TLogRatioBar;
	public static final int view_TP;
	public static final int view_TableContent;
	public static final int view_TableContent_APGroup;
	public static final int view_TableContent_CH;
	public static final int view_TableContent_CHGroup;
	public static final int view_TableHeader;
	public static final int view_TableRemark;
	public static final int view_TelContainer;
	public static final int view_ThemeBlackSeperator = 2131298999;
	public static final int view_ThemeWhiteSeperator = 2131299000;
	public static final int view_Title = 2131299001;
	public static final int view_Titlebar = 2131299002;
	public static final int view_Titlebar_Overlay;
	public static final int view_Top;
	public static final int view_Total;
	public static final int view_TransferDetailsContainer;
	public static final int view_TypeContainer = 2131299007;
	public static final int view_TypeOptionsContainer;
	public static final int view_UCPriceChg;
	public static final int view_UCPriceChgContainer;
	public static final int view_UCPriceChg_sep;
	public static final int view_UpContainer = 2131299012;
	public static final int view_UserID_Sep = 2131299013;
	public static final int view_VLineSep;
	public static final int view_VSep;
	public static final int view_VSep1;
	public static final int view_WSOptions = 2131299017;
	public static final int view_WSOptionsLeft = 2131299018;
	public static final int view_WSOptionsLeftPopUp = 2131299019;
	public static final int view_WSOptionsPopUp = 2131299020;
	public static final int view_WSOptionsRight = 2131299021;
	public static final int view_WSOptionsRightPopUp = 2131299022;
	public static final int view_WSTitle;
	public static final int view_WSTitleCenter;
	public static final int view_Web;
	public static final int view_WebSiteContainer;
	public static final int view_WntLinkCap_sep;
	public static final int view_WntLink_sep;
	public static final int view_Workspace;
	public static final int view_WorldIndex;
	public static final int view_YearEndTableContainer;
	public static final int view_YearEndTable_sep;
	public static final int view_YearEnd_Table;
	public static final int view_analytic_basic_sep;
	public static final int view_analytic_bg;
	public static final int view_analytic_half_cbbc_sep;
	public static final int view_analytic_half_sep;
	public static final int view_analytic_half_stock_sep;
	public static final int view_analytic_half_warrant_sep;
	public static final int view_authperson;
	public static final int view_background;
	public static final int view_bg;
	public static final int view_bgImageTop;
	public static final int view_bg_Ask;
	public static final int view_bg_AskBrokerQueueCap;
	public static final int view_bg_Bid;
	public static final int view_bg_BidBrokerQueueCap;
	public static final int view_bg_BuySell;
	public static final int view_bg_Offer;
	public static final int view_bg_directBuy;
	public static final int view_bg_directSell;
	public static final int view_bg_newsline;
	/**
	 * view_bottomArea and view_BottomArea (2131298786) are distinct constants with different
	 * values. Java names are case-sensitive, so the two must not be confused when looking up a
	 * view.
	 */
	public static final int view_bottomArea = 2131299053;
	public static final int view_brokerList;
	public static final int view_buyingPower = 2131299055;
	public static final int view_centerArea = 2131299056;
	public static final int view_centerArea_sep = 2131299057;
	public static final int view_centerHorizontal;
	public static final int view_clientinfo;
	public static final int view_clientinfo_F;
	public static final int view_contact;
	public static final int view_contact_F;
	public static final int view_equityBalanceBox = 2131299063;
	public static final int view_firstBalance;
	public static final int view_indication_bg;
	public static final int view_indicator;
	public static final int view_indicator_L;
	public static final int view_indicator_L_F;
	public static final int view_indicator_R;
	public static final int view_indicator_R_F;
	public static final int view_initialize = 2131299071;
	public static final int view_marketValue = 2131299072;
	public static final int view_markryPrice = 2131299073;
	public static final int view_newsline_sep;
	public static final int view_panel1 = 2131299076;
	public static final int view_panel5 = 2131299077;
	public static final int view_period = 2131299078;
	public static final int view_pm_footer = 2131299079;
	public static final int view_root = 2131299080;
	public static final int view_rootL;
	public static final int view_rootR;
	public static final int view_select = 2131299083;
	public static final int view_selectBuySellContainer;
	public static final int view_selectColTypeContainer;
	public static final int view_selectDayContainer;
	public static final int view_selectOptionContainer;
	public static final int view_selectProfileContainer;
	public static final int view_selectProfile_sep;
	public static final int view_selectStatusContainer;
	public static final int view_sep;
	public static final int view_sep1;
	public static final int view_sep10;
	public static final int view_sep10_F;
	public static final int view_sep11;
	public static final int view_sep11_F;
	public static final int view_sep12;
	public static final int view_sep12_F;
	public static final int view_sep13;
	public static final int view_sep13_F;
	public static final int view_sep14;
	public static final int view_sep14_F = 2131299102;
	public static final int view_sep1_Tab;
	public static final int view_sep1_Tab2;
	public static final int view_sep2;
	public static final int view_sep3;
	public static final int view_sep4;
	public static final int view_sep5;
	public static final int view_sep6;
	public static final int view_sep6_F;
	public static final int view_sep7;
	public static final int view_sep7_F;
	public static final int view_sep8;
	public static final int view_sep8_F;
	public static final int view_sep9;
	public static final int view_sep9_F;
	public static final int view_sepH1;
	public static final int view_sepH2;
	public static final int view_sepV1;
	public static final int view_sep_industry;
	public static final int view_sep_local;
	public static final int view_sep_token = 2131299122;
	public static final int view_sep_view_TLog;
	public static final int view_sep_world;
	public static final int view_splash = 2131299125;
	public static final int view_symbolNameContainer;
	public static final int view_tlog_buysell = 2131299127;
	public static final int view_topArea = 2131299128;
	/**
	 * The value jumps by five from view_topArea (2131299128) to here with no field declared in
	 * between. So the ids are ordered but not gap-free, and no id should be derived by offset from
	 * another.
	 */
	public static final int viewhiddenAccSelect = 2131299133;
	public static final int viewsep1 = 2131299134;
	public static final int viewsep2 = 2131299135;
	public static final int webView;
	public static final int webViewL = 2131299139;
	public static final int webViewR = 2131299140;
	public static final int webView_Chart;
	public static final int wntLinkView;
	public static final int wsview_BkAskQ;
	public static final int wsview_BkBidQ;
	public static final int wsview_OrderAskQ;
	public static final int wsview_OrderAskQ_sep;
	public static final int wsview_OrderBidQ;
	public static final int wsview_OrderBidQ_sep;
	public static final int wsview_OrderOfferQ;
	public static final int wsview_TLogMini;
	public static final int wsview_UCPriceChg;
	public static final int wsview_WntLink;
	/**
	 * The last value in the class. A new field with a literal value must not reuse a number
	 * already assigned above, or two views would share one id.
	 */
	public static final int wsview_right = 2131299158;
}
