package dispatch;

import android.view.View;

import annotations.BaseAnnotation;

/**
 * A redraw or relayout of a chart view, run later on the main thread. kind 0 redraws the
 * annotation (owner), 1 the annotation surface it is on, 3 the adorner layer over it (the
 * selection overlay); kind 2 lays the owner view out again (ChartLayoutView after its layout
 * rectangle changed).
 */
public final class Invalidator implements Runnable {
    public final Object owner;
    public final int kind;

    public Invalidator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds 1 and 3 need owner to be a BaseAnnotation, and kinds 0 and 2 need it to be a View.
        // A mismatch throws ClassCastException on the main thread.
        switch (kind) {
            case 1: {
                Object surface = ((BaseAnnotation) owner).getSurface();
                // A surface that is null or is not a View is skipped, so nothing is redrawn.
                if (surface instanceof View) {
                    ((View) surface).invalidate();
                }
                return;
            }
            case 2:
                ((View) owner).requestLayout();
                return;
            case 3: {
                Object overlay = ((BaseAnnotation) owner).getAdornerLayer();
                if (overlay instanceof View) {
                    ((View) overlay).invalidate();
                }
                return;
            }
            // Kind 0, and any kind without its own case, redraws the owner view.
            default:
                ((View) owner).invalidate();
                return;
        }
    }
}
