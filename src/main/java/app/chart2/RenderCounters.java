package app.chart2;

import framework.ChartDrawable;

/**
 * Layout sizes of an axis (its thickness and the margins around it), filled by the axis layer
 * and read by the stack layouts; clear() resets all five to zero.
 */
public final class RenderCounters implements ChartDrawable {
    public int size;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    @Override
    public final void clear() {
        size = 0;
        marginTop = 0;
        marginLeft = 0;
        marginBottom = 0;
        marginRight = 0;
    }
}
