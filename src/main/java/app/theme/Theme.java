/*
 * Reads the chart colours from the given context's theme once, in the constructor, into final
 * public fields that themeable parts read later in applyTheme. Pens are built by newPen from a
 * colour and a thickness, with the display metrics handed to each builder. Sizes given in dp (the
 * resize grip) are turned into pixels with the display density. The label background is looked up
 * separately because it is a drawable resource, not a colour.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import annotations.CircleResizingGrip;
import app.chart.builder.PenBuilder;
import app.render.SolidColorStyle;
import app.render.StrokeColorStyle;
import app.render.TextStyle;
import app.res.ResourceIds;
import app.text.StringUtils;
import app.util.MarketUtils;

/**
 * The default look of the chart parts (axes, cursor labels and lines, annotations), read from the
 * app's theme attributes in the given context: the same chart colours the app's own chart views
 * use (grid, grid dot, label, value, touch, panel) and the same 15 scaled text size and 0.5 dp
 * lines UCChartMiniView.styleAxis gives its axes. Themeable parts take these values in
 * applyTheme; a value a part was given explicitly is kept by the part itself.
 */
public final class Theme {

    /** Major grid lines and major ticks. */
    public final StrokeColorStyle primaryLineStyle;
    /** Minor grid lines and minor ticks. */
    public final StrokeColorStyle secondaryLineStyle;
    /** Axis bands. */
    public final SolidColorStyle fillStyle;
    /** Tick labels. */
    public final TextStyle labelStyle;
    /** Axis titles. */
    public final TextStyle titleStyle;
    /** Major and minor tick sizes: the axis's own initial sizes (AxisCore: 10 and 20). */
    public final float primarySize;
    public final float secondarySize;
    /** Text of the cursor's axis labels. */
    public final TextStyle textStyle;
    /** Background drawable resource of the cursor's axis labels; 0 when the theme has none. */
    public final int labelBackgroundRes;
    /** Cursor (crosshair) line. */
    public final StrokeColorStyle lineStyle;
    /** Resize grips of annotations: the 5 dp circle with a 2 dp outline the tooltip markers use. */
    public final CircleResizingGrip resizingGrip;
    /** Background of axis markers that set none themselves. */
    public final int markerBackgroundColor;
    /** Default stroke of line annotations. */
    public final StrokeColorStyle annotationStroke;

    public Theme(Context context) {
        int gridColor = StringUtils.getThemeColor(context, ResourceIds.BDCOLOR_CHART_GRID, 0);
        int gridDotColor = StringUtils.getThemeColor(context, ResourceIds.BDCOLOR_CHART_GRID_DOT, 0);
        int labelColor = StringUtils.getThemeColor(context, ResourceIds.FGCOLOR_CHART_LABEL, 0);
        int valueColor = StringUtils.getThemeColor(context, ResourceIds.FGCOLOR_CHART_VALUE, 0);
        int touchColor = StringUtils.getThemeColor(context, ResourceIds.BDCOLOR_CHART_TOUCH, 0);
        int panelColor = StringUtils.getThemeColor(context, ResourceIds.BGCOLOR_CHART_PANEL, 0);
        int lineColor = StringUtils.getThemeColor(context, ResourceIds.BDCOLOR_CHART_DEF, 0);
        // One size serves tick labels, axis titles and cursor text, so a change here changes all
        // three at once.
        float fontSize = MarketUtils.scaledInt(15);

        // Major and minor lines differ only in colour (grid against grid dot); both take the 0.5
        // thickness.
        this.primaryLineStyle = newPen(context, gridColor, 0.5F);
        this.secondaryLineStyle = newPen(context, gridDotColor, 0.5F);
        this.fillStyle = new SolidColorStyle(panelColor);
        this.labelStyle = new TextStyle(labelColor, fontSize);
        this.titleStyle = new TextStyle(labelColor, fontSize);
        this.primarySize = 10.0F;
        this.secondarySize = 20.0F;
        this.textStyle = new TextStyle(valueColor, fontSize);
        // A fresh TypedValue receives the resolved attribute; it is used only for this one lookup.
        TypedValue value = new TypedValue();
        // With resolveRefs true the attribute is followed to its final resource, so resourceId
        // names the drawable itself; when the theme does not define the attribute,
        // resolveAttribute returns false and the field stays 0.
        this.labelBackgroundRes = context.getTheme().resolveAttribute(ResourceIds.DRAW_LBL_TOUCH, value, true)
                ? value.resourceId : 0;
        this.lineStyle = newPen(context, touchColor, 1.0F);
        // Density turns the grip's dp sizes into pixels: at density 2 the outline is 4 px and the
        // circle 10 px, at density 3 they are 6 px and 15 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.resizingGrip = new CircleResizingGrip(2.0F * density, 5.0F * density, touchColor, panelColor);
        // Markers share the touch colour with the cursor line and the grip, so all three match.
        this.markerBackgroundColor = touchColor;
        this.annotationStroke = newPen(context, lineColor, 1.0F);
    }

    /**
     * Each pen gets its own PenBuilder, so pens never share builder state; the colour goes
     * straight into the field and the thickness through the fluent call before build.
     */
    private static StrokeColorStyle newPen(Context context, int color, float thickness) {
        PenBuilder pen = new PenBuilder(context.getResources().getDisplayMetrics());
        pen.color = color;
        return pen.thickness(thickness).build();
    }
}
