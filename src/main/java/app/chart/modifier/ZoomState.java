/*
 * ZoomDelta plus a mode; the two-argument constructor turns mode 1 into 1 and any other value into
 * 0.
 */
package app.chart.modifier;

public final class ZoomState extends ZoomDelta {
    public int mode;

    public ZoomState(int mode, int x) {
        this(mode != 1 ? 0 : 1);
    }

    public ZoomState(int mode) {
        super();
        this.mode = mode;
    }
}
