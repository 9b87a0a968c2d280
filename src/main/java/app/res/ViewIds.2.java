package app.res;

// Resource ids of images, key pads and labels.
public abstract class ViewIds
{
  // Int constants
  
  public static final int keypad_btn0;
  public static final int keypad_btn1;
  public static final int keypad_btn2;
  public static final int keypad_btn3;
  public static final int keypad_btn4;
  public static final int keypad_btn5;
  public static final int keypad_btn6;
  public static final int keypad_btn7;
  public static final int keypad_btn8;
  public static final int keypad_btn9;
  public static final int keypad_btn_back;
  public static final int keypad_btn_go;
  public static final int keypad_btn_go_HK;
  public static final int keypad_btn_go_SH;
  public static final int keypad_btn_go_SZ;
  public static final int keypad_btn_pt;
  public static final int keypad_btn_search;
  public static final int keypad_btn_zero;
      
      
  public static final int imgView_site;
  public static final int imgView_splash;
  
  public static final int imgView_imgSep;
  
  public static final int imgVal;
  
  public static final int img_left;
  
  public static final int img_BidOffer;
  
  public static final int img_IndexType;
  
  /**
   * Fields with a literal initializer are compile-time constants, so Java copies their value into
   * every class that reads them. Changing the number means recompiling all users, or they keep the
   * old id.
   */
  public static final int img_Price = 2131297021;
  
  public static final int img_Turnover = 2131297029;
  
  public static final int img_Biometric;
  
  public static final int img_BrokerIconL;
  public static final int img_BrokerIconR;

  public static final int img_Arrow;
  
  public static final int img_Query_Icon;
  
  public static final int imgUD;
  
  
  public static final int img_skipAuthorization;
  
  
  public static final int img_myquote;
  
  public static final int img_AFEEst_Arrow;
  
  /**
   * img_Back and lblCap_Back further down hold different numbers. The image and the label of a
   * back control are separate views and must not be swapped.
   */
  public static final int img_Back = 2131297005;
  
  public static final int imgView_Chart;
    
  
  public static final int indexScrollL;
  public static final int indexContentL;
    
  public static final int indexScrollR;
  public static final int indexContentR;
  
  public static final int indicator_floatPage;
    
  public static final int lblAgree;
  public static final int lblBarS;
  public static final int lblBarM;
  public static final int lblBarL;
  public static final int lblBarXL;
  public static final int lblCalc;
  public static final int lblAmt;
  
  public static final int lblAdd;
  public static final int lblAmend;
  public static final int lblCancel;
  
  public static final int lblBack;
  
  public static final int lblCap;
  
  public static final int lblAvail;
  
  public static final int lblCapBalance;
  public static final int lblCapCash;
  public static final int lblCapStockMktVal;
  public static final int lblCapAvailCash;
  public static final int lblCapCashOnHold;
  public static final int lblCapAsset;
  
  public static final int lblCapID;
  public static final int lblCapCode;
  public static final int lblCapSymbol;
  public static final int lblCap_OS;
  public static final int lblCapProfit;
  public static final int lblCapFund;
  public static final int lblCapStatus;
  public static final int lblCapOrder;
  public static final int lblCap_InitialMargin;
  public static final int lblCap_MaintenanceMargin;
  
  public static final int lblCap_Balance;
  public static final int lblCap_Cash;
  public static final int lblCap_StockMktVal;
  public static final int lblCap_BP;
  public static final int lblCap_BP_DebtRatio;
  public static final int lblCap_PurchasePower;
  public static final int lblCap_CashOnHold;
  public static final int lblCap_AvailCash;
  public static final int lblCap_Asset;
    
  public static final int lblCap_SkipAuth;

  public static final int lblCap_MarginType;
  public static final int lblCap_MarginAmt;
  public static final int lblCap_MarginRate;
  
  public static final int lblCap_ORN;
  public static final int lblCap_Amount;
  public static final int lblCap_AccruedCost;
  
  public static final int lblCap_Chart;
  
  /**
   * These settings labels carry fixed numbers. Each must stay unique within the class so a lookup
   * by id finds exactly one view.
   */
  public static final int lblCap_Title = 2131297439;
  public static final int lblCap_Layout = 2131297315;
  public static final int lblCap_ServiceType = 2131297425;

