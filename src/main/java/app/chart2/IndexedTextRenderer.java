/*
 * Text renderer that only adds an integer index fixed at construction.
 */
package app.chart2;

public final class IndexedTextRenderer extends TextRenderableBase {

    public final int index;

    public IndexedTextRenderer(int index) {
        this.index = index;
    }
}
