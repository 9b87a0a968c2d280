/*
 * Refreshes like any x/y point info, then takes seriesColor from the line's stroke when that
 * stroke is a StrokeColorStyle. Any other stroke leaves the colour the base refresh set.
 */
package hitinfo;

import app.layout.LayoutStore;
import app.render.StrokeColorStyle;
import series.LineSeries;

/**
 * Series info of a line series; its colour is the colour of the line's stroke.
 */
public class LinePointInfo extends XyPointInfo {
    public LinePointInfo(LineSeries series) {
        super(series);
    }

    @Override
    public void refresh(LayoutStore hitInfo, boolean isFirst) {
        super.refresh(hitInfo, isFirst);
        Object stroke = ((LineSeries) series).stroke.b;
        if (stroke instanceof StrokeColorStyle) {
            seriesColor = ((StrokeColorStyle) stroke).color;
        }
    }
}
