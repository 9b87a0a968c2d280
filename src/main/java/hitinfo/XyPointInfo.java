package hitinfo;

import app.layout.LayoutStore;
import renderables.RenderableHolder;

/**
 * Series info of an x/y series: the y value of the point found.
 */
public class XyPointInfo extends ChartSeriesInfo {
    public double value = Double.NaN;

    public XyPointInfo(RenderableHolder series) {
        super(series);
    }

    @Override
    public void refresh(LayoutStore hitInfo, boolean isFirst) {
        super.refresh(hitInfo, isFirst);
        // NaN until refresh, and again after clear, meaning that no point was found.
        value = hitInfo.yValue;
    }

    @Override
    public void clear() {
        super.clear();
        value = Double.NaN;
    }
}
