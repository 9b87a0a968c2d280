/*
 * Adds enabled and visible flags to the RenderPassData fields.
 */
package chart.render2;

public final class FlagRenderPassData extends RenderPassData {
    public boolean isEnabled;
    public boolean isVisible;
}