  /**
   * Most labels in this block have a matching img_ field with the same suffix further down, for
   * example lblCap_ChangePin and img_ChangePin. Their numbers differ, so code must pick the prefix
   * that fits the view kind.
   */
  public static final int lblCap_AccountID = 2131297184;
  public static final int lblCap_AutoLogin = 2131297200;
  public static final int lblCap_SwitchTo = 2131297434;
  public static final int lblCap_ScreenOn = 2131297415;
  public static final int lblCap_PopUp = 2131297383;
  public static final int lblCap_RememberLoginID = 2131297410;
  public static final int lblCap_RememberPassword = 2131297411;
  public static final int lblCap_ChangePassword = 2131297237;
  public static final int lblCap_ChangePin = 2131297238;
  public static final int lblCap_ClearPin = 2131297257;
  public static final int lblCap_PinPeriod = 2131297382;
  
  public static final int lblCapAPI_Empty;
  public static final int lblCapAPI_PassportID;
  public static final int lblCapAPI_AType;
  public static final int lblCapAPI_MobileNum;
  public static final int lblCapAPI_Address;
  public static final int lblCapAPI_Name;
  public static final int lblCapAPI_IssuedDate;
  public static final int lblCapAPI_IssuedPlace;
    
  public static final int lblCapCTI_Empty;
  public static final int lblCapCTI_PassportID;
  public static final int lblCapCTI_PassportID_F;
  public static final int lblCapCTI_HomeNum;
  public static final int lblCapCTI_HomeNum_F;
  public static final int lblCapCTI_FaxNum;
  public static final int lblCapCTI_FaxNum_F;
  public static final int lblCapCTI_MobileNum;
  public static final int lblCapCTI_MobileNum_F;
  public static final int lblCapCTI_Address;
  public static final int lblCapCTI_Address_F;
  public static final int lblCapCTI_Gender_F;
  public static final int lblCapCTI_Birthday;
  public static final int lblCapCTI_Birthday_F;
  public static final int lblCapCTI_IssuedPlace;
  public static final int lblCapCTI_IssuedDate;
  public static final int lblCapCTI_Name;
  public static final int lblCapCTI_Name_F;
  public static final int lblCapCTI_Custody_F;
  public static final int lblCapCTI_CustomerID_F;
  
  public static final int lblCapCI_SMSNum;
  public static final int lblCapCI_SMSNum_F;
  public static final int lblCapCI_Email;
  public static final int lblCapCI_Email_F;
  public static final int lblCapCI_Address;
  public static final int lblCapCI_Address_F;
  public static final int lblCapCI_FaxNum;
  public static final int lblCapCI_FaxNum_F;
  
  public static final int lblCapAccruedInterest;
  
  public static final int lblCap_MonthHigh;
  public static final int lblCap_MonthLow;
  
  public static final int lblCapW_Delta;
  public static final int lblCapW_UdrlyStock;
  public static final int lblCapW_EffGear;
  public static final int lblCapW_UdrlyPrice;
  public static final int lblCapW_CV_Ratio;
  public static final int lblCapW_IV;
  public static final int lblCapW_UdrlyChg;
  public static final int lblCapW_IV_Prem;
  public static final int lblCapW_UdrlyAll;
  public static final int lblCapW_Premium;
  public static final int lblCapW_Spread;
  public static final int lblCapW_ExPrice;
  public static final int lblCapW_LTrDate;
  public static final int lblCapW_OMV;
  public static final int lblCapW_LotSize;
  public static final int lblCapW_MonthHigh;
  public static final int lblCapW_MonthLow;
  public static final int lblCapW_TheoreChg;
        
  public static final int lblCapC_UdrlyStock;
  public static final int lblCapC_EffGear;
  public static final int lblCapC_UdrlyPrice;
  public static final int lblCapC_CV_Ratio;
  public static final int lblCapC_UdrlyChg;
  public static final int lblCapC_CallPrice;
  public static final int lblCapC_UdrlyAll;
  public static final int lblCapC_Premium;
  public static final int lblCapC_Spread;
  public static final int lblCapC_CallEx;
  public static final int lblCapC_LTrDate;
  public static final int lblCapC_OMV;
  public static final int lblCapC_LotSize;
  public static final int lblCapC_MonthHigh;
  public static final int lblCapC_MonthLow;
  public static final int lblCapC_TheoreChg;
  public static final int lblCapC_ExPrice;
  
  public static final int lblCap_MaxBP;
  public static final int lblCap_MaxWithdrawableAmt;
  public static final int lblCapMaxWithdrawableAmt;
  public static final int lblCapInitialMargin;
  public static final int lblCapMaintenanceMargin;
  public static final int lblCapPurchasePower;
   
