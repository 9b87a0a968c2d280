package hitinfo;

import app.layout.LayoutStore;
import renderables.RenderableHolder;

/**
 * Series info of an OHLC (candlestick) series: the four prices of the bar found.
 */
public class OhlcPointInfo extends XyPointInfo {
    /**
     * NaN until refresh, and again after clear, meaning that no bar was found.
     */
    public double openValue = Double.NaN;
    public double highValue = Double.NaN;
    public double lowValue = Double.NaN;
    public double closeValue = Double.NaN;

    public OhlcPointInfo(RenderableHolder series) {
        super(series);
    }

    @Override
    public void refresh(LayoutStore hitInfo, boolean isFirst) {
        super.refresh(hitInfo, isFirst);
        // All four prices come from the same hit test as the base fields, so they describe the
        // same bar.
        openValue = hitInfo.openValue;
        highValue = hitInfo.highValue;
        lowValue = hitInfo.lowValue;
        closeValue = hitInfo.closeValue;
    }

    @Override
    public void clear() {
        super.clear();
        openValue = Double.NaN;
        highValue = Double.NaN;
        lowValue = Double.NaN;
        closeValue = Double.NaN;
    }
}
