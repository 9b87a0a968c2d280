/*
 * Holds integer drawable resource ids for chart theme backgrounds, with a background, legend
 * background and label background id for each theme plus one tooltip background. The class is
 * abstract and has only static constants, so it serves as a constant holder and cannot be
 * instantiated itself. Each field is a static final int set from a literal, which makes it a
 * compile-time constant that javac inlines into any code using it, so changing a value requires
 * recompiling those callers.
 */
package app.resources.ids;

public abstract class ChartThemeIds {

    /**
     * The mixed modifier orders "public static final" and "public final static" below mean exactly
     * the same thing in Java.
     */
    public static final int sci_chart_black_steel_background = 2131231949;
    public final static int sci_chart_black_steel_legend_background = 2131231951;
    public final static int sci_chart_black_steel_label_background = 2131231950;
    public static final int sci_chart_bright_spark_background = 2131231952;
    public final static int sci_chart_bright_spark_legend_background = 2131231954;
    public final static int sci_chart_bright_spark_label_background = 2131231953;
    public static final int sci_chart_chrome_background = 2131231955;
    public final static int sci_chart_chrome_legend_background = 2131231957;
    public final static int sci_chart_chrome_label_background = 2131231956;
    public static final int sci_chart_electric_background = 2131231958;
    public final static int sci_chart_electric_legend_background = 2131231960;
    public final static int sci_chart_electric_label_background = 2131231959;
    public static final int sci_chart_expression_dark_background = 2131231961;
    public final static int sci_chart_expression_dark_legend_background = 2131231963;
    public final static int sci_chart_expression_dark_label_background = 2131231962;
    public static final int sci_chart_expression_light_background = 2131231964;
    public final static int sci_chart_expression_light_legend_background = 2131231966;
    public final static int sci_chart_expression_light_label_background = 2131231965;
    public static final int sci_chart_oscilloscope_background = 2131231967;
    public final static int sci_chart_oscilloscope_legend_background = 2131231969;
    public final static int sci_chart_oscilloscope_label_background = 2131231968;
    /**
     * The tooltip has only this single background id, with no legend or label counterpart.
     */
    public static final int sci_chart_tooltip_background = 2131231970;
    public static final int sci_chart_v4_dark_background = 2131231971;
    public final static int sci_chart_v4_dark_legend_background = 2131231973;
    public final static int sci_chart_v4_dark_label_background = 2131231972;
}
