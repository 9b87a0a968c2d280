/*
 * Pairs each int[] array of ids, listed in ascending numeric order, with small index constants
 * named Prefix_key, where each constant is the position of one id inside the array with the same
 * prefix. A lookup reads Array[Array_key]; for example CustButton[CustButton_normalBGColor] is
 * CustButton[8], which is 0x7f040620. Some index constants are set where declared, and the rest,
 * together with every array, are set in the static initializer, which runs once when the class is
 * first used. The same id often sits in several arrays at different positions, so an index is only
 * meaningful for its own array.
 */
package app.res;

/**
 * Declared abstract, so it cannot be created with new; every member is static and is read through
 * the class name.
 */
public abstract class AttrIds
{
    /**
     * Positions into CustButton: highlightBGImage (6) and normalBGImage (9) are set inline, and
     * the other eight are filled by the static block, so each index from 0 to 9 is used exactly
     * once.
     */
    public static final int CustButton_borderColor;
    public static final int CustButton_borderWidth;
    public static final int CustButton_disableBGColor;
    public static final int CustButton_disableTextColor;
    public static final int CustButton_enableGradient;
    public static final int CustButton_highlightBGColor;
    /**
     * An inline value like 0x6 is a compile-time constant that javac copies into each class that
     * reads it, so a new value only takes effect once those classes are recompiled; it selects
     * 0x7f0404e4 in CustButton.
     */
    public static final int CustButton_highlightBGImage = 0x6;
    public static final int CustButton_highlightTextColor;
    public static final int CustButton_normalBGColor;
    public static final int CustButton_normalBGImage = 0x9;
    /**
     * CustEditText keys run from 0 to 0xd, one per entry of its 14-long array; for instance,
     * maxChar at 0xa selects 0x7f0405d3.
     */
    public static final int CustEditText_backgroundHighlight;
    /**
     * capColor resolves to 0x7f040351, which UCPairDataView keeps at index 2 under its own
     * capColor key, so the two keys are not interchangeable.
     */
    public static final int CustEditText_capColor;
    public static final int CustEditText_capImage;
    public static final int CustEditText_capSize;
    public static final int CustEditText_capText;
    public static final int CustEditText_capWidth;
    public static final int CustEditText_charSizeToShrink;
    public static final int CustEditText_clearButtonMode;
    public static final int CustEditText_editMode;
    public static final int CustEditText_enableKeyboard;
    public static final int CustEditText_maxChar;
    public static final int CustEditText_placeHolder;
    public static final int CustEditText_placeHolderColor;
    public static final int CustEditText_showComma;
    public static final int CustHorizontalScrollView_keepLastX;
    /**
     * All four CustLinearLayout keys are inline constants. Each android_ key in this class points
     * at an entry below 0x7f000000, and such entries come first in their arrays because the arrays
     * are ascending.
     */
    public static final int CustLinearLayout_android_background = 0x0;
    public static final int CustLinearLayout_disableBGColor = 0x1;
    /**
     * Index 2 gives 0x7f0404e3, which CustButton holds at index 5; likewise disableBGColor (1) and
     * normalBGColor (3) select the ids that CustButton holds at 2 and 8.
     */
    public static final int CustLinearLayout_highlightBGColor = 0x2;
    public static final int CustLinearLayout_normalBGColor = 0x3;
    public static final int CustPageIndicator_itemCount;
    public static final int CustPageIndicator_itemHeight;
    public static final int CustPageIndicator_itemMargin;
    public static final int CustPageIndicator_itemWidth;
    public static final int CustPageIndicator_itemWidthSel;
    /**
     * Index 0 selects 0x7f040462, which UCPairDataView stores at index 3 for its enableTouch key.
     */
    public static final int CustRelativeLayout_enableTouch = 0x0;
    public static final int CustSpinner_android_text = 0x0;
    /**
     * Both dividerHeight keys equal 0, and CustTableBaseView and TableBaseView hold the same
     * single id 0x7f040436, so either key reads correctly from either array.
     */
    public static final int CustTableBaseView_dividerHeight;
    /**
     * CustTextView holds CustButton's first two ids, so borderColor (0) and borderWidth (1) have
     * the same positions in both arrays.
     */
    public static final int CustTextView_borderColor;
    public static final int CustTextView_borderWidth;
    public static final int CustViewPager_vpMode;
    /**
     * FundFlowChartView keys cover 0 to 7; priceColor (5) selects 0x7f04065b, which UCChartMTCView
     * keeps at index 6, so the two priceColor keys differ.
     */
    public static final int FundFlowChartView_bdColor;
    public static final int FundFlowChartView_fundInColor;
    public static final int FundFlowChartView_fundOutColor;
    public static final int FundFlowChartView_gridColor;
    public static final int FundFlowChartView_labelColor;
    public static final int FundFlowChartView_priceColor;
    public static final int FundFlowChartView_turnoverColor;
    public static final int FundFlowChartView_txtColor;
    public static final int NotationView_notationColor;
    public static final int NotationView_notationSizeInDP;
    public static final int NotationView_notationType;
    /**
     * NumPadView, UCIndexPriceChgView and UCStockPadView each hold only 0x7f040433, and each of
     * their displayType keys is 0.
     */
    public static final int NumPadView_displayType;
    public static final int TableBaseView_dividerHeight;
    /**
     * UCBGColorAlter mixes inline keys 0 to 2 with rowCount, which the static block sets to 3;
     * position 0 holds 0x010100f5, the id that UCWntLinkView keeps at 1 for its own layout_height.
     */
    public static final int UCBGColorAlter_android_layout_height = 0x0;
    public static final int UCBGColorAlter_evenRowColor = 0x1;
    public static final int UCBGColorAlter_oddRowColor = 0x2;
    /**
     * rowCount resolves to 0x7f040675 in all seven arrays that have a rowCount key, but the index
     * differs: 3 here and in UCOrderQueueView and UCWntLinkView, 2 in UCBrokerCodeView and
     * UCBrokerQueueView, and 1 in UCFlexiblePadView and UCTLogMiniView.
     */
    public static final int UCBGColorAlter_rowCount;
    /**
     * colCount likewise maps to 0x7f040395, at index 0 here and in UCFlexiblePadView, 1 in
     * UCBrokerQueueView and 2 in UCWntLinkView.
     */
    public static final int UCBrokerCodeView_colCount;
    public static final int UCBrokerCodeView_isBid;
    public static final int UCBrokerCodeView_rowCount;
    /**
     * boType is 0 in both UCBrokerQueueView and UCOrderQueueView, and both arrays start with
     * 0x7f040327.
     */
    public static final int UCBrokerQueueView_boType;
    public static final int UCBrokerQueueView_colCount;
    public static final int UCBrokerQueueView_rowCount;
    /**
     * UCChartMTCView has keys 0 to 0xa and UCChartMthView has keys 0 to 8. Their first five keys,
     * downColor through noChgColor, share indices and ids. After that, MTC's prevClsColor and
     * priceColor and Mth's panelColor shift the rest, so touchColor is 7 in MTC but 6 in Mth,
     * while both select 0x7f040771.
     */
    public static final int UCChartMTCView_downColor;
    public static final int UCChartMTCView_gridColor;
    public static final int UCChartMTCView_gridDotColor;
    public static final int UCChartMTCView_labelColor;
    public static final int UCChartMTCView_noChgColor;
    public static final int UCChartMTCView_prevClsColor;
    public static final int UCChartMTCView_priceColor;
    public static final int UCChartMTCView_touchColor;
    public static final int UCChartMTCView_upColor;
    public static final int UCChartMTCView_valColor;
    public static final int UCChartMTCView_volColor;
    public static final int UCChartMthView_downColor;
    public static final int UCChartMthView_gridColor;
    public static final int UCChartMthView_gridDotColor;
    public static final int UCChartMthView_labelColor;
    public static final int UCChartMthView_noChgColor;
    public static final int UCChartMthView_panelColor;
    public static final int UCChartMthView_touchColor;
    public static final int UCChartMthView_upColor;
    public static final int UCChartMthView_valColor;
    public static final int UCFlexiblePadView_colCount;
    public static final int UCFlexiblePadView_rowCount;
    public static final int UCIndexPriceChgView_displayType;
    /**
     * isReverse selects 0x7f040508 at index 1 here but at index 6 in UCPairDataView.
     */
    public static final int UCOrderQueueView_boType;
    public static final int UCOrderQueueView_isReverse;
    public static final int UCOrderQueueView_mode;
    public static final int UCOrderQueueView_rowCount;
    /**
     * UCPairDataView keys cover 0 to 8; valColor (7) selects 0x7f040790, which UCChartMTCView
     * keeps at 9 and UCChartMthView at 8.
     */
    public static final int UCPairDataView_bgColor;
    public static final int UCPairDataView_bgColorAlt;
    public static final int UCPairDataView_capColor;
    public static final int UCPairDataView_enableTouch;
    public static final int UCPairDataView_fontExRatio;
    public static final int UCPairDataView_fontSize;
    public static final int UCPairDataView_isReverse;
    public static final int UCPairDataView_valColor;
    public static final int UCPairDataView_valueWidth;
    public static final int UCStockPadView_displayType;
    /**
     * textSize (0) selects 0x01010095, the lowest id in UCTLogMiniView, and totalCount (2) selects
     * 0x7f04076e.
     */
    public static final int UCTLogMiniView_android_textSize;
    public static final int UCTLogMiniView_rowCount;
    public static final int UCTLogMiniView_totalCount;
    /**
     * Width is 0 and height is 1 here because 0x010100f4 sorts before 0x010100f5; all four
     * UCWntLinkView keys are inline constants.
     */
    public static final int UCWntLinkView_android_layout_height = 0x1;
    public static final int UCWntLinkView_android_layout_width = 0x0;
    public static final int UCWntLinkView_colCount = 0x2;
    public static final int UCWntLinkView_rowCount = 0x3;
    public static final int VScrollView_keepLastY;
    /**
     * Each array lists its ids in ascending numeric order, and its length equals the number of
     * keys sharing its prefix, so inserting an id shifts every key after it and those keys must be
     * renumbered along with it.
     */
    public static final int[] CustButton;
    public static final int[] CustEditText;
    public static final int[] CustHorizontalScrollView;
    public static final int[] CustLinearLayout;
    public static final int[] CustPageIndicator;
    public static final int[] CustRelativeLayout;
    public static final int[] CustSpinner;
    public static final int[] CustTableBaseView;
    public static final int[] CustTextView;
    public static final int[] CustViewPager;
    public static final int[] FundFlowChartView;
    public static final int[] NotationView;
    public static final int[] NumPadView;
    public static final int[] TableBaseView;
    public static final int[] UCBGColorAlter;
    public static final int[] UCBrokerCodeView;
    public static final int[] UCBrokerQueueView;
    public static final int[] UCChartMTCView;
    public static final int[] UCChartMthView;
    public static final int[] UCFlexiblePadView;
    public static final int[] UCIndexPriceChgView;
    public static final int[] UCOrderQueueView;
    public static final int[] UCPairDataView;
    public static final int[] UCStockPadView;
    public static final int[] UCTLogMiniView;
    public static final int[] UCWntLinkView;
    public static final int[] VScrollView;

