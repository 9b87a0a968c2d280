/*
 * Adds start and end floats to RenderPassData; clear resets both to NaN after the base reset.
 */
package chart.render2;

public class RangeRenderPassData extends RenderPassData {
    public float startValue;
    public float endValue;

    @Override
    public final void clear() {
        super.clear();
        startValue = Float.NaN;
        endValue = Float.NaN;
    }
}