  public static final int lblCap_AuthCap;
  
  public static final int lblCap_Sector;
  public static final int lblCap_High;
  public static final int lblCap_Low;
         
  public static final int lblCap_Origin;
  public static final int lblCap_Currency;
  public static final int lblCap_Payee;
  public static final int lblCap_Last;
  public static final int lblCap_Offer;
  public static final int lblCap_Bid;
  public static final int lblCap_Open;
  public static final int lblCap_Remark;
  public static final int lblCap_Status;
      
  public static final int lblCap_Matches;
  public static final int lblCap_CapitalAdeq;
  public static final int lblCap_ChargeNote;
    
  /**
   * Separator labels between the right and left columns and the broker area. Like the other
   * literal ids, they are inlined into callers.
   */
  public static final int lblCap_RSep = 2131297403;
  public static final int lblCap_LSep = 2131297309;
  public static final int lblCap_Broker_sep = 2131297217;
  
  public static final int lblCap_PE_EPS;
  public static final int lblCap_PE_EPS_Sep;
  
  public static final int lblCap_PBook_Yield;
  public static final int lblCap_PBook_Yield_Sep;
  
  public static final int lblCap_IEP_IEV;
  public static final int lblCap_IEP_IEV_Sep;
  
  public static final int lblCap_High_Low;
  /**
   * lblCap_High_Low combines two values in one label, while lblCap_52HighLow and
   * lblCap_Month_HighLow cover other periods. Keep them distinct when wiring a quote screen.
   */
  public static final int lblCap_52HighLow;
  public static final int lblCap_Month_HighLow;
  
  public static final int lblCap_MA10_MA50;
  public static final int lblCap_MarketCap_RSI14;
  public static final int lblCap_MarketCap_RSI14_Sep;
  
  public static final int lblCap_LotSize;
  public static final int lblCap_LotSizePad;
  public static final int lblCap_Remain;
  public static final int lblCap_BidBrokerQueue;
  public static final int lblCap_AskBrokerQueue;
  
  public static final int lblCap_SymbolName;
  public static final int lblCap_Bid0;
  
  public static final int lblCap_Open_Prev;
  public static final int lblCap_Ask0;
  
  public static final int lblCap_Open_Bracket;
  
  public static final int lblCap_PctChg_OpenBracket;
  public static final int lblCap_PctChg_CloseBracket;
  public static final int lblCap_Change;
  
  public static final int lblCap_Change1M;
  public static final int lblCap_ChangeSector;
  public static final int lblCap_ChangeSector1M;
  public static final int lblCap_ChangeMarket;
  public static final int lblCap_ChangeMarket1M;
  
  
  public static final int lblCap_52Low;
  public static final int lblCap_PrevCloseDate;

  public static final int lblCap_QueryTime;
  public static final int lblCap_LastQuery;
  public static final int lblCap_DateFrom;
  public static final int lblCap_To;
  
  public static final int lblCap_Qty_F;
  public static final int lblCap_Price_F;
  public static final int lblCap_InputTime;
  public static final int lblCap_InputTime_F;
  public static final int lblCap_LastInstrTime;
  
  public static final int lblCap_LastInstrTime_F;
  public static final int lblCap_OrderType;
  public static final int lblCap_OrderType_F;
  public static final int lblCap_ExecutedQty_F;

  public static final int lblCap_Executed;
  public static final int lblCap_Executed_F;

  public static final int lblCap_CancelQty_F;
  public static final int lblCap_RemainQty_F;
  public static final int lblCap_ExecQty;
  public static final int lblCap_Ask;
  public static final int lblCap_LimitPrice;
  public static final int lblCap_NONE_F;
  
  public static final int lblCap_AvgPrice;
  public static final int lblCap_Price1;

  public static final int lblCap_Price2;
  public static final int lblCap_Price3;
  public static final int lblCap_OrderBid;
  public static final int lblCap_OrderOffer;

  public static final int lblCap_PT_OpenBracket;
  public static final int lblCap_PT_CloseBracket;
  public static final int lblCap_PD_OpenBracket;
  public static final int lblCap_PD_CloseBracket;
  
  public static final int lblCap_ChargeOpenBracket;
  public static final int lblCap_ChargeCloseBracket;
    
  public static final int lblCap_TP;
  public static final int lblCap_FSell;
  public static final int lblCap_FBuy;
  public static final int lblCap_ChargeLeft;
  public static final int lblCap_FreeLeft;
  public static final int lblCap_AppType;
  
