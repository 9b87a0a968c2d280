package app.res;

/*
 * View identifier constants.
 */
public abstract class ViewIds {
	public static final int lblCap_ToAccountNo;
	public static final int lblCap_Total;
	public static final int lblCap_TotalAsset;
	public static final int lblCap_TotalCashBal;
	public static final int lblCap_TotalMarketValue;
	public static final int lblCap_TotalPL;
	public static final int lblCap_TotalRealizedPL;
	public static final int lblCap_TotalUnrealizedPL;
	public static final int lblCap_Tover;
	public static final int lblCap_TriggerPrice;
	public static final int lblCap_Turnover;
	public static final int lblCap_Type;
	public static final int lblCap_Upper_Lower;
	public static final int lblCap_Upper_Lower_Sep;
	public static final int lblCap_Used;
	/**
	 * 2131297456 is 0x7F0904B0. In the Android resource id layout, the top byte 0x7F is the app's
	 * own package, the next byte is the resource type, and the low bits are the entry index that
	 * increases by one per field.
	 */
	public static final int lblCap_UserID = 2131297456;
	public static final int lblCap_VWap;
	public static final int lblCap_Val;
	public static final int lblCap_Validity;
	public static final int lblCap_Vol;
	public static final int lblCap_Vol_TOver;
	public static final int lblCap_Volume;
	public static final int lblCap_WSTitle;
	public static final int lblCap_WebSite;
	public static final int lblCap_Withdrawal;
	/**
	 * This is ten declarations after lblCap_UserID, so it is 2131297456 + 10 = 2131297466.
	 */
	public static final int lblCap_Wnt = 2131297466;
	public static final int lblCap_WntLink;
	/**
	 * This is two declarations after lblCap_Wnt, so it is 2131297466 + 2 = 2131297468.
	 */
	public static final int lblCap_Workspace = 2131297468;
	public static final int lblCap_YearHigh;
	public static final int lblCap_YearLow;
	public static final int lblCap_Yield;
	public static final int lblCap_authperson;
	public static final int lblCap_clientinfo;
	public static final int lblCap_clientinfo_F;
	public static final int lblCap_contact;
	public static final int lblCap_contact_F;
	public static final int lblCap_fundIO;
	public static final int lblCashBal;
	public static final int lblCat;
	public static final int lblChgPwd;
	public static final int lblCode;
	public static final int lblContent;
	public static final int lblCurrency;
	public static final int lblDate;
	public static final int lblDelete;
	public static final int lblDetail;
	public static final int lblEdit;
	public static final int lblEmail;
	public static final int lblExchg;
	public static final int lblExchgTop;
	public static final int lblExec;
	public static final int lblFF;
	public static final int lblFFChartTitle;
	public static final int lblFee;
	public static final int lblFlag;
	public static final int lblFri;
	public static final int lblFundInOut;
	public static final int lblFundPrice;
	public static final int lblFundVal;
	public static final int lblHO;
	public static final int lblHistOrder;
	public static final int lblHoldQty;
	public static final int lblInputTime;
	public static final int lblInstr;
	public static final int lblLastQuery;
	public static final int lblLeft;
	public static final int lblLoginID;
	public static final int lblLogout;
	public static final int lblLowerTA;
	public static final int lblMargin;
	public static final int lblMenuHist;
	public static final int lblMenuOrder;
	public static final int lblMenuPosition;
	public static final int lblMenuTrade;
	public static final int lblMode;
	public static final int lblModeA;
	public static final int lblModeB;
	public static final int lblModeC;
	public static final int lblMon;
	public static final int lblName;
	public static final int lblNameEn;
	public static final int lblNameLocal;
	public static final int lblNameTop;
	public static final int lblNetChg;
	public static final int lblNominal;
	/**
	 * This is seventy declarations after lblCap_UserID, so it is 2131297456 + 70 = 2131297526. The
	 * next field, lblNotifyTitle, follows at +1.
	 */
	public static final int lblNotifyContent = 2131297526;
	public static final int lblNotifyTitle = 2131297527;
	public static final int lblNum;
	public static final int lblOB;
	public static final int lblOTP;
	public static final int lblOrder;
	public static final int lblOrderTicket;
	public static final int lblOrderbook;
	public static final int lblOtherSub1;
	public static final int lblOtherSub2;
	public static final int lblPctChg;
	public static final int lblPosition;
	public static final int lblPrice;
	public static final int lblPwd;
	public static final int lblPwdConfirm;
	public static final int lblPwdNew;
	public static final int lblPwdOld;
	public static final int lblQty;
	public static final int lblQuestion;
	public static final int lblRedeem;
	public static final int lblRedeemAll;
	public static final int lblRic;
	public static final int lblRight;
	public static final int lblSH;
	public static final int lblSSID;
	public static final int lblSat;
	public static final int lblSelectAll;
	public static final int lblSelectMenu;
	public static final int lblSepL;
	public static final int lblSepR;
	public static final int lblStatus;
	public static final int lblSub;
	public static final int lblSubmin;
	public static final int lblSubscribe;
	public static final int lblSun;
	public static final int lblSymbol;
	public static final int lblSymbolTop;
	public static final int lblSysOrder;
	public static final int lblTableFooter;
	public static final int lblThu;
	public static final int lblTime;
	public static final int lblTitle;
	public static final int lblTitleCompact;
	public static final int lblTitleMx;
	public static final int lblTotal;
	public static final int lblTrade;
	public static final int lblTue;
	/**
	 * This matches its position in the run: lblNotifyTitle is 2131297527 and comes thirteen
	 * declarations earlier, so 2131297527 + 46 = 2131297573 once the count from lblCap_UserID is
	 * applied.
	 */
	public static final int lblTxtTestLang = 2131297573;
	public static final int lblType;
	public static final int lblUpperTA;
	public static final int lblVal;
	public static final int lblValAPI_Address1;
	public static final int lblValAPI_Address2;
	public static final int lblValAPI_Atype;
	public static final int lblValAPI_Empty;
	public static final int lblValAPI_IssuedDate;
	public static final int lblValAPI_IssuedPlace;
	public static final int lblValAPI_MobileNum;
	public static final int lblValAPI_Name;
	public static final int lblValAPI_PassportID;
	public static final int lblValAccruedInterest;
	public static final int lblValAsset;
	public static final int lblValAvailCash;
	public static final int lblValBalance;
	public static final int lblValCI_Address1;
	public static final int lblValCI_Address1_F;
	public static final int lblValCI_Address2;
	public static final int lblValCI_Address2_F;
	public static final int lblValCI_Email;
	public static final int lblValCI_Email_F;
	public static final int lblValCI_FaxNum;
	public static final int lblValCI_FaxNum_F;
	public static final int lblValCI_SMSNum;
	public static final int lblValCI_SMSNum_F;
	public static final int lblValCTI_Address1;
	public static final int lblValCTI_Address1_F;
	public static final int lblValCTI_Address2;
	public static final int lblValCTI_Address2_F;
	public static final int lblValCTI_Birthday;
	public static final int lblValCTI_Birthday_F;
	public static final int lblValCTI_Custody_F;
	public static final int lblValCTI_CustomerID_F;
	public static final int lblValCTI_Empty;
	public static final int lblValCTI_FaxNum;
	public static final int lblValCTI_FaxNum_F;
	public static final int lblValCTI_Gender_F;
	public static final int lblValCTI_HomeNum;
	public static final int lblValCTI_HomeNum_F;
	public static final int lblValCTI_IssuedDate;
	public static final int lblValCTI_IssuedPlace;
	public static final int lblValCTI_MobileNum;
	public static final int lblValCTI_MobileNum_F;
	public static final int lblValCTI_Name;
	public static final int lblValCTI_Name_F;
	public static final int lblValCTI_PassportID;
	public static final int lblValCTI_PassportID_F;
	public static final int lblValC_CV_Ratio;
	public static final int lblValC_CallPrice;
	public static final int lblValC_EffGear;
	public static final int lblValC_ExPrice;
	public static final int lblValC_LTrDate;
	public static final int lblValC_LotSize;
	public static final int lblValC_MonthHigh;
	public static final int lblValC_MonthLow;
	public static final int lblValC_OMV;
	public static final int lblValC_OMVLSep;
	public static final int lblValC_OMVPChg;
	public static final int lblValC_OMVRSep;
	public static final int lblValC_Premium;
	public static final int lblValC_Spread;
	public static final int lblValC_TheoreChg;
	public static final int lblValC_UdrlyChg;
	public static final int lblValC_UdrlyPrice;
	public static final int lblValC_UdrlySep;
	public static final int lblValC_UdrlyStock;
	public static final int lblValCash;
	public static final int lblValCashOnHold;
	public static final int lblValEx;
	public static final int lblValFund;
	public static final int lblValInitialMargin;
	public static final int lblValMaintenanceMargin;
	public static final int lblValMaxBP;
	public static final int lblValMaxWithdrawableAmt;
	public static final int lblValOrder;
	public static final int lblValProfit;
	public static final int lblValPurchasePower;
	public static final int lblValStatus;
	public static final int lblValStockMktVal;
	public static final int lblValW_CV_Ratio;
	public static final int lblValW_Delta;
	public static final int lblValW_EffGear;
	public static final int lblValW_ExPrice;
	public static final int lblValW_IV;
	public static final int lblValW_LTrDate;
	public static final int lblValW_LotSize;
	public static final int lblValW_MonthHigh;
	public static final int lblValW_MonthLow;
	public static final int lblValW_OMV;
	public static final int lblValW_OMVLSep;
	public static final int lblValW_OMVPChg;
	public static final int lblValW_OMVRSep;
	public static final int lblValW_Premium;
	public static final int lblValW_Spread;
	public static final int lblValW_TheoreChg;
	public static final int lblValW_UdrlyChg;
	public static final int lblValW_UdrlyPrice;
	public static final int lblValW_UdrlySep;
	public static final int lblValW_UdrlyStock;
	public static final int lblVal_52High;
	public static final int lblVal_52HighLow;
	public static final int lblVal_52Low;
	public static final int lblVal_ABalUnit;
	public static final int lblVal_AFEEst_NetChg;
	public static final int lblVal_AFEEst_Nominal;
	public static final int lblVal_AFEEst_PctChg;
	public static final int lblVal_AFEFF;
	public static final int lblVal_AFE_FF;
	/**
	 * This equals lblTxtTestLang (2131297573) plus the 110 declarations between them.
	 */
	public static final int lblVal_AccountID = 2131297683;
	public static final int lblVal_AccountName;
	public static final int lblVal_AccountNo;
	public static final int lblVal_AccruedCost;
	public static final int lblVal_AccruedFee;
	public static final int lblVal_AccruedInterest;
	public static final int lblVal_Accum;
	public static final int lblVal_Activities;
	public static final int lblVal_Amount;
	public static final int lblVal_Amt;
	public static final int lblVal_Annualised;
	public static final int lblVal_Ask0;
	public static final int lblVal_Asset;
	public static final int lblVal_AuthCap;
	public static final int lblVal_AvailBal;
	public static final int lblVal_AvailCash;
	public static final int lblVal_AvgPLPct;
	public static final int lblVal_AvgPrice;
	public static final int lblVal_BP;
	public static final int lblVal_BPUnit1;
	public static final int lblVal_BP_CNY;
	public static final int lblVal_BP_DebtRatio;
	/**
	 * These three consecutive fields take 2131297705, 2131297706 and 2131297707, which shows the
	 * one-per-field step with no gaps.
	 */
	public static final int lblVal_BP_Dollar_AvailBal = 2131297705;
	public static final int lblVal_BP_Dollar_BP = 2131297706;
	public static final int lblVal_BP_Dollar_MaxWithDrawBal = 2131297707;
	public static final int lblVal_BSType;
	public static final int lblVal_Balance;
	public static final int lblVal_BankAddress;
	public static final int lblVal_BankName;
	public static final int lblVal_BarAsk;
	public static final int lblVal_BarBid;
	public static final int lblVal_Bid;
	public static final int lblVal_Bid0;
	/**
	 * This is eleven declarations after lblVal_BP_Dollar_MaxWithDrawBal (2131297707 + 9 is reached
	 * at lblVal_Bid0, and lblVal_Broker is 2131297716).
	 */
	public static final int lblVal_Broker = 2131297716;
	public static final int lblVal_BrokerNameL;
	public static final int lblVal_BrokerNameR;
	public static final int lblVal_BuySell;
	public static final int lblVal_CE;
	public static final int lblVal_CallExSep;
	public static final int lblVal_CancelQty_F;
	public static final int lblVal_CapitalAdeq;
	public static final int lblVal_Cash;
	public static final int lblVal_CashOnHold;
	public static final int lblVal_Category;
	public static final int lblVal_Ceiling;
	public static final int lblVal_Charge;
	public static final int lblVal_ChargeLeft;
	public static final int lblVal_ChargeMax;
	public static final int lblVal_ChargeSub;
	public static final int lblVal_Chart;
	public static final int lblVal_Chg;
	public static final int lblVal_ChgPct;
	/**
	 * lblVal_CientID and lblVal_ClientID are separate ids that sit next to each other (2131297735
	 * and 2131297736). Code that looks up one of them does not find a view registered under the
	 * other.
	 */
	public static final int lblVal_CientID = 2131297735;
	public static final int lblVal_ClientID;
	/**
	 * This is two declarations after lblVal_CientID, so it is 2131297735 + 2 = 2131297737.
	 */
	public static final int lblVal_Clock = 2131297737;
	public static final int lblVal_Close;
	public static final int lblVal_Comments;
	public static final int lblVal_Comments_F;
	public static final int lblVal_Content;
	public static final int lblVal_CostPerIncome;
	public static final int lblVal_Currency;
	public static final int lblVal_DPS;
	public static final int lblVal_DateFrom;
	public static final int lblVal_DateTime;
	public static final int lblVal_DateTo;
	public static final int lblVal_DebtRatioUnit;
	public static final int lblVal_Device;
	public static final int lblVal_Disclaimer;
	public static final int lblVal_DividendPayable;
	public static final int lblVal_Dn;
	public static final int lblVal_Down;
	public static final int lblVal_EPS;
	public static final int lblVal_Email;
	public static final int lblVal_EntitlementID;
	public static final int lblVal_Equity;
	public static final int lblVal_ExDividend;
	public static final int lblVal_Exchange;
	public static final int lblVal_ExecQty;
	public static final int lblVal_Executed;
	public static final int lblVal_ExecutedQty_F;
	public static final int lblVal_Executed_F;
	public static final int lblVal_Exercisable;
	public static final int lblVal_FBuyPrice;
	public static final int lblVal_FBuyVol;
	public static final int lblVal_FL;
	public static final int lblVal_FSellPrice;
	public static final int lblVal_FSellVol;
	public static final int lblVal_FVolume;
	public static final int lblVal_Fax;
	public static final int lblVal_FinRatioTitle;
	public static final int lblVal_Floor;
	public static final int lblVal_Free;
	public static final int lblVal_FreeLeft;
	public static final int lblVal_FreeMax;
	public static final int lblVal_FreeSub;
	public static final int lblVal_From;
	public static final int lblVal_GTD;
	public static final int lblVal_Header;
	public static final int lblVal_Headline;
	public static final int lblVal_High;
	public static final int lblVal_HighLowSep;
	public static final int lblVal_IEP;
	public static final int lblVal_IEV;
	public static final int lblVal_IVPremSep;
	public static final int lblVal_IdxConstit;
	public static final int lblVal_ImbalQty;
	public static final int lblVal_InitialMargin;
	public static final int lblVal_InputTime;
	public static final int lblVal_InputTime_F;
	public static final int lblVal_IssuedCap;
	/**
	 * lblVal_LSep (2131297793) and lblVal_RSep (2131297898) are 105 apart, the same as the number
	 * of declarations between them.
	 */
	public static final int lblVal_LSep = 2131297793;
	public static final int lblVal_LastDividend;
	public static final int lblVal_LastInstrTime;
	public static final int lblVal_LastInstrTime_F;
	public static final int lblVal_LastQuery;
	public static final int lblVal_LastQueryTime;
	public static final int lblVal_LastUpdate;
	public static final int lblVal_LifeHigh;
	public static final int lblVal_LifeHighDate;
	public static final int lblVal_LifeLow;
	public static final int lblVal_LifeLowDate;
	public static final int lblVal_LimitPrice;
	public static final int lblVal_LinkWarrant;
	public static final int lblVal_LiqRatio;
	public static final int lblVal_LoanPerDeposit;
	public static final int lblVal_LoansPerTotalAssets;
	public static final int lblVal_LoginID;
	public static final int lblVal_Lot;
	public static final int lblVal_LotPad;
	public static final int lblVal_LotSize;
	public static final int lblVal_LotSizePad;
	public static final int lblVal_Low;
	public static final int lblVal_Lower;
	public static final int lblVal_MA10;
	public static final int lblVal_MA50;
	public static final int lblVal_MASep;
	public static final int lblVal_MaintenanceMargin;
	public static final int lblVal_MarginAmt;
	public static final int lblVal_MarginRate;
	public static final int lblVal_Market;
	public static final int lblVal_MarketCap;
	public static final int lblVal_Matches;
	public static final int lblVal_MaxBP;
	public static final int lblVal_MaxQty;
	public static final int lblVal_MaxTransferQty;
	public static final int lblVal_MaxWithDrawBal;
	public static final int lblVal_MaxWithdrawableAmt;
	public static final int lblVal_Message;
	public static final int lblVal_ModifiedTime;
	public static final int lblVal_ModifiedTime_snap;
	public static final int lblVal_MonthHigh;
	public static final int lblVal_MonthLow;
	public static final int lblVal_MonthSep;
	public static final int lblVal_Multiplier;
	public static final int lblVal_NC;
	public static final int lblVal_NChg;
	public static final int lblVal_NONE_F;
	public static final int lblVal_Name;
	public static final int lblVal_NetChg;
	public static final int lblVal_NetProfit;
	public static final int lblVal_NewsLine1;
	public static final int lblVal_NewsLine2;
	public static final int lblVal_NewsLine3;
	public static final int lblVal_NewsLine4;
	public static final int lblVal_NoChg;
	public static final int lblVal_Nominal;
	public static final int lblVal_NonRth;
	public static final int lblVal_Note;
	public static final int lblVal_Note1;
	public static final int lblVal_NotePt;
	public static final int lblVal_NumOfSelected;
	public static final int lblVal_OHLCV;
	public static final int lblVal_ORN;
	public static final int lblVal_OS;
	public static final int lblVal_Offer;
	public static final int lblVal_Open;
	public static final int lblVal_OpenPrvSep;
	public static final int lblVal_OrderAmount;
	public static final int lblVal_OrderType;
	public static final int lblVal_OrderType_F;
	public static final int lblVal_Origin;
	public static final int lblVal_Orn;
	public static final int lblVal_Outstanding;
	public static final int lblVal_PBook;
	public static final int lblVal_PChg;
	public static final int lblVal_PD;
	public static final int lblVal_PE;
	public static final int lblVal_PMFootNote;
	public static final int lblVal_PMRank;
	public static final int lblVal_PT_Value;
	public static final int lblVal_PT_Volume;
	public static final int lblVal_ParValue;
	public static final int lblVal_Payee;
	public static final int lblVal_PctChg;
	public static final int lblVal_PctProfit;
	public static final int lblVal_PctRemain;
	/**
	 * This is eighty-six declarations after lblVal_LSep, so it is 2131297793 + 86 = 2131297879.
	 */
	public static final int lblVal_PinPeriod = 2131297879;
	public static final int lblVal_Position;
	public static final int lblVal_PreMkt;
	public static final int lblVal_PrevClose;
	public static final int lblVal_PrevCloseDate;
	public static final int lblVal_Price;
	public static final int lblVal_Price1;
	public static final int lblVal_Price2;
	public static final int lblVal_Price3;
	public static final int lblVal_PricePerBook;
	public static final int lblVal_Price_F;
	public static final int lblVal_Profit;
	public static final int lblVal_PrvClose;
	public static final int lblVal_PrvCloseDate;
	public static final int lblVal_PurchasePower;
	public static final int lblVal_Qty;
	public static final int lblVal_Qty_F;
	public static final int lblVal_QueryTime;
	public static final int lblVal_RSI14;
	public static final int lblVal_RSep = 2131297898;
	public static final int lblVal_RefPrice;
	public static final int lblVal_RelatedCode;
	public static final int lblVal_Remain;
	public static final int lblVal_RemainQty_F;
	public static final int lblVal_Remark;
	public static final int lblVal_ReqTime;
	public static final int lblVal_ReturnAssets;
	public static final int lblVal_ReturnEquity;
	public static final int lblVal_Sector;
	public static final int lblVal_SellableQty;
	public static final int lblVal_Sender;
	public static final int lblVal_ServerName;
	public static final int lblVal_ServerNameCCOG;
	public static final int lblVal_Service;
	/**
	 * This is fifteen declarations after lblVal_RSep, so it is 2131297898 + 15 = 2131297913.
	 */
	public static final int lblVal_ServiceType = 2131297913;
	public static final int lblVal_ShareHolders;
	public static final int lblVal_SpecialPrice1;
	public static final int lblVal_Spread;
	public static final int lblVal_StartingDate;
	public static final int lblVal_Status;
	public static final int lblVal_StockMktVal;
	public static final int lblVal_SubPrice;
	public static final int lblVal_SubQty;
	public static final int lblVal_SubsRate;
	public static final int lblVal_Symbol;
	public static final int lblVal_SymbolName;
	public static final int lblVal_TLBuyQty;
	public static final int lblVal_TLBuyTOver;
	public static final int lblVal_TLSellQty;
	public static final int lblVal_TLSellTOver;
}
