/*
 * Line renderer that only adds an integer index fixed at construction.
 */
package app.chart2;

public final class SizedFillRenderer extends LineRendererBase {

    public final int index;

    public SizedFillRenderer(int index) {
        this.index = index;
    }
}
