package app.res;

public abstract class StyleIds
{
    public static final int Animations = 0x7f12000b;
    public static final int Animations_DropDown = 0x7f12000c;
    public static final int Animations_DropDownUp = 0x7f12000d;
    public static final int Animations_PopDownMenu = 0x7f12000e;
    /**
     * The PopDownMenu variants Center, Left, Reflect and Right take 0x7f12000f to 0x7f120012 in
     * that order; only Reflect is inline, and the other three are filled in the static block.
     */
    public static final int Animations_PopDownMenu_Center;
    public static final int Animations_PopDownMenu_Left;
    public static final int Animations_PopDownMenu_Reflect = 0x7f120011;
    public static final int Animations_PopDownMenu_Right;
    public static final int Animations_PopLeftMenu = 0x7f120013;
    public static final int Animations_PopLeftMenu_Center;
    public static final int Animations_PopRightMenu = 0x7f120015;
    public static final int Animations_PopRightMenu_Center;
    /**
     * The PopUpMenu variants repeat that pattern at 0x7f120018 to 0x7f12001b.
     */
    public static final int Animations_PopUpMenu = 0x7f120017;
    public static final int Animations_PopUpMenu_Center;
    public static final int Animations_PopUpMenu_Left;
    public static final int Animations_PopUpMenu_Reflect = 0x7f12001a;
    public static final int Animations_PopUpMenu_Right;
    public static final int AppBaseTheme = 0x7f12001c;
    public static final int AppTheme = 0x7f12001d;
    public static final int AppThemeBaseBlack = 0x7f12001e;
    public static final int AppThemeBaseWhite = 0x7f12001f;
    /**
     * AppThemeBlack through AppThemeBranchWhite are blank finals filling 0x7f120020 to 0x7f120024,
     * between AppThemeBaseWhite and AppThemeExBlack.
     */
    public static final int AppThemeBlack;
    public static final int AppThemeBranchBlack;
    public static final int AppThemeBranchGold;
    public static final int AppThemeBranchGreen;
    public static final int AppThemeBranchWhite;
    public static final int AppThemeExBlack = 0x7f120025;
    public static final int AppThemeExGold = 0x7f120026;
    public static final int AppThemeExGreen = 0x7f120027;
    public static final int AppThemeExWhite = 0x7f120028;
    public static final int AppThemeMxBlack = 0x7f120029;
    /**
     * The MxBranch variants fill 0x7f12002a to 0x7f12002d, between AppThemeMxBlack and
     * AppThemeMxGold, each nine ids above its plain Branch counterpart.
     */
    public static final int AppThemeMxBranchBlack;
    public static final int AppThemeMxBranchGold;
    public static final int AppThemeMxBranchGreen;
    public static final int AppThemeMxBranchWhite;
    public static final int AppThemeMxGold = 0x7f12002e;
    public static final int AppThemeMxGreen = 0x7f12002f;
    public static final int AppThemeMxWhite = 0x7f120030;
    public static final int AppThemeWhite;
    public static final int BtnWithLeftIcon = 0x7f120146;
    public static final int CellIndicator = 0x7f12014a;
    public static final int CellIndicator_middle = 0x7f12014b;
    public static final int DefaultBtnWithSelected = 0x7f12014c;
    public static final int FundatBasicCap = 0x7f12014d;
    public static final int FundatBasicVal = 0x7f12014e;
    public static final int FundatChgCap = 0x7f12014f;
    public static final int FundatChgRightAlignCap = 0x7f120150;
    public static final int FundatChgVal = 0x7f120151;
    public static final int FundatCorpInfoCap = 0x7f120152;
    public static final int FundatCorpInfoCapBG = 0x7f120153;
    public static final int FundatCorpInfoRowContainer = 0x7f120154;
    public static final int FundatCorpInfoVal = 0x7f120155;
    public static final int FundatFinRatioCap = 0x7f120156;
    public static final int FundatFinRatioVal = 0x7f120157;
    public static final int FundatLabelCap = 0x7f120158;
    public static final int FundatLabelVal = 0x7f120159;
    /**
     * FundatRemarkVal is the only Fundat entry set in the static block, at 0x7f12015a between
     * FundatLabelVal and FundatTitle.
     */
    public static final int FundatRemarkVal;
    public static final int FundatTitle = 0x7f12015b;
    public static final int ICLabelFont = 0x7f12015c;
    public static final int ICValueFont = 0x7f12015d;
    public static final int ICValueFont_Extra = 0x7f12015e;
    public static final int ICValueFont_small = 0x7f12015f;
    public static final int InfobarLabelFont = 0x7f120160;
    /**
     * InfobarLabelFontShort is declared second but takes 0x7f120163, after the _LSep and _RSep
     * variants at 0x7f120161 and 0x7f120162, so here declaration order does not match id order.
     */
    public static final int InfobarLabelFontShort = 0x7f120163;
    public static final int InfobarLabelFont_LSep = 0x7f120161;
    public static final int InfobarLabelFont_RSep = 0x7f120162;
    public static final int InfobarValueFont = 0x7f120164;
    public static final int InfobarValueFontExtraShort = 0x7f120166;
    public static final int InfobarValueFontShort = 0x7f120167;
    public static final int InfobarValueFontShort_Extra = 0x7f120168;
    /**
     * InfobarValueFont_Extra is declared last in its group but holds 0x7f120165, directly after
     * InfobarValueFont; the Short variants follow at 0x7f120166 to 0x7f120168.
     */
    public static final int InfobarValueFont_Extra = 0x7f120165;
    public static final int MaterialStyle = 0x7f12017d;
    public static final int MxNumKey1 = 0x7f12017e;
    public static final int MxNumKey2 = 0x7f12017f;
    public static final int MyButtonStyle = 0x7f120180;
    public static final int MyEditTextStyle = 0x7f120181;
    public static final int MyTextViewStyle = 0x7f120182;
    public static final int PMTableHeaderLayout = 0x7f120183;
    /**
     * SolroTixStockVal is declared and numbered between PMTableHeaderLayout (0x7f120183) and
     * PanelText (0x7f120185).
     */
    public static final int SolroTixStockVal = 0x7f120184;
    public static final int PanelText = 0x7f120185;
    public static final int PanelText_CapHead = 0x7f120186;
    public static final int PanelText_CapTail = 0x7f120187;
    public static final int PanelText_Val = 0x7f120188;
    public static final int QuoteLabelFont = 0x7f120197;
    public static final int QuoteLabelFont_LSep = 0x7f120198;
    public static final int QuoteLabelFont_RSep = 0x7f120199;
    public static final int QuoteLabelFont_Sep = 0x7f12019a;
    public static final int QuoteValueFont = 0x7f12019b;
    public static final int QuoteValueFontShort = 0x7f12019d;
    public static final int QuoteValueFontShort_Extra = 0x7f12019e;
    /**
     * QuoteValueFont_Extra follows the same pattern as the Infobar group: it holds 0x7f12019c, one
     * below QuoteValueFontShort, even though it is declared after it.
     */
    public static final int QuoteValueFont_Extra = 0x7f12019c;
    public static final int RadioIndicator = 0x7f12019f;
    public static final int SymbolEditText = 0x7f1201f8;
    public static final int TCNumKey1 = 0x7f1201f9;
    public static final int TCNumKey2 = 0x7f1201fa;
    public static final int TableBodyListView = 0x7f1201fb;
    public static final int TableHeaderLayout = 0x7f1201fc;
    /**
     * The TicketKeypad entries and TicketPadTitleBtnWithSelected run consecutively from 0x7f120355
     * to 0x7f120359.
     */
    public static final int TicketKeypad = 0x7f120355;
    public static final int TicketKeypad_Back = 0x7f120356;
    public static final int TicketKeypad_Cancel = 0x7f120357;
    public static final int TicketKeypad_Confirm = 0x7f120358;
    public static final int TicketPadTitleBtnWithSelected = 0x7f120359;
    /**
     * The eight button_keypad entries run from 0x7f1204da to 0x7f1204e1, each plain name directly
     * before its 2 variant, and spinnerDropDownAnim continues at 0x7f1204e2.
     */
    public static final int button_keypad = 0x7f1204da;
    public static final int button_keypad2 = 0x7f1204db;
    public static final int button_keypad_back = 0x7f1204dc;
    public static final int button_keypad_back2 = 0x7f1204dd;
    public static final int button_keypad_back_flatten = 0x7f1204de;
    public static final int button_keypad_back_flatten2 = 0x7f1204df;
    public static final int button_keypad_flatten = 0x7f1204e0;
    public static final int button_keypad_flatten2 = 0x7f1204e1;
    public static final int spinnerDropDownAnim;