    /**
     * Fields declared above without a value are blank finals, and this block assigns each one
     * exactly once before the class is first used. Since they are not constant expressions, reads
     * go through this class at run time, and they cannot serve as switch case labels.
     */
    static
    {
        CustButton_borderColor = 0x00000000;
        CustButton_borderWidth = 0x00000001;
        CustButton_disableBGColor = 0x00000002;
        CustButton_disableTextColor = 0x00000003;
        CustButton_enableGradient = 0x00000004;
        CustButton_highlightBGColor = 0x00000005;
        CustButton_highlightTextColor = 0x00000007;
        CustButton_normalBGColor = 0x00000008;
        CustEditText_backgroundHighlight = 0x00000000;
        CustEditText_capColor = 0x00000001;
        CustEditText_capImage = 0x00000002;
        CustEditText_capSize = 0x00000003;
        CustEditText_capText = 0x00000004;
        CustEditText_capWidth = 0x00000005;
        CustEditText_charSizeToShrink = 0x00000006;
        CustEditText_clearButtonMode = 0x00000007;
        CustEditText_editMode = 0x00000008;
        CustEditText_enableKeyboard = 0x00000009;
        CustEditText_maxChar = 0x0000000a;
        CustEditText_placeHolder = 0x0000000b;
        CustEditText_placeHolderColor = 0x0000000c;
        CustEditText_showComma = 0x0000000d;
        CustHorizontalScrollView_keepLastX = 0x00000000;
        CustPageIndicator_itemCount = 0x00000000;
        CustPageIndicator_itemHeight = 0x00000001;
        CustPageIndicator_itemMargin = 0x00000002;
        CustPageIndicator_itemWidth = 0x00000003;
        CustPageIndicator_itemWidthSel = 0x00000004;
        CustTableBaseView_dividerHeight = 0x00000000;
        CustTextView_borderColor = 0x00000000;
        CustTextView_borderWidth = 0x00000001;
        CustViewPager_vpMode = 0x00000000;
        FundFlowChartView_bdColor = 0x00000000;
        FundFlowChartView_fundInColor = 0x00000001;
        FundFlowChartView_fundOutColor = 0x00000002;
        FundFlowChartView_gridColor = 0x00000003;
        FundFlowChartView_labelColor = 0x00000004;
        FundFlowChartView_priceColor = 0x00000005;
        FundFlowChartView_turnoverColor = 0x00000006;
        FundFlowChartView_txtColor = 0x00000007;
        NotationView_notationColor = 0x00000000;
        NotationView_notationSizeInDP = 0x00000001;
        NotationView_notationType = 0x00000002;
        NumPadView_displayType = 0x00000000;
        TableBaseView_dividerHeight = 0x00000000;
        UCBGColorAlter_rowCount = 0x00000003;
        UCBrokerCodeView_colCount = 0x00000000;
        UCBrokerCodeView_isBid = 0x00000001;
        UCBrokerCodeView_rowCount = 0x00000002;
        UCBrokerQueueView_boType = 0x00000000;
        UCBrokerQueueView_colCount = 0x00000001;
        UCBrokerQueueView_rowCount = 0x00000002;
        UCChartMTCView_downColor = 0x00000000;
        UCChartMTCView_gridColor = 0x00000001;
        UCChartMTCView_gridDotColor = 0x00000002;
        UCChartMTCView_labelColor = 0x00000003;
        UCChartMTCView_noChgColor = 0x00000004;
        UCChartMTCView_prevClsColor = 0x00000005;
        UCChartMTCView_priceColor = 0x00000006;
        UCChartMTCView_touchColor = 0x00000007;
        UCChartMTCView_upColor = 0x00000008;
        UCChartMTCView_valColor = 0x00000009;
        UCChartMTCView_volColor = 0x0000000a;
        UCChartMthView_downColor = 0x00000000;
        UCChartMthView_gridColor = 0x00000001;
        UCChartMthView_gridDotColor = 0x00000002;
        UCChartMthView_labelColor = 0x00000003;
        UCChartMthView_noChgColor = 0x00000004;
        UCChartMthView_panelColor = 0x00000005;
        UCChartMthView_touchColor = 0x00000006;
        UCChartMthView_upColor = 0x00000007;
        UCChartMthView_valColor = 0x00000008;
        UCFlexiblePadView_colCount = 0x00000000;
        UCFlexiblePadView_rowCount = 0x00000001;
        UCIndexPriceChgView_displayType = 0x00000000;
        UCOrderQueueView_boType = 0x00000000;
        UCOrderQueueView_isReverse = 0x00000001;
        UCOrderQueueView_mode = 0x00000002;
        UCOrderQueueView_rowCount = 0x00000003;
        UCPairDataView_bgColor = 0x00000000;
        UCPairDataView_bgColorAlt = 0x00000001;
        UCPairDataView_capColor = 0x00000002;
        UCPairDataView_enableTouch = 0x00000003;
        UCPairDataView_fontExRatio = 0x00000004;
        UCPairDataView_fontSize = 0x00000005;
        UCPairDataView_isReverse = 0x00000006;
        UCPairDataView_valColor = 0x00000007;
        UCPairDataView_valueWidth = 0x00000008;
        UCStockPadView_displayType = 0x00000000;
        UCTLogMiniView_android_textSize = 0x00000000;
        UCTLogMiniView_rowCount = 0x00000001;
        UCTLogMiniView_totalCount = 0x00000002;
        VScrollView_keepLastY = 0x00000000;

        // Ten ids for CustButton's ten keys; normalBGImage (9) selects the last one, 0x7f040621.
        CustButton = new int[]{0x7f040328, 0x7f040329, 0x7f040430, 0x7f040431, 0x7f04045e, 0x7f0404e3, 0x7f0404e4, 0x7f0404e5, 0x7f040620, 0x7f040621};
        CustEditText = new int[]{0x7f0402f5, 0x7f040351, 0x7f040352, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f040361, 0x7f040387, 0x7f040453, 0x7f04045f, 0x7f0405d3, 0x7f04064b, 0x7f04064c, 0x7f040695};
        CustHorizontalScrollView = new int[]{0x7f04052c};
        CustLinearLayout = new int[]{0x010100d4, 0x7f040430, 0x7f0404e3, 0x7f040620};
        CustPageIndicator = new int[]{0x7f04050b, 0x7f04050d, 0x7f040513, 0x7f04052a, 0x7f04052b};
        CustRelativeLayout = new int[]{0x7f040462};
        CustSpinner = new int[]{0x0101014f};
        CustTableBaseView = new int[]{0x7f040436};
        CustTextView = new int[]{0x7f040328, 0x7f040329};
        CustViewPager = new int[]{0x7f040799};
        FundFlowChartView = new int[]{0x7f040318, 0x7f0404cf, 0x7f0404d0, 0x7f0404d4, 0x7f040534, 0x7f04065b, 0x7f04078a, 0x7f04078b};
        NotationView = new int[]{0x7f040622, 0x7f040623, 0x7f040624};
        NumPadView = new int[]{0x7f040433};
        TableBaseView = new int[]{0x7f040436};
        UCBGColorAlter = new int[]{0x010100f5, 0x7f040478, 0x7f040627, 0x7f040675};
        UCBrokerCodeView = new int[]{0x7f040395, 0x7f040503, 0x7f040675};
        UCBrokerQueueView = new int[]{0x7f040327, 0x7f040395, 0x7f040675};
        // The MTC and Mth arrays share their first five ids; MTC then adds 0x7f04065a and
        // 0x7f04065b where Mth has 0x7f04063b.
        UCChartMTCView = new int[]{0x7f04043d, 0x7f0404d4, 0x7f0404d5, 0x7f040534, 0x7f04061f, 0x7f04065a, 0x7f04065b, 0x7f040771, 0x7f04078c, 0x7f040790, 0x7f040798};
        UCChartMthView = new int[]{0x7f04043d, 0x7f0404d4, 0x7f0404d5, 0x7f040534, 0x7f04061f, 0x7f04063b, 0x7f040771, 0x7f04078c, 0x7f040790};
        UCFlexiblePadView = new int[]{0x7f040395, 0x7f040675};
        UCIndexPriceChgView = new int[]{0x7f040433};
        UCOrderQueueView = new int[]{0x7f040327, 0x7f040508, 0x7f0405ec, 0x7f040675};
        UCPairDataView = new int[]{0x7f040325, 0x7f040326, 0x7f040351, 0x7f040462, 0x7f0404be, 0x7f0404c7, 0x7f040508, 0x7f040790, 0x7f040791};
        UCStockPadView = new int[]{0x7f040433};
        UCTLogMiniView = new int[]{0x01010095, 0x7f040675, 0x7f04076e};
        // The ids at 0 and 1 pair with layout_width and layout_height, followed by colCount at 2
        // and rowCount at 3.
        UCWntLinkView = new int[]{0x010100f4, 0x010100f5, 0x7f040395, 0x7f040675};
        VScrollView = new int[]{0x7f04052d};
    }
}
