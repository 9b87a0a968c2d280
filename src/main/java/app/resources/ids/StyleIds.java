/*
 * Lists integer style resource ids, one base style and one for each named chart theme, as
 * compile-time constants on an abstract holder; their values are inlined into callers, so changing
 * one requires recompiling those callers.
 */
package app.resources.ids;

public abstract class StyleIds {

    public static final int SciChart_BaseStyle = 2131886513;
    public static final int SciChart_BlackSteel = 2131886514;

    public static final int SciChart_Bright_Spark = 2131886515;

    public static final int SciChart_ChromeStyle = 2131886516;
    public static final int SciChart_ElectricStyle = 2131886517;
    public static final int SciChart_ExpressionDarkStyle = 2131886518;
    public static final int SciChart_ExpressionLightStyle = 2131886519;

    public static final int SciChart_OscilloscopeStyle = 2131886520;

    public static final int SciChart_SciChartv4DarkStyle = 2131886521;
}
