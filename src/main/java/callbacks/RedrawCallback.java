package callbacks;

import android.graphics.Canvas;

import app.chart2.LabelRenderer;
import app.chart2.TextRenderableBase;
import app.text.TextOptions;

/**
 * Paints a text painter's content onto the bitmap canvas that Canvas2.drawText hands it: kind 1
 * the laid-out labels of a TextRenderableBase (its textLayout), kind 2 the text of a
 * LabelRenderer (through its drawText).
 */
public final class RedrawCallback implements TextOptions {
    public final int kind;
    public final Object owner;

    /**
     * Kind 1 needs a TextRenderableBase owner and any other kind a LabelRenderer; a mismatch
     * throws ClassCastException in draw.
     */
    public RedrawCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void draw(Canvas canvas) {
        switch (kind) {
            case 1:
                ((TextRenderableBase) owner).textLayout.draw(canvas);
                return;
            default: {
                LabelRenderer label = (LabelRenderer) owner;
                // The label's current text is read at draw time.
                label.drawText(canvas, label.text);
                return;
            }
        }
    }
}
