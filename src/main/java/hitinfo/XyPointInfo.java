package hitinfo;

import app.layout.LayoutStore;
import renderables.RenderableHolder;

/**
 * Series info of an x/y series: the x and y value of the point found.
 */
public class XyPointInfo extends ChartSeriesInfo {
    public double xValue = Double.NaN;
    public double value = Double.NaN;

    public XyPointInfo(RenderableHolder series) {
        super(series);
    }

    @Override
    public void refresh(LayoutStore hitInfo, boolean isFirst) {
        super.refresh(hitInfo, isFirst);
        xValue = hitInfo.xValue;
        value = hitInfo.yValue;
    }

    @Override
    public void clear() {
        super.clear();
        xValue = Double.NaN;
        value = Double.NaN;
    }
}