  public static final int lblCap_FSellRBracket;
  public static final int lblCap_FSellLBracket;
  public static final int lblCap_FBuyRBracket;
  public static final int lblCap_FBuyLBracket;
  
  public static final int lblCap_NonRth;
  public static final int lblCap_SubQty;
  public static final int lblCap_SubPrice;
  public static final int lblCap_SubsRate;
  
  public static final int lblCap_AccountNo;
  public static final int lblCap_Email;
  public static final int lblCap_Tel;
  public static final int lblCap_Fax;
  public static final int lblCap_Bank;
  public static final int lblCap_BankName;
  public static final int lblCap_BankAddress;
  
  public static final int lblCap_BuyOptions;
  public static final int lblCap_SellOptions;
  
  public static final int lblCap_Buy;
  public static final int lblCap_Sell;
  public static final int lblCap_BuySell;
  public static final int lblCap_Qty;
  public static final int lblCap_BSType;
  public static final int lblCap_Amt;
  public static final int lblCap_SellableQty;
  
  public static final int lblCap_GTD;
  public static final int lblCap_ReqTime;
  public static final int lblCap_NotAvailable;
  
  public static final int lblCap_AvgPLPct;
  
  public static final int lblCap_Service;
  
  public static final int lblCap_Device;
  
  public static final int lblCap_MaxTransferQty;

  public static final int lblCap_Accum;
  public static final int lblCap_Outstanding;
  public static final int lblCap_ShareHolders;
  
  public static final int lblCap_TLog;
  public static final int lblCap_SecKey;
  public static final int lblCap_Sender;
  public static final int lblCap_Comments;
  public static final int lblCap_Comments_F;

  public static final int lblCap_FFChart;


  
  /**
   * Setting and login icons with fixed ids. Several share a suffix with lblCap_ fields such as
   * AutoLogin, PinPeriod and ScreenOn.
   */
  public static final int img_ChangePin = 2131297012;
  public static final int img_ChangePassword = 2131297011;
  public static final int img_ClearPin = 2131297014;
  public static final int img_AutoLogin = 2131297004;
  public static final int img_Password = 2131297019;
  public static final int img_LoginID = 2131297018;
  public static final int img_AccountID = 2131297002;
  public static final int img_CCOGOnline = 2131297010;
  public static final int img_TradeOnline = 2131297028;
  public static final int img_G2FFOnline = 2131297015;
  public static final int img_InfoOnline = 2131297017;
  public static final int img_RememberPassword = 2131297024;
  public static final int img_RememberLoginID = 2131297023;
  public static final int img_ScreenOn = 2131297025;
  public static final int img_PinPeriod = 2131297020;
  public static final int img_ClearBrokerList = 2131297013;
  

  public static final int lblAutoLogin;
  public static final int lblBrokerTitle;
  
  /**
   * Buy and sell icons use consecutive numbers, but no code here relies on that order.
   */
  public static final int img_TLBuy = 2131297026;
  public static final int img_TLSell = 2131297027;
  
  public static final int img_fundIO = 2131297030;
  
  public static final int lblCap_RelatedCode;
  
  public static final int lblCap_QueueBuy;
  public static final int lblCap_QueueSell;

  public static final int lblCap_AFEEst;
  public static final int lblCap_AFEEst_PctChg_OpenBracket;
  public static final int lblCap_AFEEst_PctChg_CloseBracket;

  public static final int lblCap_PMRank;
  public static final int lblCap_RSI14;
  
  public static final int lblCap_ChargeOp;
  public static final int lblCap_ChargeSub;
  
  public static final int lblCap_FreeOp;
  public static final int lblCap_FreeSub;
  
  public static final int lblCap_ChargeMax;
  public static final int lblCap_ChargeEd;
  
  public static final int lblCap_FreeMax;
  public static final int lblCap_FreeEd;
  public static final int lblCap_FreeNote;
  public static final int lblCap_AccountName;
  
  public static final int lblCap_Free;
  
  public static final int lblCap_Key;
  public static final int lblCap_ServerName;
  public static final int lblCap_ServerNameCCOG;
  public static final int lblCap_Code;
  
  public static final int lblCap_Exercisable;
  public static final int lblCap_ImbalQty;
  
  public static final int lblCap_OrderBVol;
  public static final int lblCap_OrderOVol;
  
  public static final int lblCap_EntitlementID;
  public static final int lblCap_LinkWarrant;
    
