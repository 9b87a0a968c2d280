/*
 * Holds only named int constants, grouped by name prefix (BDCOLOR_, BGCOLOR_, DRAW_, FGCOLOR_,
 * IMG_ and a final set of camelCase names), for other classes to use as identifiers. There are no
 * methods and no state: every member is a public static final int set from a literal, so each is a
 * compile-time constant that the Java compiler copies into any class that reads it. The first 686
 * constants form one unbroken run rising by one, from 2130968576 to 2130969261. The 74 camelCase
 * names after them keep rising but skip values, so no two constants here share a value.
 */
package app.res;

/**
 * Declared abstract but with no abstract members, so it cannot be created with new yet can still
 * be extended; a subclass inherits every constant and may use the bare names. No instance is ever
 * needed because every member is static. Since every value is distinct, any two of them can sit as
 * separate case labels in one switch; two labels with the same value in one switch would fail to
 * compile, so a new value must not repeat an existing one.
 */
public abstract class ResourceIds {
	/**
	 * Start of the 41 BDCOLOR_ constants, 2130968576 through 2130968616, which is also the lowest
	 * value in the file. These are constant variables, so a class that reads one holds the literal
	 * itself after compilation; changing a number here reaches that class only when it is compiled
	 * again. All values sit well below Integer.MAX_VALUE (2147483647), so none is negative and
	 * none overflows int.
	 */
	public static final int BDCOLOR_ADVANCEPAD_LINE = 2130968576;
	public static final int BDCOLOR_BTN_BUY = 2130968577;
	public static final int BDCOLOR_BTN_CANCEL = 2130968578;
	public static final int BDCOLOR_BTN_CLEAR = 2130968579;
	public static final int BDCOLOR_BTN_GRAY = 2130968580;
	public static final int BDCOLOR_BTN_LOGIN = 2130968581;
	public static final int BDCOLOR_BTN_ORDER = 2130968582;
	public static final int BDCOLOR_BTN_SELL = 2130968583;
	public static final int BDCOLOR_BTN_UPDOWN = 2130968584;
	public static final int BDCOLOR_CHART_DEF = 2130968585;
	public static final int BDCOLOR_CHART_GRID = 2130968586;
	public static final int BDCOLOR_CHART_GRID_DOT = 2130968587;
	/**
	 * SMA1 to SMA5 take five consecutive values, so each equals 2130968587 plus its digit: SMA1 is
	 * 2130968588 and SMA5 is 2130968592. This link holds only through their position; placing
	 * another constant between them would shift the later ones and break it.
	 */
	public static final int BDCOLOR_CHART_SMA1 = 2130968588;
	public static final int BDCOLOR_CHART_SMA2 = 2130968589;
	public static final int BDCOLOR_CHART_SMA3 = 2130968590;
	public static final int BDCOLOR_CHART_SMA4 = 2130968591;
	public static final int BDCOLOR_CHART_SMA5 = 2130968592;
	/**
	 * The chart BDCOLOR_ entries (DEF, GRID, GRID_DOT, the SMA set, TOUCH) fill 2130968585 to
	 * 2130968593 with no gap.
	 */
	public static final int BDCOLOR_CHART_TOUCH = 2130968593;
	public static final int BDCOLOR_DEF_WHITE = 2130968594;
	public static final int BDCOLOR_DIALOG_DEF = 2130968595;
	public static final int BDCOLOR_EDIT_DEF = 2130968596;
	/**
	 * MTC_PCLOSE and MTC_PRICE sit on neighbouring values 2130968597 and 2130968598; they are
	 * separate ints with no link beyond their order.
	 */
	public static final int BDCOLOR_MTC_PCLOSE = 2130968597;
	public static final int BDCOLOR_MTC_PRICE = 2130968598;
	public static final int BDCOLOR_OS_STATUS = 2130968599;
	public static final int BDCOLOR_OS_STATUS_BLACK = 2130968600;
	public static final int BDCOLOR_POPOVER = 2130968601;
	/**
	 * The three BDCOLOR_PRICE_ names take 2130968602 to 2130968604 in the order GREEN, GREY, RED.
	 */
	public static final int BDCOLOR_PRICE_GREEN = 2130968602;
	public static final int BDCOLOR_PRICE_GREY = 2130968603;
	public static final int BDCOLOR_PRICE_RED = 2130968604;
	public static final int BDCOLOR_ROW_HIGHLIGHT = 2130968605;
	public static final int BDCOLOR_ROW_NORMAL = 2130968606;
	/**
	 * BDCOLOR_SEPERATOR and BDCOLOR_SETTING_SEPERATOR keep their spelling as written; Java names
	 * are case- and letter-exact, so any reference must match them character for character.
	 */
	public static final int BDCOLOR_SEPERATOR = 2130968607;
	public static final int BDCOLOR_SEP_DEF = 2130968608;
	public static final int BDCOLOR_SEP_FFPIE = 2130968609;
	public static final int BDCOLOR_SETTING_SEPERATOR = 2130968610;
	public static final int BDCOLOR_STOCKPAD = 2130968611;
	public static final int BDCOLOR_TABLE_H_SEPERATOR = 2130968612;
	public static final int BDCOLOR_TABLE_V_SEPERATOR = 2130968613;
	public static final int BDCOLOR_TAB_INDICATOR = 2130968614;
	public static final int BDCOLOR_VIEW_TAB = 2130968615;
	public static final int BDCOLOR_WEBVIEW = 2130968616;
	/**
	 * Start of the 239 BGCOLOR_ constants, 2130968617 through 2130968855. The run continues
	 * straight on from BDCOLOR_WEBVIEW at 2130968616, so there is no free value between the two
	 * groups.
	 */
	public static final int BGCOLOR_30D_DOWN = 2130968617;
	public static final int BGCOLOR_30D_NOCHG = 2130968618;
	public static final int BGCOLOR_30D_UP = 2130968619;
	public static final int BGCOLOR_ADJUST_D = 2130968620;
	public static final int BGCOLOR_ADJUST_H = 2130968621;
	public static final int BGCOLOR_ADJUST_N = 2130968622;
	public static final int BGCOLOR_AGREEMENT_BTN = 2130968623;
	public static final int BGCOLOR_AGREEMENT_BTN_HIGHLIGHT = 2130968624;
	public static final int BGCOLOR_APPLICATION = 2130968625;
	/**
	 * BGCOLOR_ASK and its _D, _H, _N forms take 2130968626 to 2130968629; the BID forms mirror
	 * them exactly ten higher. Worked example: BGCOLOR_ASK_H is 2130968628, and adding 10 gives
	 * 2130968638, which is BGCOLOR_BID_H.
	 */
	public static final int BGCOLOR_ASK = 2130968626;
	public static final int BGCOLOR_ASK_D = 2130968627;
	public static final int BGCOLOR_ASK_H = 2130968628;
	public static final int BGCOLOR_ASK_N = 2130968629;
	public static final int BGCOLOR_ASSET = 2130968630;
	public static final int BGCOLOR_AVG_PRICE_HIGHLIGHT = 2130968631;
	public static final int BGCOLOR_BALANCE = 2130968632;
	/**
	 * The BAR_ names run ASK, BID, DEF on 2130968633 to 2130968635. Unlike the ASK and BID block
	 * above, ask and bid here differ by one.
	 */
	public static final int BGCOLOR_BAR_ASK = 2130968633;
	public static final int BGCOLOR_BAR_BID = 2130968634;
	public static final int BGCOLOR_BAR_DEF = 2130968635;
	public static final int BGCOLOR_BID = 2130968636;
	public static final int BGCOLOR_BID_D = 2130968637;
	public static final int BGCOLOR_BID_H = 2130968638;
	public static final int BGCOLOR_BID_N = 2130968639;
	public static final int BGCOLOR_BOX_DEF = 2130968640;
	public static final int BGCOLOR_BROKER_HL = 2130968641;
	/**
	 * Button backgrounds fill 2130968642 (BTN_AMEND) through 2130968683 (BTN_UPDOWN_HIGHLIGHT).
	 * Most buttons have several state suffixes on adjacent values, but the sets differ per button;
	 * for example, BUY has only a HIGHLIGHT form while AMEND also has DISABLE. No fixed stride
	 * leads from one button to the next.
	 */
	public static final int BGCOLOR_BTN_AMEND = 2130968642;
	public static final int BGCOLOR_BTN_AMEND_DISABLE = 2130968643;
	public static final int BGCOLOR_BTN_AMEND_HIGHLIGHT = 2130968644;
	public static final int BGCOLOR_BTN_BUY = 2130968645;
	public static final int BGCOLOR_BTN_BUY_HIGHLIGHT = 2130968646;
	public static final int BGCOLOR_BTN_CANCEL = 2130968647;
	public static final int BGCOLOR_BTN_CANCEL_DISABLE = 2130968648;
	/**
	 * CANCEL carries both a _H form (2130968649) and a _HIGHLIGHT form (2130968650) as distinct
	 * ints, and DEF likewise has both _H and _HIGHLIGHT. A lookup by one of them will not match
	 * the other.
	 */
	public static final int BGCOLOR_BTN_CANCEL_H = 2130968649;
	public static final int BGCOLOR_BTN_CANCEL_HIGHLIGHT = 2130968650;
	public static final int BGCOLOR_BTN_CLEAR = 2130968651;
	public static final int BGCOLOR_BTN_CLEAR_CACHE = 2130968652;
	public static final int BGCOLOR_BTN_CLEAR_CACHE_DISABLE = 2130968653;
	public static final int BGCOLOR_BTN_CLEAR_CACHE_HIGHLIGHT = 2130968654;
	public static final int BGCOLOR_BTN_CLEAR_DISABLE = 2130968655;
	public static final int BGCOLOR_BTN_CLEAR_HIGHLIGHT = 2130968656;
	public static final int BGCOLOR_BTN_DEF = 2130968657;
	public static final int BGCOLOR_BTN_DEFAULT = 2130968658;
	public static final int BGCOLOR_BTN_DEF_D = 2130968659;
	public static final int BGCOLOR_BTN_DEF_DISABLE = 2130968660;
	public static final int BGCOLOR_BTN_DEF_H = 2130968661;
	public static final int BGCOLOR_BTN_DEF_HIGHLIGHT = 2130968662;
	public static final int BGCOLOR_BTN_HIGHLIGHT_DEF = 2130968663;
	public static final int BGCOLOR_BTN_HIGHLIGHT_LOGIN = 2130968664;
	public static final int BGCOLOR_BTN_HISTORDER_D = 2130968665;
	public static final int BGCOLOR_BTN_LOGIN = 2130968666;
	public static final int BGCOLOR_BTN_LOGIN_DEFAULT = 2130968667;
	public static final int BGCOLOR_BTN_LOGIN_DISABLE = 2130968668;
	public static final int BGCOLOR_BTN_LOGIN_HIGHLIGHT = 2130968669;
	public static final int BGCOLOR_BTN_ORDERBOOK_D = 2130968670;
	public static final int BGCOLOR_BTN_POSITION_D = 2130968671;
	public static final int BGCOLOR_BTN_REDEEM_D = 2130968672;
	public static final int BGCOLOR_BTN_REFRESHBP = 2130968673;
	public static final int BGCOLOR_BTN_RESET = 2130968674;
	public static final int BGCOLOR_BTN_SELL = 2130968675;
	public static final int BGCOLOR_BTN_SELL_HIGHLIGHT = 2130968676;
	public static final int BGCOLOR_BTN_SUBSCRIBE_D = 2130968677;
	public static final int BGCOLOR_BTN_TEXTONLY_HIGHLIGHT = 2130968678;
	public static final int BGCOLOR_BTN_TEXTSELECT_MODE1 = 2130968679;
	public static final int BGCOLOR_BTN_TICKET_D = 2130968680;
	public static final int BGCOLOR_BTN_TRADEBOOK_D = 2130968681;
	public static final int BGCOLOR_BTN_UPDOWN = 2130968682;
	public static final int BGCOLOR_BTN_UPDOWN_HIGHLIGHT = 2130968683;
	public static final int BGCOLOR_CHART_PANEL = 2130968684;
	/**
	 * Chart-setting MA1 to MA3 sit on 2130968685 to 2130968687, so MAn equals 2130968684 plus n,
	 * with RSI and SUBTITLE right after.
	 */
	public static final int BGCOLOR_CHART_SETTING_MA1 = 2130968685;
	public static final int BGCOLOR_CHART_SETTING_MA2 = 2130968686;
	public static final int BGCOLOR_CHART_SETTING_MA3 = 2130968687;
	public static final int BGCOLOR_CHART_SETTING_RSI = 2130968688;
	public static final int BGCOLOR_CHART_SETTING_SUBTITLE = 2130968689;
	public static final int BGCOLOR_CHART_TOP = 2130968690;
	public static final int BGCOLOR_CLEAR = 2130968691;
	public static final int BGCOLOR_CONFIRM_ORDER_BAR = 2130968692;
	public static final int BGCOLOR_DIALOG = 2130968693;
	public static final int BGCOLOR_DIALOG_DEF = 2130968694;
	public static final int BGCOLOR_DROPDOWN_ITEM = 2130968695;
	public static final int BGCOLOR_EDITTEXT_HIGHLIGHT = 2130968696;
	public static final int BGCOLOR_EDITTEXT_NORNAL = 2130968697;
	public static final int BGCOLOR_EDIT_DEF = 2130968698;
	/**
	 * Nine EXCHG values fill 2130968699 to 2130968707 without a gap, one for each suffix, with
	 * BGCOLOR_EXCHG_NONE at 2130968703 in the middle of the run rather than at either end.
	 */
	public static final int BGCOLOR_EXCHG_EIPO = 2130968699;
	public static final int BGCOLOR_EXCHG_PRIRALOR = 2130968700;
	public static final int BGCOLOR_EXCHG_HK = 2130968701;
	public static final int BGCOLOR_EXCHG_JP = 2130968702;
	public static final int BGCOLOR_EXCHG_NONE = 2130968703;
	public static final int BGCOLOR_EXCHG_SH = 2130968704;
	public static final int BGCOLOR_EXCHG_SZ = 2130968705;
	public static final int BGCOLOR_EXCHG_TW = 2130968706;
	public static final int BGCOLOR_EXCHG_US = 2130968707;
	/**
	 * The four FFCHART entries, 2130968708 to 2130968711, and the three FUNDAT entries after them
	 * continue the same unbroken run.
	 */
	public static final int BGCOLOR_FFCHART_FUND_IN = 2130968708;
	public static final int BGCOLOR_FFCHART_FUND_OUT = 2130968709;
	public static final int BGCOLOR_FFCHART_PRICE = 2130968710;
	public static final int BGCOLOR_FFCHART_TURNOVER = 2130968711;
	public static final int BGCOLOR_FUNDAT_CAP = 2130968712;
	public static final int BGCOLOR_FUNDAT_TITLE = 2130968713;
	public static final int BGCOLOR_FUNDAT_VAL = 2130968714;
	/**
	 * The FUNDIN sizes L, M, S, XL take 2130968715 to 2130968718, and the FUNDOUT sizes repeat
	 * that order four higher. For example, FUNDIN_M 2130968716 plus 4 is FUNDOUT_M 2130968720.
	 */
	public static final int BGCOLOR_FUNDIN_L = 2130968715;
	public static final int BGCOLOR_FUNDIN_M = 2130968716;
	public static final int BGCOLOR_FUNDIN_S = 2130968717;
	public static final int BGCOLOR_FUNDIN_XL = 2130968718;
	public static final int BGCOLOR_FUNDOUT_L = 2130968719;
	public static final int BGCOLOR_FUNDOUT_M = 2130968720;
	public static final int BGCOLOR_FUNDOUT_S = 2130968721;
	public static final int BGCOLOR_FUNDOUT_XL = 2130968722;
	public static final int BGCOLOR_HEADER_SUB = 2130968723;
	public static final int BGCOLOR_HEADER_TOP = 2130968724;
	/**
	 * Nineteen HM values run from L0 at 2130968725, then LN1 to LN9, then LP1 to LP9. So LNn is
	 * 2130968725 plus n and LPn is 2130968734 plus n; for instance LP4 is 2130968734 + 4 =
	 * 2130968738.
	 */
	public static final int BGCOLOR_HM_L0 = 2130968725;
	public static final int BGCOLOR_HM_LN1 = 2130968726;
	public static final int BGCOLOR_HM_LN2 = 2130968727;
	public static final int BGCOLOR_HM_LN3 = 2130968728;
	public static final int BGCOLOR_HM_LN4 = 2130968729;
	public static final int BGCOLOR_HM_LN5 = 2130968730;
	public static final int BGCOLOR_HM_LN6 = 2130968731;
	public static final int BGCOLOR_HM_LN7 = 2130968732;
	public static final int BGCOLOR_HM_LN8 = 2130968733;
	public static final int BGCOLOR_HM_LN9 = 2130968734;
	public static final int BGCOLOR_HM_LP1 = 2130968735;
	public static final int BGCOLOR_HM_LP2 = 2130968736;
	public static final int BGCOLOR_HM_LP3 = 2130968737;
	public static final int BGCOLOR_HM_LP4 = 2130968738;
	public static final int BGCOLOR_HM_LP5 = 2130968739;
	public static final int BGCOLOR_HM_LP6 = 2130968740;
	public static final int BGCOLOR_HM_LP7 = 2130968741;
	public static final int BGCOLOR_HM_LP8 = 2130968742;
	public static final int BGCOLOR_HM_LP9 = 2130968743;
	public static final int BGCOLOR_LOADING = 2130968744;
	/**
	 * MENU_D, MENU_H and MENU_N sit on 2130968745 to 2130968747; MENU_N2 follows at 2130968748 as
	 * a separate value.
	 */
	public static final int BGCOLOR_MENU_D = 2130968745;
	public static final int BGCOLOR_MENU_H = 2130968746;
	public static final int BGCOLOR_MENU_N = 2130968747;
	public static final int BGCOLOR_MENU_N2 = 2130968748;
	/**
	 * The four MTC backgrounds run DOWN, NOCHG, UP, VOL on 2130968749 to 2130968752.
	 */
	public static final int BGCOLOR_MTC_DOWN = 2130968749;
	public static final int BGCOLOR_MTC_NOCHG = 2130968750;
	public static final int BGCOLOR_MTC_UP = 2130968751;
	public static final int BGCOLOR_MTC_VOL = 2130968752;
	public static final int BGCOLOR_NEGATIVE = 2130968753;
	public static final int BGCOLOR_NEWS_AFE = 2130968754;
	public static final int BGCOLOR_NEWS_ALL = 2130968755;
	public static final int BGCOLOR_NEWS_HKEX = 2130968756;
	public static final int BGCOLOR_NEWS_ONCC = 2130968757;
	public static final int BGCOLOR_NUMPAD_MID = 2130968758;
	public static final int BGCOLOR_NUMPAD_TOP = 2130968759;
	/**
	 * Five OS backgrounds fill 2130968760 to 2130968764. The FGCOLOR_ group further down has
	 * fifteen OS names; only the matching names share a suffix, and their values are unrelated.
	 */
	public static final int BGCOLOR_OS_COMPLETED_BUY = 2130968760;
	public static final int BGCOLOR_OS_COMPLETED_SELL = 2130968761;
	public static final int BGCOLOR_OS_NEW_ORDER = 2130968762;
	public static final int BGCOLOR_OS_PAPPROVAL = 2130968763;
	public static final int BGCOLOR_OS_PFILLED = 2130968764;
	public static final int BGCOLOR_OVERLAY = 2130968765;
	public static final int BGCOLOR_PAGE_DOT = 2130968766;
	public static final int BGCOLOR_PAGE_DOT_H = 2130968767;
	public static final int BGCOLOR_PANEL = 2130968768;
	public static final int BGCOLOR_PANEL_BAR = 2130968769;
	public static final int BGCOLOR_PANEL_D = 2130968770;
	public static final int BGCOLOR_PANEL_H = 2130968771;
	public static final int BGCOLOR_PANEL_SEP = 2130968772;
	public static final int BGCOLOR_PANEL_SOLID = 2130968773;
	public static final int BGCOLOR_POSITIVE = 2130968774;
	/**
	 * GREEN, GREEN_L, GREY_L, RED and RED_L are five separate values, 2130968775 to 2130968779;
	 * there is no plain GREY among them.
	 */
	public static final int BGCOLOR_PRICE_GREEN = 2130968775;
	public static final int BGCOLOR_PRICE_GREEN_L = 2130968776;
	public static final int BGCOLOR_PRICE_GREY_L = 2130968777;
	public static final int BGCOLOR_PRICE_RED = 2130968778;
	public static final int BGCOLOR_PRICE_RED_L = 2130968779;
	public static final int BGCOLOR_PROGRESS_BAR = 2130968780;
	public static final int BGCOLOR_QUOTE_STATUS = 2130968781;
	public static final int BGCOLOR_ROOTVIEW = 2130968782;
	/**
	 * Row backgrounds for the ask side take ASK, ALT, HEAD, LIGHT on 2130968783 to 2130968786, and
	 * the bid side repeats the same four suffixes four higher. For example, BGCOLOR_ROW_ASK_HEAD
	 * 2130968785 plus 4 is BGCOLOR_ROW_BID_HEAD 2130968789.
	 */
	public static final int BGCOLOR_ROW_ASK = 2130968783;
	public static final int BGCOLOR_ROW_ASK_ALT = 2130968784;
	public static final int BGCOLOR_ROW_ASK_HEAD = 2130968785;
	public static final int BGCOLOR_ROW_ASK_LIGHT = 2130968786;
	public static final int BGCOLOR_ROW_BID = 2130968787;
	public static final int BGCOLOR_ROW_BID_ALT = 2130968788;
	public static final int BGCOLOR_ROW_BID_HEAD = 2130968789;
	public static final int BGCOLOR_ROW_BID_LIGHT = 2130968790;
	/**
	 * The gradient rows take D, D_HIGHLIGHT, U, U_HIGHLIGHT on 2130968791 to 2130968794. The
	 * EVEN/ODD pairs that follow come in two sets, NORMAL at 2130968796/2130968797 and TABLE at
	 * 2130968798/2130968799.
	 */
	public static final int BGCOLOR_ROW_GRAD_D = 2130968791;
	public static final int BGCOLOR_ROW_GRAD_D_HIGHLIGHT = 2130968792;
	public static final int BGCOLOR_ROW_GRAD_U = 2130968793;
	public static final int BGCOLOR_ROW_GRAD_U_HIGHLIGHT = 2130968794;
	public static final int BGCOLOR_ROW_HIGHLIGHT = 2130968795;
	public static final int BGCOLOR_ROW_NORMAL_EVEN = 2130968796;
	public static final int BGCOLOR_ROW_NORMAL_ODD = 2130968797;
	public static final int BGCOLOR_ROW_TABLE_EVEN = 2130968798;
	public static final int BGCOLOR_ROW_TABLE_ODD = 2130968799;
	public static final int BGCOLOR_SETTING_BTN_NOTATION = 2130968800;
	public static final int BGCOLOR_SETTING_CONTENT = 2130968801;
	public static final int BGCOLOR_SETTING_CONTENT_NOTATION = 2130968802;
	public static final int BGCOLOR_SETTING_HEAD_END_BAR = 2130968803;
	public static final int BGCOLOR_SETTING_LIST_ITEM = 2130968804;
	public static final int BGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT = 2130968805;
	public static final int BGCOLOR_SETTING_TITLE = 2130968806;
	public static final int BGCOLOR_SPINNER_HIGHLIGHT = 2130968807;
	public static final int BGCOLOR_STOCKHOLD_EXIST = 2130968808;
	public static final int BGCOLOR_STOCKHOLD_LESS = 2130968809;
	public static final int BGCOLOR_STOCK_CODE = 2130968810;
	public static final int BGCOLOR_TABLE_HEADER_CONTRACT = 2130968811;
	public static final int BGCOLOR_TABLE_HEADER_OPTIONS = 2130968812;
	public static final int BGCOLOR_TABLE_REMARK = 2130968813;
	public static final int BGCOLOR_TABLE_ROW = 2130968814;
	public static final int BGCOLOR_TICKET = 2130968815;
	/**
	 * The six TITLE_GRAD values, 2130968816 to 2130968821, are ordered GRAD2, GRAD3, then plain
	 * GRAD, each with D before U. The unnumbered GRAD pair therefore comes last in value even
	 * though it is the base name.
	 */
	public static final int BGCOLOR_TITLE_GRAD2_D = 2130968816;
	public static final int BGCOLOR_TITLE_GRAD2_U = 2130968817;
	public static final int BGCOLOR_TITLE_GRAD3_D = 2130968818;
	public static final int BGCOLOR_TITLE_GRAD3_U = 2130968819;
	public static final int BGCOLOR_TITLE_GRAD_D = 2130968820;
	public static final int BGCOLOR_TITLE_GRAD_U = 2130968821;
	public static final int BGCOLOR_TITLE_WS = 2130968822;
	/**
	 * TLOG backgrounds run BUY, HIGHLIGHT, OTHER, SELL on 2130968823 to 2130968826, so BUY and
	 * SELL are three apart rather than adjacent.
	 */
	public static final int BGCOLOR_TLOG_BUY = 2130968823;
	public static final int BGCOLOR_TLOG_HIGHLIGHT = 2130968824;
	public static final int BGCOLOR_TLOG_OTHER = 2130968825;
	public static final int BGCOLOR_TLOG_SELL = 2130968826;
	public static final int BGCOLOR_TRIANGLE_DOWN = 2130968827;
	public static final int BGCOLOR_TRIANGLE_LEFT_RIGHT = 2130968828;
	public static final int BGCOLOR_TRIANGLE_UP = 2130968829;
	public static final int BGCOLOR_UC_NUMPAD = 2130968830;
	public static final int BGCOLOR_VIEW_BOTTOM = 2130968831;
	/**
	 * The VIEW_ backgrounds span 21 values, 2130968832 (VIEW_BUY) to 2130968852 (VIEW_WS_SOLID).
	 * VIEW_BOTTOM at 2130968831 sits just before the run.
	 */
	public static final int BGCOLOR_VIEW_BUY = 2130968832;
	public static final int BGCOLOR_VIEW_CASHTRADE = 2130968833;
	public static final int BGCOLOR_VIEW_CEILING = 2130968834;
	public static final int BGCOLOR_VIEW_DEF = 2130968835;
	public static final int BGCOLOR_VIEW_DEF_BLACK = 2130968836;
	public static final int BGCOLOR_VIEW_DEF_GRAY = 2130968837;
	public static final int BGCOLOR_VIEW_DEF_WHITE = 2130968838;
	public static final int BGCOLOR_VIEW_DROPDOWN = 2130968839;
	public static final int BGCOLOR_VIEW_FLOOR = 2130968840;
	public static final int BGCOLOR_VIEW_INFOBAR = 2130968841;
	public static final int BGCOLOR_VIEW_PORTFOLIO = 2130968842;
	public static final int BGCOLOR_VIEW_REMIND = 2130968843;
	public static final int BGCOLOR_VIEW_ROOT = 2130968844;
	public static final int BGCOLOR_VIEW_SELL = 2130968845;
	public static final int BGCOLOR_VIEW_SETTING = 2130968846;
	public static final int BGCOLOR_VIEW_TITLE = 2130968847;
	public static final int BGCOLOR_VIEW_TITLE_SOLID = 2130968848;
	public static final int BGCOLOR_VIEW_TOP = 2130968849;
	public static final int BGCOLOR_VIEW_TOPMENU = 2130968850;
	public static final int BGCOLOR_VIEW_WS = 2130968851;
	public static final int BGCOLOR_VIEW_WS_SOLID = 2130968852;
	public static final int BGCOLOR_WHITE = 2130968853;
	public static final int BGCOLOR_WNT_CBBC = 2130968854;
	/**
	 * BGCOLOR_ZERO, at 2130968855, closes the BGCOLOR_ group. The next value goes to
	 * BGDRAW_ROW_HIGHLIGHT, whose prefix differs from every other constant here.
	 */
	public static final int BGCOLOR_ZERO = 2130968855;
	public static final int BGDRAW_ROW_HIGHLIGHT = 2130968856;
	/**
	 * DEFAULT is an ordinary int constant, 2130968857. If code static-imports this and another
	 * class that also declares a field named DEFAULT, using the bare name there is ambiguous and
	 * will not compile.
	 */
	public static final int DEFAULT = 2130968857;
	public static final int DRAWER_SHADOW_COLOR_END_EDGE = 2130968858;
	public static final int DRAWER_SHADOW_COLOR_START_EDGE = 2130968859;
	/**
	 * Start of the 102 DRAW_ constants, 2130968860 through 2130968961.
	 * DRAWER_SHADOW_COLOR_END_EDGE and DRAWER_SHADOW_COLOR_START_EDGE, just above, are their own
	 * two values and not part of this count.
	 */
	public static final int DRAW_BG_ALERTMSG = 2130968860;
	public static final int DRAW_BG_BIDASK = 2130968861;
	public static final int DRAW_BG_CALENDAR_CELL = 2130968862;
	public static final int DRAW_BG_INFOBAR_AFEEST = 2130968863;
	public static final int DRAW_BG_MODE_BOARDER_BLACK = 2130968864;
	public static final int DRAW_BG_MODE_BOARDER_GREEN = 2130968865;
	public static final int DRAW_BG_MODE_BOARDER_RED = 2130968866;
	public static final int DRAW_BG_PANEL_ROUND = 2130968867;
	public static final int DRAW_BG_PANEL_ROUND_BODY = 2130968868;
	public static final int DRAW_BG_PANEL_ROUND_HEAD = 2130968869;
	public static final int DRAW_BG_STOCK_SEARCH_ROW = 2130968870;
	public static final int DRAW_BG_TICKET_QTYPAD = 2130968871;
	public static final int DRAW_BG_VIEW_TP = 2130968872;
	public static final int DRAW_BORDER_ORDERTYPE = 2130968873;
	public static final int DRAW_BORDER_VAL = 2130968874;
	public static final int DRAW_BROKER_LIST_ROW = 2130968875;
	/**
	 * The DRAW_BTN_ entries fill 2130968876 (AREA_LEFT) to 2130968913 (ZOOM_OUT), 38 in all.
	 */
	public static final int DRAW_BTN_AREA_LEFT = 2130968876;
	public static final int DRAW_BTN_AREA_RIGHT = 2130968877;
	public static final int DRAW_BTN_BS = 2130968878;
	public static final int DRAW_BTN_CANCEL_SELECTVIEW = 2130968879;
	public static final int DRAW_BTN_CANCEL_TITLE = 2130968880;
	public static final int DRAW_BTN_CHART_BAR = 2130968881;
	public static final int DRAW_BTN_CHART_LINE = 2130968882;
	public static final int DRAW_BTN_CHART_STICK = 2130968883;
	public static final int DRAW_BTN_CHECKALL_TITLE = 2130968884;
	public static final int DRAW_BTN_CHECKED = 2130968885;
	public static final int DRAW_BTN_CHECKNONE_TITLE = 2130968886;
	public static final int DRAW_BTN_CHECK_AGREEMENT = 2130968887;
	public static final int DRAW_BTN_CONFIRM_SELECTVIEW = 2130968888;
	public static final int DRAW_BTN_CONFIRM_TITLE = 2130968889;
	public static final int DRAW_BTN_DEFAULT_BG = 2130968890;
	public static final int DRAW_BTN_DOWN_ARROW = 2130968891;
	public static final int DRAW_BTN_EDIT = 2130968892;
	public static final int DRAW_BTN_EDIT_TITLE = 2130968893;
	/**
	 * The four EXPAND directions are consecutive, DOWN 2130968894 to UP 2130968897, but the ARROW
	 * directions are spread out: DOWN 2130968891, LEFT 2130968898, RIGHT 2130968902 and UP
	 * 2130968910. Code cannot step through the arrows by adding one.
	 */
	public static final int DRAW_BTN_EXPAND_DOWN = 2130968894;
	public static final int DRAW_BTN_EXPAND_LEFT = 2130968895;
	public static final int DRAW_BTN_EXPAND_RIGHT = 2130968896;
	public static final int DRAW_BTN_EXPAND_UP = 2130968897;
	public static final int DRAW_BTN_LEFT_ARROW = 2130968898;
	public static final int DRAW_BTN_OB_RETYPE = 2130968899;
	public static final int DRAW_BTN_PADKEY = 2130968900;
	public static final int DRAW_BTN_QTYKEY = 2130968901;
	public static final int DRAW_BTN_RIGHT_ARROW = 2130968902;
	public static final int DRAW_BTN_RUBBISHBIN_TITLE = 2130968903;
	public static final int DRAW_BTN_SEARCH_TITLE = 2130968904;
	public static final int DRAW_BTN_SWITCH_ON_OFF = 2130968905;
	public static final int DRAW_BTN_TAB = 2130968906;
	public static final int DRAW_BTN_TICKET_TAB = 2130968907;
	public static final int DRAW_BTN_UDRLY = 2130968908;
	public static final int DRAW_BTN_UNCHECKED = 2130968909;
	public static final int DRAW_BTN_UP_ARROW = 2130968910;
	public static final int DRAW_BTN_WSMENU = 2130968911;
	public static final int DRAW_BTN_ZOOM_IN = 2130968912;
	public static final int DRAW_BTN_ZOOM_OUT = 2130968913;
	public static final int DRAW_CHART_SETTING = 2130968914;
	public static final int DRAW_DROPDOWN_ITEM = 2130968915;
	public static final int DRAW_DROPDOWN_ROW = 2130968916;
	public static final int DRAW_EDIT_TEXT = 2130968917;
	public static final int DRAW_INDICATOR_LAYOUT_OVERLAY = 2130968918;
	/**
	 * The INFOBAR drawable and its six BTN_ forms take 2130968919 to 2130968925.
	 */
	public static final int DRAW_INFOBAR = 2130968919;
	public static final int DRAW_INFOBAR_BTN_DISCONNECT = 2130968920;
	public static final int DRAW_INFOBAR_BTN_LAYOUT = 2130968921;
	public static final int DRAW_INFOBAR_BTN_ONLINE = 2130968922;
	public static final int DRAW_INFOBAR_BTN_ORDERBOOK = 2130968923;
	public static final int DRAW_INFOBAR_BTN_SETTING = 2130968924;
	public static final int DRAW_INFOBAR_BTN_STOCKHOLD = 2130968925;
	public static final int DRAW_LBL_TOUCH = 2130968926;
	public static final int DRAW_LOGOUT = 2130968927;
	public static final int DRAW_NEWS_HEADLINE_HEADER = 2130968928;
	public static final int DRAW_NEWS_HEADLINE_LIST_ITEM = 2130968929;
	/**
	 * The rounded group buttons are ordered CENTER, LEFT, RIGHT on 2130968930 to 2130968932.
	 */
	public static final int DRAW_ROUNDED_GROUP_BTN_CENTER = 2130968930;
	public static final int DRAW_ROUNDED_GROUP_BTN_LEFT = 2130968931;
	public static final int DRAW_ROUNDED_GROUP_BTN_RIGHT = 2130968932;
	public static final int DRAW_ROW_PAIRVIEW = 2130968933;
	public static final int DRAW_ROW_TABLE_EVEN = 2130968934;
	public static final int DRAW_ROW_TABLE_ODD = 2130968935;
	public static final int DRAW_SETTING_LIST_ITEM = 2130968936;
	/**
	 * The four SHADOW shapes run ALLSIDE, LEFT, RIGHT, RIGHT_DOWN on 2130968937 to 2130968940.
	 */
	public static final int DRAW_SHADOW_ALLSIDE = 2130968937;
	public static final int DRAW_SHADOW_LEFT = 2130968938;
	public static final int DRAW_SHADOW_RIGHT = 2130968939;
	public static final int DRAW_SHADOW_RIGHT_DOWN = 2130968940;
	public static final int DRAW_STAR = 2130968941;
	public static final int DRAW_TABLE_HEAD = 2130968942;
	/**
	 * The thirteen DRAW_TICKET_ entries span 2130968943 to 2130968955. BUY and SELL forms sit in
	 * adjacent pairs: CONFIRM at 944/945, BTN_SWITCH at 949/950, VIEW_BOX_SWITCH at 951/952 and
	 * VIEW_SWITCH at 954/955, in each case with the last three digits shown.
	 */
	public static final int DRAW_TICKET_BTN_CLEAR = 2130968943;
	public static final int DRAW_TICKET_BTN_CONFIRM_BUY = 2130968944;
	public static final int DRAW_TICKET_BTN_CONFIRM_SELL = 2130968945;
	public static final int DRAW_TICKET_BTN_DECREASE = 2130968946;
	public static final int DRAW_TICKET_BTN_INCREASE = 2130968947;
	public static final int DRAW_TICKET_BTN_PRESET = 2130968948;
	public static final int DRAW_TICKET_BTN_SWITCH_BUY = 2130968949;
	public static final int DRAW_TICKET_BTN_SWITCH_SELL = 2130968950;
	public static final int DRAW_TICKET_VIEW_BOX_SWITCH_BUY = 2130968951;
	public static final int DRAW_TICKET_VIEW_BOX_SWITCH_SELL = 2130968952;
	/**
	 * The mixed-case suffix in DRAW_TICKET_VIEW_BOX_White is part of the identifier, so any
	 * reference must use exactly that spelling.
	 */
	public static final int DRAW_TICKET_VIEW_BOX_White = 2130968953;
	public static final int DRAW_TICKET_VIEW_SWITCH_BUY = 2130968954;
	public static final int DRAW_TICKET_VIEW_SWITCH_SELL = 2130968955;
	public static final int DRAW_TLOG_BUY = 2130968956;
	public static final int DRAW_TLOG_SELL = 2130968957;
	/**
	 * DRAW_TR_BLANK_CIRCLE and the three WS_TITLE shapes close the DRAW_ group, with
	 * WS_TITLE_RIGHT at 2130968961.
	 */
	public static final int DRAW_TR_BLANK_CIRCLE = 2130968958;
	public static final int DRAW_WS_TITLE_CENTER = 2130968959;
	public static final int DRAW_WS_TITLE_LEFT = 2130968960;
	public static final int DRAW_WS_TITLE_RIGHT = 2130968961;
	/**
	 * Start of the 100 FGCOLOR_ constants, 2130968962 through 2130969061.
	 */
	public static final int FGCOLOR_ADJUST_N = 2130968962;
	public static final int FGCOLOR_BROKER_LIST_TXT = 2130968963;
	public static final int FGCOLOR_BTN_BS = 2130968964;
	public static final int FGCOLOR_BTN_BS_DIM = 2130968965;
	public static final int FGCOLOR_BTN_BUY = 2130968966;
	public static final int FGCOLOR_BTN_CANCEL = 2130968967;
	public static final int FGCOLOR_BTN_DEF = 2130968968;
	public static final int FGCOLOR_BTN_SELL = 2130968969;
	public static final int FGCOLOR_BTN_SUB = 2130968970;
	public static final int FGCOLOR_BTN_TRANSFER = 2130968971;
	public static final int FGCOLOR_CHARGEABLE_MODE = 2130968972;
	public static final int FGCOLOR_CHART_LABEL = 2130968973;
	public static final int FGCOLOR_CHART_VALUE = 2130968974;
	/**
	 * The three dialog button colours take DANGER, DEF, FOCUS on 2130968975 to 2130968977.
	 */
	public static final int FGCOLOR_DIALOG_BTN_DANGER = 2130968975;
	public static final int FGCOLOR_DIALOG_BTN_DEF = 2130968976;
	public static final int FGCOLOR_DIALOG_BTN_FOCUS = 2130968977;
	public static final int FGCOLOR_EDIT_TITLE = 2130968978;
	public static final int FGCOLOR_EXCEEDS_LIMIT = 2130968979;
	public static final int FGCOLOR_FREE_MODE = 2130968980;
	/**
	 * FGCOLOR_ menu values hold D, H, N at 2130968981 to 2130968983, then TOP, TOP_H and TOP_H2.
	 * The BGCOLOR_MENU_ values with the same D, H, N suffixes are separate numbers, 236 lower.
	 */
	public static final int FGCOLOR_MENU_D = 2130968981;
	public static final int FGCOLOR_MENU_H = 2130968982;
	public static final int FGCOLOR_MENU_N = 2130968983;
	public static final int FGCOLOR_MENU_TOP = 2130968984;
	public static final int FGCOLOR_MENU_TOP_H = 2130968985;
	public static final int FGCOLOR_MENU_TOP_H2 = 2130968986;
	public static final int FGCOLOR_NUMPAD1 = 2130968987;
	public static final int FGCOLOR_NUMPAD2 = 2130968988;
	/**
	 * The fifteen FGCOLOR_OS_ values fill 2130968989 to 2130969003. They include both QUEUED and
	 * QUEUED_BLACK, and PENDING_SUBMISSION alongside QUEUING_SUBMISSION, each as its own int.
	 */
	public static final int FGCOLOR_OS_APPROVAL_REJECTED = 2130968989;
	public static final int FGCOLOR_OS_CANCEL = 2130968990;
	public static final int FGCOLOR_OS_COMPLETED_BUY = 2130968991;
	public static final int FGCOLOR_OS_COMPLETED_SELL = 2130968992;
	public static final int FGCOLOR_OS_EXPIRED = 2130968993;
	public static final int FGCOLOR_OS_NEW_ORDER = 2130968994;
	public static final int FGCOLOR_OS_PAPPROVAL = 2130968995;
	public static final int FGCOLOR_OS_PENDING_SUBMISSION = 2130968996;
	public static final int FGCOLOR_OS_PFILLED = 2130968997;
	public static final int FGCOLOR_OS_PROCESSING = 2130968998;
	public static final int FGCOLOR_OS_QUEUED = 2130968999;
	public static final int FGCOLOR_OS_QUEUED_BLACK = 2130969000;
	public static final int FGCOLOR_OS_QUEUING_SUBMISSION = 2130969001;
	public static final int FGCOLOR_OS_REJECTED = 2130969002;
	public static final int FGCOLOR_OS_TRANSMITTING = 2130969003;
	public static final int FGCOLOR_REMIND = 2130969004;
	public static final int FGCOLOR_SETTING_CONTENT = 2130969005;
	public static final int FGCOLOR_SETTING_LIST_ITEM = 2130969006;
	public static final int FGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT = 2130969007;
	public static final int FGCOLOR_SETTING_TITLE = 2130969008;
	public static final int FGCOLOR_TABLE_REMARK = 2130969009;
	public static final int FGCOLOR_TABLE_TITLE = 2130969010;
	/**
	 * The text ASK set (plain, HEAD, LIGHT) sits at 2130969011 to 2130969013. The BID set repeats
	 * it four higher, with BALANCE at 2130969014 between them; for example, FGCOLOR_TEXT_ASK_LIGHT
	 * 2130969013 plus 4 is FGCOLOR_TEXT_BID_LIGHT 2130969017.
	 */
	public static final int FGCOLOR_TEXT_ASK = 2130969011;
	public static final int FGCOLOR_TEXT_ASK_HEAD = 2130969012;
	public static final int FGCOLOR_TEXT_ASK_LIGHT = 2130969013;
	public static final int FGCOLOR_TEXT_BALANCE = 2130969014;
	public static final int FGCOLOR_TEXT_BID = 2130969015;
	public static final int FGCOLOR_TEXT_BID_HEAD = 2130969016;
	public static final int FGCOLOR_TEXT_BID_LIGHT = 2130969017;
	public static final int FGCOLOR_TEXT_BLACK = 2130969018;
	public static final int FGCOLOR_TEXT_BUY = 2130969019;
	public static final int FGCOLOR_TEXT_CAP = 2130969020;
	public static final int FGCOLOR_TEXT_DEF = 2130969021;
	public static final int FGCOLOR_TEXT_DEF_BLACK = 2130969022;
	public static final int FGCOLOR_TEXT_DEF_DGRAY = 2130969023;
	public static final int FGCOLOR_TEXT_DEF_GRAY = 2130969024;
	public static final int FGCOLOR_TEXT_DEF_WHITE = 2130969025;
	/**
	 * FUND_A to FUND_E take 2130969026 to 2130969030, so the letter's position in the alphabet (A
	 * = 1) plus 2130969025 gives the value; FUND_TITLE follows at 2130969031.
	 */
	public static final int FGCOLOR_TEXT_FUND_A = 2130969026;
	public static final int FGCOLOR_TEXT_FUND_B = 2130969027;
	public static final int FGCOLOR_TEXT_FUND_C = 2130969028;
	public static final int FGCOLOR_TEXT_FUND_D = 2130969029;
	public static final int FGCOLOR_TEXT_FUND_E = 2130969030;
	public static final int FGCOLOR_TEXT_FUND_TITLE = 2130969031;
	public static final int FGCOLOR_TEXT_GRAY = 2130969032;
	public static final int FGCOLOR_TEXT_HIGHTLIGHT = 2130969033;
	public static final int FGCOLOR_TEXT_HL = 2130969034;
	/**
	 * NEGATIVE and NEG_REV (2130969035, 2130969036) and POSITIVE and POS_REV (2130969040,
	 * 2130969041) are adjacent pairs, four apart from each other.
	 */
	public static final int FGCOLOR_TEXT_NEGATIVE = 2130969035;
	public static final int FGCOLOR_TEXT_NEG_REV = 2130969036;
	public static final int FGCOLOR_TEXT_NEWS_CONTENT = 2130969037;
	public static final int FGCOLOR_TEXT_NEWS_SUBINFO = 2130969038;
	public static final int FGCOLOR_TEXT_ORDER_AMOUNT = 2130969039;
	public static final int FGCOLOR_TEXT_POSITIVE = 2130969040;
	public static final int FGCOLOR_TEXT_POS_REV = 2130969041;
	public static final int FGCOLOR_TEXT_SECTION = 2130969042;
	public static final int FGCOLOR_TEXT_SELL = 2130969043;
	public static final int FGCOLOR_TEXT_SELLABLE = 2130969044;
	public static final int FGCOLOR_TEXT_STEEL = 2130969045;
	public static final int FGCOLOR_TEXT_STOCK_INPUT = 2130969046;
	public static final int FGCOLOR_TEXT_TABLE_HEAD = 2130969047;
	public static final int FGCOLOR_TEXT_TAB_INDICATOR = 2130969048;
	public static final int FGCOLOR_TEXT_TITLE = 2130969049;
	/**
	 * TLOG_BUY and TLOG_SELL for text sit side by side at 2130969050 and 2130969051, unlike the
	 * BGCOLOR_TLOG_ pair, which is three apart.
	 */
	public static final int FGCOLOR_TEXT_TLOG_BUY = 2130969050;
	public static final int FGCOLOR_TEXT_TLOG_SELL = 2130969051;
	public static final int FGCOLOR_TEXT_TOP = 2130969052;
	public static final int FGCOLOR_TEXT_TOP_SUB = 2130969053;
	public static final int FGCOLOR_TEXT_UPDATE = 2130969054;
	public static final int FGCOLOR_TEXT_VAL = 2130969055;
	public static final int FGCOLOR_TEXT_VAL_SUB = 2130969056;
	public static final int FGCOLOR_TEXT_WHITE = 2130969057;
	public static final int FGCOLOR_TEXT_WS_TITLE = 2130969058;
	public static final int FGCOLOR_TEXT_ZERO = 2130969059;
	/**
	 * WNT_GAIN and WNT_LOSS end the FGCOLOR_ run at 2130969060 and 2130969061.
	 */
	public static final int FGCOLOR_WNT_GAIN = 2130969060;
	public static final int FGCOLOR_WNT_LOSS = 2130969061;
	/**
	 * Start of the 196 IMG_ constants, 2130969062 through 2130969257. In this group the suffixes
	 * _D, _H and _N appear in that order on adjacent values wherever a name has more than one of
	 * them.
	 */
	public static final int IMG_APP_BANNER = 2130969062;
	public static final int IMG_APP_TOP_LOGO = 2130969063;
	public static final int IMG_ARROW_DOWN_H = 2130969064;
	public static final int IMG_ARROW_DOWN_N = 2130969065;
	public static final int IMG_ARROW_RIGHT_H = 2130969066;
	public static final int IMG_ARROW_RIGHT_N = 2130969067;
	public static final int IMG_ARROW_UP_H = 2130969068;
	public static final int IMG_ARROW_UP_N = 2130969069;
	public static final int IMG_BG_BOX = 2130969070;
	public static final int IMG_BG_BTN_EXPAND = 2130969071;
	public static final int IMG_BG_BTN_SELECTED = 2130969072;
	public static final int IMG_BG_BTN_SELECTED_ALWAYS = 2130969073;
	public static final int IMG_BG_MENU = 2130969074;
	public static final int IMG_BG_ROW_HL = 2130969075;
	public static final int IMG_BG_SEP_HEAD = 2130969076;
	public static final int IMG_BG_TITLE = 2130969077;
	public static final int IMG_BG_TITLE_TOP = 2130969078;
	public static final int IMG_BG_WELCOME1 = 2130969079;
	public static final int IMG_BG_WELCOME2 = 2130969080;
	public static final int IMG_BTN_ADD = 2130969081;
	/**
	 * IMG_BTN_BACK has a plain form at 2130969082 as well as D, H and N forms at 2130969083 to
	 * 2130969085, so there are four distinct values for one button name.
	 */
	public static final int IMG_BTN_BACK = 2130969082;
	public static final int IMG_BTN_BACK_D = 2130969083;
	public static final int IMG_BTN_BACK_H = 2130969084;
	public static final int IMG_BTN_BACK_N = 2130969085;
	public static final int IMG_BTN_CANCEL_TR_H = 2130969086;
	public static final int IMG_BTN_CANCEL_TR_N = 2130969087;
	public static final int IMG_BTN_CHARTSETTING = 2130969088;
	public static final int IMG_BTN_CHART_ZOOM_D = 2130969089;
	public static final int IMG_BTN_CHART_ZOOM_N = 2130969090;
	public static final int IMG_BTN_CLEAR_H = 2130969091;
	public static final int IMG_BTN_CLEAR_N = 2130969092;
	public static final int IMG_BTN_CLICK_DISABLE_H = 2130969093;
	public static final int IMG_BTN_CLICK_DISABLE_N = 2130969094;
	public static final int IMG_BTN_CLICK_ENABLE_H = 2130969095;
	public static final int IMG_BTN_CLICK_ENABLE_N = 2130969096;
	public static final int IMG_BTN_CLOSE_KEYBOARD_D = 2130969097;
	public static final int IMG_BTN_CLOSE_KEYBOARD_H = 2130969098;
	public static final int IMG_BTN_CLOSE_KEYBOARD_N = 2130969099;
	public static final int IMG_BTN_CONFIRM_H = 2130969100;
	public static final int IMG_BTN_CONFIRM_N = 2130969101;
	public static final int IMG_BTN_CONFIRM_TR_H = 2130969102;
	public static final int IMG_BTN_CONFIRM_TR_N = 2130969103;
	public static final int IMG_BTN_EDIT = 2130969104;
	public static final int IMG_BTN_EXPAND_D = 2130969105;
	public static final int IMG_BTN_EXPAND_H = 2130969106;
	public static final int IMG_BTN_EXPAND_N = 2130969107;
	public static final int IMG_BTN_EYE_OFF_H = 2130969108;
	public static final int IMG_BTN_EYE_OFF_N = 2130969109;
	public static final int IMG_BTN_EYE_ON_H = 2130969110;
	public static final int IMG_BTN_EYE_ON_N = 2130969111;
	public static final int IMG_BTN_FAV_ADD_H = 2130969112;
	public static final int IMG_BTN_FAV_ADD_N = 2130969113;
	public static final int IMG_BTN_FAV_REMOVE_H = 2130969114;
	public static final int IMG_BTN_FAV_REMOVE_N = 2130969115;
	public static final int IMG_BTN_INFO_H = 2130969116;
	public static final int IMG_BTN_INFO_N = 2130969117;
	public static final int IMG_BTN_KEYBOARD_D = 2130969118;
	public static final int IMG_BTN_KEYBOARD_H = 2130969119;
	public static final int IMG_BTN_KEYBOARD_N = 2130969120;
	public static final int IMG_BTN_NEXT = 2130969121;
	/**
	 * The NUMKEY images come in H-then-N pairs: NUMKEY1 at 2130969122/2130969123, 2 at 124/125 and
	 * 3 at 126/127, counting the last three digits. So NUMKEYn_H is 2130969120 plus 2n.
	 */
	public static final int IMG_BTN_NUMKEY1_H = 2130969122;
	public static final int IMG_BTN_NUMKEY1_N = 2130969123;
	public static final int IMG_BTN_NUMKEY2_H = 2130969124;
	public static final int IMG_BTN_NUMKEY2_N = 2130969125;
	public static final int IMG_BTN_NUMKEY3_H = 2130969126;
	public static final int IMG_BTN_NUMKEY3_N = 2130969127;
	public static final int IMG_BTN_NUMPAD_D = 2130969128;
	public static final int IMG_BTN_NUMPAD_H = 2130969129;
	public static final int IMG_BTN_NUMPAD_N = 2130969130;
	public static final int IMG_BTN_REFRESH2 = 2130969131;
	/**
	 * The SEARCH_ADD images have five forms (plain, D, H, N, TOP) at 2130969132 to 2130969136,
	 * while SEARCH_REMOVE has only plain and TOP.
	 */
	public static final int IMG_BTN_SEARCH_ADD = 2130969132;
	public static final int IMG_BTN_SEARCH_ADD_D = 2130969133;
	public static final int IMG_BTN_SEARCH_ADD_H = 2130969134;
	public static final int IMG_BTN_SEARCH_ADD_N = 2130969135;
	public static final int IMG_BTN_SEARCH_ADD_TOP = 2130969136;
	public static final int IMG_BTN_SEARCH_MAG = 2130969137;
	public static final int IMG_BTN_SEARCH_MAG_H = 2130969138;
	public static final int IMG_BTN_SEARCH_MAG_N = 2130969139;
	public static final int IMG_BTN_SEARCH_REMOVE = 2130969140;
	public static final int IMG_BTN_SEARCH_REMOVE_TOP = 2130969141;
	public static final int IMG_BTN_SETTING_H = 2130969142;
	public static final int IMG_BTN_SETTING_N = 2130969143;
	public static final int IMG_BTN_SHARE_D = 2130969144;
	public static final int IMG_BTN_SHARE_H = 2130969145;
	public static final int IMG_BTN_SHARE_N = 2130969146;
	public static final int IMG_BTN_SIDEMENU = 2130969147;
	public static final int IMG_DIALOG_CANCEL_N = 2130969148;
	public static final int IMG_DIALOG_DETAIL_N = 2130969149;
	public static final int IMG_DIALOG_EDIT_N = 2130969150;
	public static final int IMG_IC_EMAIL = 2130969151;
	public static final int IMG_IC_HKID = 2130969152;
	public static final int IMG_IC_LOCK = 2130969153;
	public static final int IMG_IC_PERSON = 2130969154;
	public static final int IMG_IC_PRICE_DOWN_GREEN = 2130969155;
	public static final int IMG_IC_PRICE_DOWN_RED = 2130969156;
	public static final int IMG_IC_PRICE_UP_GREEN = 2130969157;
	public static final int IMG_IC_PRICE_UP_RED = 2130969158;
	public static final int IMG_IC_TICK = 2130969159;
	/**
	 * The IMG_MENU_ entries cover 2130969160 to 2130969235, 76 values. Most menus have D, H, N
	 * triples, but AICHAT has only D and N, CASH_DW_NOTIFY and EIPO_TICKET only H and N, and PATN
	 * only N. Because of this, a menu's value cannot be found by stepping in threes from the
	 * first.
	 */
	public static final int IMG_MENU_ACCOUNT_D = 2130969160;
	public static final int IMG_MENU_ACCOUNT_H = 2130969161;
	public static final int IMG_MENU_ACCOUNT_N = 2130969162;
	public static final int IMG_MENU_AICHAT_D = 2130969163;
	public static final int IMG_MENU_AICHAT_N = 2130969164;
	public static final int IMG_MENU_CASH_DW_NOTIFY_H = 2130969165;
	public static final int IMG_MENU_CASH_DW_NOTIFY_N = 2130969166;
	public static final int IMG_MENU_COMMUNITY_D = 2130969167;
	public static final int IMG_MENU_COMMUNITY_H = 2130969168;
	public static final int IMG_MENU_COMMUNITY_N = 2130969169;
	public static final int IMG_MENU_DERIVATIVES_INFO_D = 2130969170;
	public static final int IMG_MENU_DERIVATIVES_INFO_H = 2130969171;
	public static final int IMG_MENU_DERIVATIVES_INFO_N = 2130969172;
	public static final int IMG_MENU_DERIVATIVES_TRADE_D = 2130969173;
	public static final int IMG_MENU_DERIVATIVES_TRADE_H = 2130969174;
	public static final int IMG_MENU_DERIVATIVES_TRADE_N = 2130969175;
	public static final int IMG_MENU_DIMGU_D = 2130969176;
	public static final int IMG_MENU_DIMGU_H = 2130969177;
	public static final int IMG_MENU_DIMGU_N = 2130969178;
	public static final int IMG_MENU_EIPO_D = 2130969179;
	public static final int IMG_MENU_EIPO_H = 2130969180;
	public static final int IMG_MENU_EIPO_N = 2130969181;
	public static final int IMG_MENU_EIPO_TICKET_H = 2130969182;
	public static final int IMG_MENU_EIPO_TICKET_N = 2130969183;
	public static final int IMG_MENU_EQUITY_INFO_D = 2130969184;
	public static final int IMG_MENU_EQUITY_INFO_H = 2130969185;
	public static final int IMG_MENU_EQUITY_INFO_N = 2130969186;
	public static final int IMG_MENU_EQUITY_TRADE_D = 2130969187;
	public static final int IMG_MENU_EQUITY_TRADE_H = 2130969188;
	public static final int IMG_MENU_EQUITY_TRADE_N = 2130969189;
	public static final int IMG_MENU_ESERVICE_D = 2130969190;
	public static final int IMG_MENU_ESERVICE_H = 2130969191;
	public static final int IMG_MENU_ESERVICE_N = 2130969192;
	public static final int IMG_MENU_FINI_D = 2130969193;
	public static final int IMG_MENU_FINI_H = 2130969194;
	public static final int IMG_MENU_FINI_N = 2130969195;
	public static final int IMG_MENU_MAIN_D = 2130969196;
	public static final int IMG_MENU_MAIN_H = 2130969197;
	public static final int IMG_MENU_MAIN_N = 2130969198;
	public static final int IMG_MENU_NEWS_BW_D = 2130969199;
	public static final int IMG_MENU_NEWS_BW_H = 2130969200;
	public static final int IMG_MENU_NEWS_BW_N = 2130969201;
	public static final int IMG_MENU_NEWS_D = 2130969202;
	public static final int IMG_MENU_NEWS_H = 2130969203;
	public static final int IMG_MENU_NEWS_N = 2130969204;
	public static final int IMG_MENU_OPEN_ACCOUNT_D = 2130969205;
	public static final int IMG_MENU_OPEN_ACCOUNT_H = 2130969206;
	public static final int IMG_MENU_OPEN_ACCOUNT_N = 2130969207;
	public static final int IMG_MENU_OPTIONS_D = 2130969208;
	public static final int IMG_MENU_OPTIONS_H = 2130969209;
	public static final int IMG_MENU_OPTIONS_N = 2130969210;
	public static final int IMG_MENU_PATN_N = 2130969211;
	public static final int IMG_MENU_SETTING_D = 2130969212;
	public static final int IMG_MENU_SETTING_H = 2130969213;
	public static final int IMG_MENU_SETTING_N = 2130969214;
	public static final int IMG_MENU_STKOPTS_D = 2130969215;
	public static final int IMG_MENU_STKOPTS_H = 2130969216;
	public static final int IMG_MENU_STKOPTS_N = 2130969217;
	public static final int IMG_MENU_TICKET_D = 2130969218;
	public static final int IMG_MENU_TICKET_H = 2130969219;
	public static final int IMG_MENU_TICKET_N = 2130969220;
	public static final int IMG_MENU_TLOG_D = 2130969221;
	public static final int IMG_MENU_TLOG_H = 2130969222;
	public static final int IMG_MENU_TLOG_N = 2130969223;
	/**
	 * TRADE_D and TRADE_H (2130969224, 2130969225) are split from TRADE_N (2130969229) by the
	 * three TRADE_HIST values, so the TRADE triple is not contiguous.
	 */
	public static final int IMG_MENU_TRADE_D = 2130969224;
	public static final int IMG_MENU_TRADE_H = 2130969225;
	public static final int IMG_MENU_TRADE_HIST_D = 2130969226;
	public static final int IMG_MENU_TRADE_HIST_H = 2130969227;
	public static final int IMG_MENU_TRADE_HIST_N = 2130969228;
	public static final int IMG_MENU_TRADE_N = 2130969229;
	public static final int IMG_MENU_WL_ADD_D = 2130969230;
	public static final int IMG_MENU_WL_ADD_H = 2130969231;
	public static final int IMG_MENU_WL_ADD_N = 2130969232;
	public static final int IMG_MENU_WL_REMOVE_D = 2130969233;
	public static final int IMG_MENU_WL_REMOVE_H = 2130969234;
	public static final int IMG_MENU_WL_REMOVE_N = 2130969235;
	/**
	 * The thirteen IMG_PROFILE_ values fill 2130969236 to 2130969248, one per suffix, with no
	 * state forms.
	 */
	public static final int IMG_PROFILE_AICHAT = 2130969236;
	public static final int IMG_PROFILE_BIOMETRIC = 2130969237;
	public static final int IMG_PROFILE_CONFIRM = 2130969238;
	public static final int IMG_PROFILE_DIAGNOSTIC = 2130969239;
	public static final int IMG_PROFILE_DISCLAIMER = 2130969240;
	public static final int IMG_PROFILE_FONTSIZE = 2130969241;
	public static final int IMG_PROFILE_LANGUAGE = 2130969242;
	public static final int IMG_PROFILE_LINK = 2130969243;
	public static final int IMG_PROFILE_GALRATIX = 2130969244;
	public static final int IMG_PROFILE_REPORT = 2130969245;
	public static final int IMG_PROFILE_SYSTEMINFO = 2130969246;
	public static final int IMG_PROFILE_THEME = 2130969247;
	public static final int IMG_PROFILE_UDCOLOR = 2130969248;
	public static final int IMG_RUBBISH = 2130969249;
	public static final int IMG_SEARCH = 2130969250;
	public static final int IMG_SITE_QRCODE = 2130969251;
	/**
	 * The TABLE_MODE images for A, B and C come in D-then-N pairs from 2130969252 to 2130969257,
	 * which is the last IMG_ value.
	 */
	public static final int IMG_TABLE_MODE_A_D = 2130969252;
	public static final int IMG_TABLE_MODE_A_N = 2130969253;
	public static final int IMG_TABLE_MODE_B_D = 2130969254;
	public static final int IMG_TABLE_MODE_B_N = 2130969255;
	public static final int IMG_TABLE_MODE_C_D = 2130969256;
	public static final int IMG_TABLE_MODE_C_N = 2130969257;
	/**
	 * This constant has the same suffix as DRAW_INDICATOR_LAYOUT_OVERLAY but its own value:
	 * 2130969258 here against 2130968918 there, a difference of 340.
	 */
	public static final int TC_DRAW_INDICATOR_LAYOUT_OVERLAY = 2130969258;
	/**
	 * TRANSPARANT keeps its spelling as written and takes 2130969259, the last value before the
	 * two POPUP_ names.
	 */
	public static final int TRANSPARANT = 2130969259;
	/**
	 * Text colours of the buy and sell side in a popup, read by CancelOrderFragment. They take the
	 * first two of the unused values after TRANSPARANT.
	 */
	public static final int POPUP_BUY_NORMAL = 2130969260;
	/**
	 * POPUP_SELL_NORMAL is POPUP_BUY_NORMAL plus one and, at 2130969261, ends the unbroken run. No
	 * constant here holds any value from 2130969262 to 2130969332, a span of 71 numbers.
	 */
	public static final int POPUP_SELL_NORMAL = 2130969261;
	/**
	 * Start of the 74 camelCase constants, from 2130969333 up to 2130970521. They are listed in
	 * the same rising order as their values, but with gaps, so a value's distance from a neighbour
	 * carries no meaning.
	 */
	public static final int backgroundHighlight = 2130969333;
	/**
	 * bdColor (2130969368) and bgColor (2130969381) are thirteen apart. bgColor, bgColorAlt,
	 * boType, borderColor and borderWidth then take five consecutive values up to 2130969385.
	 */
	public static final int bdColor = 2130969368;
	public static final int bgColor = 2130969381;
	public static final int bgColorAlt = 2130969382;
	public static final int boType = 2130969383;
	public static final int borderColor = 2130969384;
	public static final int borderWidth = 2130969385;
	/**
	 * The five cap names, Color through Width, sit on consecutive values 2130969425 to 2130969429.
	 */
	public static final int capColor = 2130969425;
	public static final int capImage = 2130969426;
	public static final int capSize = 2130969427;
	public static final int capText = 2130969428;
	public static final int capWidth = 2130969429;
	public static final int charSizeToShrink = 2130969441;
	public static final int clearButtonMode = 2130969479;
	public static final int colCount = 2130969493;
	/**
	 * disableBGColor and disableTextColor are adjacent, 2130969648 and 2130969649. displayType
	 * skips 2130969650 and dividerHeight skips two more, landing on 2130969654.
	 */
	public static final int disableBGColor = 2130969648;
	public static final int disableTextColor = 2130969649;
	public static final int displayType = 2130969651;
	public static final int dividerHeight = 2130969654;
	public static final int downColor = 2130969661;
	public static final int editMode = 2130969683;
	/**
	 * enableClear is 2130969692, but the next name, enableGradient, is 2130969694; 2130969693 is
	 * skipped. The remaining enable names then run without a break to enableTouch at 2130969698.
	 */
	public static final int enableClear = 2130969692;
	public static final int enableGradient = 2130969694;
	public static final int enableKeyboard = 2130969695;
	public static final int enableLeftPH = 2130969696;
	public static final int enablePaste = 2130969697;
	public static final int enableTouch = 2130969698;
	public static final int evenRowColor = 2130969720;
	public static final int fontExRatio = 2130969790;
	public static final int fontSize = 2130969799;
	/**
	 * fundInColor and fundOutColor take 2130969807 and 2130969808. They are separate from the
	 * FUNDIN and FUNDOUT names in the BGCOLOR_ group, which sit more than a thousand below.
	 */
	public static final int fundInColor = 2130969807;
	public static final int fundOutColor = 2130969808;
	public static final int gridColor = 2130969812;
	public static final int gridDotColor = 2130969813;
	/**
	 * The highlight names for background colour, background image and text colour take three
	 * consecutive values, 2130969827 to 2130969829.
	 */
	public static final int highlightBGColor = 2130969827;
	public static final int highlightBGImage = 2130969828;
	public static final int highlightTextColor = 2130969829;
	public static final int isBid = 2130969859;
	public static final int isReverse = 2130969864;
	/**
	 * The item names are spread out: itemCount 2130969867, itemHeight 2130969869, itemMargin
	 * 2130969875, then itemWidth and itemWidthSel adjacent at 2130969898 and 2130969899.
	 */
	public static final int itemCount = 2130969867;
	public static final int itemHeight = 2130969869;
	public static final int itemMargin = 2130969875;
	public static final int itemWidth = 2130969898;
	public static final int itemWidthSel = 2130969899;
	/**
	 * keepLastX and keepLastY follow itemWidthSel directly, at 2130969900 and 2130969901.
	 */
	public static final int keepLastX = 2130969900;
	public static final int keepLastY = 2130969901;
	public static final int labelColor = 2130969908;
	public static final int leftPlaceHolder = 2130969980;
	/**
	 * maxChar (2130970067) and mode (2130970092) are 25 apart. noChgColor then begins a run of six
	 * consecutive values, 2130970143 to 2130970148, that ends with notationType.
	 */
	public static final int maxChar = 2130970067;
	public static final int mode = 2130970092;
	public static final int noChgColor = 2130970143;
	public static final int normalBGColor = 2130970144;
	public static final int normalBGImage = 2130970145;
	public static final int notationColor = 2130970146;
	public static final int notationSizeInDP = 2130970147;
	public static final int notationType = 2130970148;
	public static final int oddRowColor = 2130970151;
	public static final int panelColor = 2130970171;
	/**
	 * placeHolder and placeHolderColor are adjacent at 2130970187 and 2130970188, as are
	 * prevClsColor and priceColor at 2130970202 and 2130970203.
	 */
	public static final int placeHolder = 2130970187;
	public static final int placeHolderColor = 2130970188;
	public static final int prevClsColor = 2130970202;
	public static final int priceColor = 2130970203;
	public static final int rightPlaceHolder = 2130970224;
	public static final int rowCount = 2130970229;
	/**
	 * showComma (2130970261) and totalCount (2130970478) are 217 apart, the largest step between
	 * any two neighbours in the camelCase group.
	 */
	public static final int showComma = 2130970261;
	public static final int totalCount = 2130970478;
	public static final int touchColor = 2130970481;
	/**
	 * turnoverColor, txtColor and upColor take three consecutive values, 2130970506 to 2130970508,
	 * and valColor and valueWidth follow as a pair at 2130970512 and 2130970513.
	 */
	public static final int turnoverColor = 2130970506;
	public static final int txtColor = 2130970507;
	public static final int upColor = 2130970508;
	public static final int valColor = 2130970512;
	public static final int valueWidth = 2130970513;
	public static final int volColor = 2130970520;
	/**
	 * vpMode, at 2130970521, is the largest value in the file, 1945 above BDCOLOR_ADVANCEPAD_LINE.
	 * Sorting all the constants by value leaves vpMode last.
	 */
	public static final int vpMode = 2130970521;
}