    /**
     * Removing one of these assignments, or assigning a field twice, is a compile error, since
     * each blank final above must be set exactly once in this block.
     */
    static
    {
        Animations_PopDownMenu_Center = 0x7f12000f;
        Animations_PopDownMenu_Left = 0x7f120010;
        Animations_PopDownMenu_Right = 0x7f120012;
        Animations_PopLeftMenu_Center = 0x7f120014;
        Animations_PopRightMenu_Center = 0x7f120016;
        Animations_PopUpMenu_Center = 0x7f120018;
        Animations_PopUpMenu_Left = 0x7f120019;
        Animations_PopUpMenu_Right = 0x7f12001b;
        AppThemeBlack = 0x7f120020;
        AppThemeBranchBlack = 0x7f120021;
        AppThemeBranchGold = 0x7f120022;
        AppThemeBranchGreen = 0x7f120023;
        AppThemeBranchWhite = 0x7f120024;
        AppThemeMxBranchBlack = 0x7f12002a;
        AppThemeMxBranchGold = 0x7f12002b;
        AppThemeMxBranchGreen = 0x7f12002c;
        AppThemeMxBranchWhite = 0x7f12002d;
        AppThemeWhite = 0x7f120031;
        FundatRemarkVal = 0x7f12015a;
        spinnerDropDownAnim = 0x7f1204e2;
    }
}