  public static final int lblCap_DividendPayable;
  public static final int lblCap_ExDividend;
  public static final int lblCap_LastDividend;
  public static final int lblCap_DPS;
  public static final int lblCap_EPS;
  public static final int lblCap_PE;
  public static final int lblCap_MarketCap;
  public static final int lblCap_PricePerBook;
  public static final int lblCap_CostPerIncome;
  public static final int lblCap_ParValue;
  
  public static final int lblCap_Equity;
  public static final int lblCap_IssuedCap;
  public static final int lblCap_LoanPerDeposit;
  public static final int lblCap_LoansPerTotalAssets;
  public static final int lblCap_ReturnEquity;
  public static final int lblCap_ReturnAssets;
  public static final int lblCap_LiqRatio;
  
  public static final int lblCap_Profit;
  
  public static final int lblCap_From;
  
  public static final int  lblCap_Multiplier;

  public static final int imgSurfaceVolume;
  public static final int imgTitleTop;
  /**
   * From here on, fields are listed alphabetically rather than by screen.
   */
  public static final int imgTitleTopEdit = 2131296980;
  public static final int imgView_BrokerBanner = 2131296983;
  public static final int imgView_Center = 2131296984;
  public static final int imgView_CompanyLogo = 2131296986;
  public static final int imgView_Edit = 2131296987;
  public static final int imgView_Icon;
  public static final int imgView_SelDate = 2131296989;
  public static final int imgView_SelLowerTA = 2131296990;
  public static final int imgView_SelProduct = 2131296991;
  public static final int imgView_SelUpperTA = 2131296992;
  public static final int imgView_SettingsOptionsIcon = 2131296993;
  public static final int imgView_TargetCell = 2131296994;
  public static final int imgView_UserProfile = 2131296995;
  public static final int imgView_appTopLogo = 2131296996;
  public static final int imgView_background = 2131296997;
  /**
   * This is a layout id, not an image or a label, despite being grouped with them.
   */
  public static final int layoutViewPager = 2131297069;
  /**
   * The prefix is lbVal_, not lblCap_. This id names a value view, not a caption.
   */
  public static final int lbVal_Currency = 2131297070;
  public static final int lblCapMaxBP;
  public static final int lblCap_52High;
  public static final int lblCap_AFEFF;
  public static final int lblCap_AFE_FF;
  public static final int lblCap_AccruedFee;
  public static final int lblCap_AccruedInterest;
  public static final int lblCap_Activities;
  public static final int lblCap_AvailBal;
  public static final int lblCap_Back = 2131297208;
  public static final int lblCap_Broker;
  public static final int lblCap_Change1Y;
  public static final int lblCap_Change3M;
  public static final int lblCap_ChangeAvgDlyVol;
  public static final int lblCap_ChangeAvgDlyVol1M;
  public static final int lblCap_ChangeAvgDlyVol1Y;
  public static final int lblCap_ChangeAvgDlyVol3M;
  public static final int lblCap_ChangeMarket1Y;
  public static final int lblCap_ChangeMarket3M;
  public static final int lblCap_ChangePrice;
  public static final int lblCap_ChangePrice1M;
  public static final int lblCap_ChangePrice1Y;
  public static final int lblCap_ChangePrice3M;
  public static final int lblCap_ChangeSector1Y;
  public static final int lblCap_ChangeSector3M;
  public static final int lblCap_Charge;
  public static final int lblCap_Close_Bracket;
  public static final int lblCap_DateTo;
  public static final int lblCap_FreeCloseBracket;
  public static final int lblCap_FreeOpenBracket;
  public static final int lblCap_Header;
  public static final int lblCap_LifeHigh;
  public static final int lblCap_LifeLow;
  public static final int lblCap_MA10;
  public static final int lblCap_MA50;
  public static final int lblCap_MaxQty;
  public static final int lblCap_MaxWithDrawBal;
  public static final int lblCap_ModifiedTime;
  public static final int lblCap_OrderAmount;
  public static final int lblCap_Orn;
  public static final int lblCap_Other;
  public static final int lblCap_PBook;
  public static final int lblCap_Position;
  public static final int lblCap_PreMkt;
  public static final int lblCap_PrevClose;
  public static final int lblCap_Price;
  public static final int lblCap_PrvClose;
  public static final int lblCap_RefPrice;
  /**
   * lblCap_Remarks is a separate id from lblCap_Remark, so the two names must not be used
   * interchangeably.
   */
  public static final int lblCap_Remarks = 2131297409;
  public static final int lblCap_Spread;
}
