package app.res;

/**
 * Holds view ids as int constants. The class is abstract so it is never instantiated and is used
 * only through its static fields. Assigned values rise as the names go down the list, so each id
 * is unique within the class. A new entry should keep both the name order and the value order.
 */
public abstract class ViewIds {
    /**
     * A static final int with a constant initializer is a compile-time constant. Java copies its
     * value into every class compiled against it, so changing a number here has no effect on those
     * callers until they are recompiled.
     */
    public static final int Always = 2131296257;
    public static final int CellViewPager = 2131296261;
    public static final int Container_WorldIndex = 2131296262;
    /**
     * Fields declared without an initializer are not compile-time constants. Callers read them at
     * run time instead of copying them in, and they cannot be used as case labels in a switch.
     * Giving one an initializer changes both of these things for its callers.
     */
    public static final int EditQty;
    public static final int FutureSV;
    public static final int MainCtrl = 2131296267;
    public static final int Never = 2131296269;
    public static final int StockSV;
    public static final int UnlessEditing = 2131296278;
    public static final int WhileEditing = 2131296279;
    public static final int activity_splash = 2131296334;
    public static final int alertArea = 2131296337;
    public static final int arrow;
    public static final int bottomArea = 2131296360;
    public static final int box_equityBalance1 = 2131296362;
    public static final int box_equityBalance2 = 2131296363;
    public static final int btnAIChat;
    public static final int btnAccountNo;
    public static final int btnAdd;
    public static final int btnAgree;
    public static final int btnAmend;
    public static final int btnAmt;
    public static final int btnAutoLogin;
    public static final int btnAvail;
    public static final int btnBack;
    public static final int btnBank;
    public static final int btnBrokerExpand;
    public static final int btnCancel;
    public static final int btnChgPwd;
    public static final int btnClear;
    public static final int btnClose = 2131296378;
    public static final int btnColor;
    public static final int btnCommit;
    public static final int btnConfirm;
    public static final int btnDelete;
    public static final int btnDetail;
    public static final int btnDetailExpand;
    public static final int btnEdit;
    public static final int btnExec;
    public static final int btnExpand;
    public static final int btnFFPieInfo;
    public static final int btnPriraLor;
    public static final int btnHO;
    public static final int btnHistOrder;
    public static final int btnInstr;
    /**
     * These three language ids are consecutive: 2131296393, 2131296394 and 2131296395. Code that
     * relies on that spacing breaks if an entry is inserted between them or one is renumbered.
     */
    public static final int btnLangEN = 2131296393;
    public static final int btnLangSC = 2131296394;
    public static final int btnLangTC = 2131296395;
    public static final int btnLogin;
    public static final int btnLogout;
    public static final int btnMarginAmt;
    public static final int btnMarginRate;
    public static final int btnMenuHist;
    public static final int btnMenuOrder;
    public static final int btnMenuPosition;
    public static final int btnMenuTrade;
    public static final int btnMode;
    public static final int btnModeA;
    public static final int btnModeB;
    public static final int btnModeC;
    public static final int btnNext;
    public static final int btnOB;
    public static final int btnOrder;
    public static final int btnOrderTicket;
    public static final int btnOrderbook;
    public static final int btnPeriodInfo;
    public static final int btnPosition;
    public static final int btnPrice1;
    public static final int btnPrice2;
    public static final int btnPrice3;
    public static final int btnPrice4;
    public static final int btnPrice5;
    public static final int btnPrice6;
    public static final int btnPwd;
    public static final int btnPwdConfirm;
    public static final int btnPwdNew;
    public static final int btnPwdOld;
    public static final int btnQty;
    public static final int btnRedeem;
    public static final int btnRedeemAll;
    public static final int btnRefresh;
    public static final int btnRemark;
    public static final int btnReset;
    public static final int btnSH;
    public static final int btnSearch;
    public static final int btnSelectAll;
    public static final int btnSelectMenu;
    public static final int btnShare;
    public static final int btnSite;
    public static final int btnSkip;
    public static final int btnSubscribe;
    /**
     * The two theme ids are adjacent, 2131296439 and 2131296440. Each must stay distinct from the
     * other so that a handler can tell which one was picked.
     */
    public static final int btnThemeBlack = 2131296439;
    public static final int btnThemeWhite = 2131296440;
    public static final int btnTicket;
    public static final int btnTrade;
    public static final int btnTradeSvr;
    public static final int btnTradebook;
    public static final int btnUdrly;
    public static final int btnValue;
    public static final int btn_AboutProduct = 2131296447;
    public static final int btn_Account = 2131296448;
    public static final int btn_AddIndex;
    public static final int btn_AddToMyQuote;
    public static final int btn_AdvancePad;
    public static final int btn_All;
    public static final int btn_AskPrice;
    public static final int btn_Auto;
    /**
     * This id keeps its constant value even though the entries around it do not. It can therefore
     * appear in a switch case while its neighbours cannot.
     */
    public static final int btn_BP_Refresh = 2131296455;
    public static final int btn_Back;
    public static final int btn_BackMx;
    public static final int btn_Balance;
    public static final int btn_BidOffer;
    public static final int btn_BidPrice;
    public static final int btn_Biometric;
    /**
     * Two related ids take consecutive values here, 2131296462 and 2131296463. The second name
     * extends the first, so the two sort next to each other.
     */
    public static final int btn_BrokerList = 2131296462;
    public static final int btn_BrokerList_arrow = 2131296463;
    public static final int btn_Buy;
    public static final int btn_BuySell;
    public static final int btn_Cancel;
    public static final int btn_Chart;
    public static final int btn_ChartSetting;
    public static final int btn_ChartSetting_Drawer;
    public static final int btn_ChartZoom;
    public static final int btn_CheckAll;
    public static final int btn_Clear;
    public static final int btn_ClearMsgHistory;
    public static final int btn_Close;
    public static final int btn_Confirm;
    public static final int btn_Contact;
    public static final int btn_Cursor;
    public static final int btn_DayTrading;
    public static final int btn_Default;
    public static final int btn_Delete;
    public static final int btn_Detail;
    public static final int btn_Diagnostic = 2131296482;
    public static final int btn_Disclaimer;
    public static final int btn_Drag;
    public static final int btn_Drawer;
    public static final int btn_Edit;
    public static final int btn_EnablePrice2;
    public static final int btn_Exec;
    public static final int btn_Expand;
    public static final int btn_ExpandBroker;
    public static final int btn_ForgotPassword = 2131296491;
    public static final int btn_Fut;
    public static final int btn_Futures;
    public static final int btn_FuturesBuy;
    public static final int btn_FuturesClear;
    public static final int btn_FuturesConfirm;
    public static final int btn_FuturesSell;
    public static final int btn_GTD;
    public static final int btn_HK;
    public static final int btn_HSIIndustry;
    public static final int btn_IC_Drawer;
    public static final int btn_Index;
    public static final int btn_Instr;
    public static final int btn_Invert;
    public static final int btn_L;
    public static final int btn_Latest;
    /**
     * These six layout ids run from 2131296507 to 2131296512 with no gaps. Each must stay
     * different from the others so that a handler can tell them apart.
     */
    public static final int btn_Layout = 2131296507;
    public static final int btn_LayoutCellAndTable = 2131296508;
    public static final int btn_LayoutFour = 2131296509;
    public static final int btn_LayoutFull = 2131296510;
    public static final int btn_LayoutLeftRight = 2131296511;
    public static final int btn_LayoutThree = 2131296512;
    public static final int btn_LocalIndex;
    public static final int btn_Login;
    public static final int btn_LotPad;
    public static final int btn_MTC;
    public static final int btn_MTH;
    public static final int btn_Market;
    public static final int btn_MaxQty;
    public static final int btn_Menu;
    public static final int btn_Negative;
    public static final int btn_Next;
    public static final int btn_NonRth;
    public static final int btn_NumPad;
    public static final int btn_OK;
    public static final int btn_Open;
    public static final int btn_OpenAccount;
    public static final int btn_OrderT1;
    public static final int btn_Other;
    public static final int btn_Positive;
    public static final int btn_PreMkt;
    public static final int btn_Preset;
    public static final int btn_Prev;
    public static final int btn_Price;
    public static final int btn_Price1;
    public static final int btn_Price2;
    public static final int btn_Price3;
    public static final int btn_PriceDown;
    public static final int btn_PriceDown_2;
    public static final int btn_PriceDown_3;
    public static final int btn_PriceDw_1;
    public static final int btn_PriceDw_2;
    public static final int btn_PriceDw_3;
    public static final int btn_PricePad = 2131296544;
    public static final int btn_PriceUp;
    public static final int btn_PriceUp_1;
    public static final int btn_PriceUp_2;
    public static final int btn_PriceUp_3;
    public static final int btn_Qty;
    public static final int btn_QtyDown;
    public static final int btn_QtyDw;
    public static final int btn_QtyPad = 2131296552;
    public static final int btn_QtyUp;
    public static final int btn_Query;
    public static final int btn_Query_Icon;
    public static final int btn_R;
    public static final int btn_Refresh;
    public static final int btn_RefreshHistory;
    public static final int btn_RegToken;
    public static final int btn_Report = 2131296560;
    public static final int btn_Req;
    public static final int btn_ReqNews;
    public static final int btn_ResetPwd;
    public static final int btn_RetrieveFidInUse;
    public static final int btn_SH;
    public static final int btn_SZ;
    public static final int btn_Search;
    public static final int btn_SelectAll;
    public static final int btn_Sell;
    public static final int btn_SendReqMsg;
    public static final int btn_Setting;
    public static final int btn_Settings = 2131296572;
    public static final int btn_Share;
    public static final int btn_Signal = 2131296574;
    public static final int btn_Simple;
    public static final int btn_StockPad = 2131296576;
    public static final int btn_StockSearch;
    public static final int btn_Switch = 2131296578;
    public static final int btn_SyncOrderBook = 2131296579;
    public static final int btn_TLog;
    public static final int btn_Terms;
    public static final int btn_Text_Buy;
    public static final int btn_Text_Sell;
    public static final int btn_Udrly;
    public static final int btn_UdrlyStock;
    public static final int btn_Unreq;
    public static final int btn_UnreqNews;
    public static final int btn_WSMenu;
    public static final int btn_Watchlist;
    public static final int btn_Wnt;
    public static final int btn_WorldIndex;
    public static final int btn_Zoom;
    public static final int btn_alertmsg = 2131296593;
    public static final int btn_all_stock_holding;
    public static final int btn_amend_order;
    public static final int btn_area_left = 2131296596;
    public static final int btn_area_right = 2131296597;
    public static final int btn_buying_power;
    public static final int btn_cancel;
    public static final int btn_cancel_order;
    public static final int btn_cash_holding;
    public static final int btn_change_password;
    public static final int btn_clear;
    /**
     * These two ids are adjacent, 2131296604 and 2131296605, and follow the name order.
     */
    public static final int btn_clearLoginID = 2131296604;
    public static final int btn_clearPassword = 2131296605;
    public static final int btn_client_basic_info;
    public static final int btn_confirm;
    public static final int btn_confirm_order;
    public static final int btn_error_msg;
    public static final int btn_fifth;
    public static final int btn_first;
    public static final int btn_fourth;
    public static final int btn_instrument_info;
    public static final int btn_keypad_1;
    public static final int btn_keypad_2;
    public static final int btn_keypad_3;
    public static final int btn_keypad_4;
    public static final int btn_keypad_5;
    public static final int btn_keypad_6;
    public static final int btn_keypad_7;
    public static final int btn_keypad_8;
    public static final int btn_keypad_9;
    public static final int btn_keypad_Back;
    public static final int btn_keypad_Cancel;
    public static final int btn_keypad_Confirm;
    public static final int btn_keypad_Decimal;
    public static final int btn_keypad_Zero;
    public static final int btn_keypad_Zero_Big;
    public static final int btn_keypad_Zero_Tri;
    public static final int btn_login = 2131296630;
    public static final int btn_loginInfoApp;
    public static final int btn_loginInfoStream;
    public static final int btn_loginInfoWeb;
    public static final int btn_loginTrade;
    public static final int btn_loginTradeStream;
    public static final int btn_loginUser1;
    public static final int btn_loginUser2;
    public static final int btn_loginUser3;
    public static final int btn_logout;
    public static final int btn_logoutInfoApp;
    public static final int btn_logoutInfoStream;
    public static final int btn_logoutInfoWeb;
    public static final int btn_logoutTrade;
    public static final int btn_logoutTradeStream;
    public static final int btn_new_order;
    public static final int btn_orderBook = 2131296646;
    public static final int btn_order_details;
    public static final int btn_order_exdetails;
    public static final int btn_order_instruction;
    public static final int btn_popover_amendticket = 2131296650;
    public static final int btn_popover_ticket = 2131296651;
    public static final int btn_refresh_orders;
    public static final int btn_second;
    public static final int btn_selectOptions;
    public static final int btn_special_order;
    public static final int btn_spread_table;
    public static final int btn_stockHold = 2131296657;
    public static final int btn_stock_holding;
    public static final int btn_submit_overriding;
    public static final int btn_switch_on = 2131296660;
    public static final int btn_third;
    /**
     * These ids keep the value order unbroken at 2131296662 and 2131296663.
     */
    public static final int btn_unittest1 = 2131296662;
    public static final int btn_unittest2 = 2131296663;
    /**
     * These two ids are consecutive, 2131296664 and 2131296665. Any handler switching on them
     * needs them to stay distinct.
     */
    public static final int btn_upgreen_downred = 2131296664;
    public static final int btn_upred_downgreen = 2131296665;
    /**
     * These cell ids run without gaps from 2131296669 to 2131296681. Their names sort in the same
     * order as their values.
     */
    public static final int cellBottom = 2131296669;
    public static final int cellBottomLeft = 2131296670;
    public static final int cellBottomRight = 2131296671;
    public static final int cellContent = 2131296672;
    public static final int cellLeft = 2131296673;
    public static final int cellRight = 2131296674;
    public static final int cellRightBottom = 2131296675;
    public static final int cellRightTop = 2131296676;
    public static final int cellTopLeft = 2131296677;
    public static final int cellTopRight = 2131296678;
    public static final int cell_full = 2131296679;
    public static final int cell_overlay = 2131296680;
    public static final int cell_phone = 2131296681;
    public static final int centerArea = 2131296683;
    public static final int chkBox_DontRemind = 2131296693;
    public static final int choiceView;
    public static final int comboBox_CatTypeBoxContainer;
    public static final int comboBox_ChoiceBoxContainer;
    public static final int compCtrl;
    public static final int container_AFEEst;
    public static final int container_Amount;
    public static final int container_BidOffer;
    public static final int container_CCOGOnline = 2131296712;
    public static final int container_Date;
    public static final int container_Days = 2131296714;
    public static final int container_Extra;
    public static final int container_G2FFOnline = 2131296716;
    public static final int container_Header = 2131296717;
    public static final int container_IndexChart;
    public static final int container_IndexData;
    public static final int container_InfoOnline = 2131296720;
    public static final int container_LotSize;
    public static final int container_Multiplier;
    public static final int container_NumPad;
    public static final int container_OrderType;
    public static final int container_PT_Val_Vol;
    public static final int container_PriceInput1;
    public static final int container_PriceInput2;
    public static final int container_PriceInput3;
    public static final int container_PriceInput_2;
    public static final int container_PriceInput_3;
    public static final int container_Qty;
    public static final int container_QtyPadAdditionalInfo;
    public static final int container_SubQty;
    public static final int container_Tab_Btns = 2131296734;
    public static final int container_Tab_Btns2 = 2131296735;
    public static final int container_TradeOnline = 2131296736;
    public static final int container_WntLink;
    public static final int container_bottom;
    public static final int container_bottom_left = 2131296739;
    public static final int container_bottom_right = 2131296740;
    public static final int container_bottom_snap;
    public static final int container_btns = 2131296742;
    public static final int container_btns2 = 2131296743;
    public static final int container_buttons = 2131296744;
    public static final int container_disclaimer_contact = 2131296745;
    public static final int container_fc;
    public static final int container_left;
    public static final int container_right;
    public static final int container_segmentedControl_WorkspaceCat = 2131296749;
    public static final int container_top = 2131296750;
    public static final int container_top_left = 2131296751;
    public static final int container_top_right = 2131296752;
    public static final int container_top_sep = 2131296753;
    public static final int content;
    public static final int contentView;
    public static final int content_scrollview;
    public static final int custImageView = 2131296763;
    public static final int custom_wrapped_section_listview;
    public static final int detailInputVC;
    /**
     * These divider ids run without gaps from 2131296787 to 2131296804. Adding a name inside this
     * block while keeping the order would shift every value after it.
     */
    public static final int divider = 2131296787;
    public static final int divider1 = 2131296788;
    public static final int divider1_F = 2131296789;
    public static final int divider2 = 2131296790;
    public static final int divider3 = 2131296791;
    public static final int divider4 = 2131296792;
    public static final int divider5 = 2131296793;
    public static final int dividerB = 2131296794;
    public static final int dividerH = 2131296795;
    public static final int dividerH2 = 2131296796;
    public static final int dividerH3 = 2131296797;
    public static final int dividerMenu = 2131296798;
    public static final int dividerPie = 2131296799;
    public static final int dividerV = 2131296800;
    public static final int dividerV1 = 2131296801;
    public static final int dividerV3 = 2131296802;
    public static final int divider_CenterH = 2131296803;
    public static final int dividerbuysell = 2131296804;
    public static final int dragToRefresh;
    public static final int dragToRefreshRoot;
    public static final int drawer = 2131296813;
    public static final int dummy = 2131296815;
    public static final int dummy_BrokerQueue_Cap = 2131296816;
    public static final int dummy_center = 2131296817;
    public static final int editAccountNo;
    public static final int editBank;
    public static final int editKeyword = 2131296824;
    public static final int editPwd;
    public static final int editPwdConfirm;
    public static final int editPwdCurr;
    public static final int editPwdNew;
    public static final int editRemark;
    public static final int editTextStock;
    public static final int editValue;
    public static final int edit_Account;
    public static final int edit_Amount;
    public static final int edit_Email;
    public static final int edit_LoginID;
    public static final int edit_OrderType;
    public static final int edit_PIN;
    public static final int edit_PW_Confirm;
    public static final int edit_PW_New;
    public static final int edit_PW_Old;
    public static final int edit_Password = 2131296841;
    public static final int edit_Remark;
    public static final int edit_SSID;
    public static final int edit_SecKey;
    public static final int edit_right;
    public static final int ffBarInView;
    public static final int ffBarOutView;
    public static final int ffChartView;
    public static final int ffChart_view;
    public static final int ffPieView;
    /**
     * These shape ids run from 2131296869 to 2131296873 with no gaps, and the two framed shapes
     * follow at 2131296902 and 2131296903.
     */
    public static final int filled_circle = 2131296869;
    public static final int filled_triangle_down = 2131296870;
    public static final int filled_triangle_left = 2131296871;
    public static final int filled_triangle_right = 2131296872;
    public static final int filled_triangle_up = 2131296873;
    public static final int footer_progressBar;
    public static final int footer_snap;
    /**
     * The frame ids are not consecutive, because entries without initializers sit between them.
     * Only the relative order of the given values is fixed.
     */
    public static final int frame_Left = 2131296890;
    public static final int frame_Login = 2131296891;
    public static final int frame_Main = 2131296892;
    public static final int frame_NewsStory;
    public static final int frame_Overlay;
    public static final int frame_Overlay_ChgPwd;
    public static final int frame_Right = 2131296896;
    public static final int frame_container;
    public static final int frame_equity = 2131296898;
    public static final int frame_infobar = 2131296899;
    public static final int frame_main = 2131296900;
    public static final int frame_trade;
    public static final int framed_circle = 2131296902;
    public static final int framed_triangle = 2131296903;
    public static final int header_tlog = 2131296913;
    public static final int history_item_raw;
    public static final int history_item_rcode;
    public static final int history_item_symbol;
    public static final int ic_net_connect = 2131296922;
    public static final int iconLoading;
    public static final int iconView = 2131296925;
    public static final int icon_loading;
    public static final int imageView;
    public static final int imageView_SettingMenuHeaderIcon = 2131296933;
    public static final int imageView_TypeBar;
    public static final int imageView_TypeLine;
    public static final int imageView_TypeStick;
    public static final int imgBG;
    public static final int imgBGAmt;
    public static final int imgBGAvailCash;
    public static final int imgBGBP;
    public static final int imgBGBalance;
    public static final int imgBGCash;
    public static final int imgBGCashHold;
    public static final int imgBGIntMargin;
    public static final int imgBGInterest;
    public static final int imgBGMainMargin;
    public static final int imgBGMktVal;
    public static final int imgBGPP;
    public static final int imgBGTop = 2131296949;
    public static final int imgBG_HL;
    public static final int imgCapID;
    public static final int imgCheckBox;
    public static final int imgDownArrow;
    public static final int imgDrag;
    public static final int imgDrawerTop = 2131296955;
    public static final int imgEditBtnClear = 2131296956;
    public static final int imgEditText = 2131296957;
    public static final int imgEmail;
    public static final int imgIcon;
    public static final int imgLoginID;
    public static final int imgLogo;
    public static final int imgMTC;
    public static final int imgNext = 2131296963;
    public static final int imgOTP;
    public static final int imgPwd;
    public static final int imgPwdConfirm;
    public static final int imgPwdNew;
    public static final int imgPwdOld;
    public static final int imgSSID;
    public static final int imgSearch;
    public static final int imgSelect;
    public static final int imgSep;
    /**
     * Not every name in this group has an assigned value. Separators that do have one stay in
     * ascending order, for example 2131296973, 2131296975 and 2131296976.
     */
    public static final int imgSep1 = 2131296973;
    public static final int imgSep2;
    public static final int imgSep3 = 2131296975;
    public static final int imgSep4 = 2131296976;
    public static final int imgSurfaceTick;
}
