package app.holder;

import android.view.View;

/**
 * The views of a query bar: its button, the icon button that replaces it in some layouts, the
 * option label and the option container. Owners cast the plain views back to the widgets they
 * inflate; each stays null until the owner finds it.
 */
public final class ViewRefs {
    /**
     * Plain View types, so one holder fits every layout; a cast to the wrong widget type throws
     * ClassCastException.
     */
    public View button;
    public View icon;
    public View label;
    public View container;

    /**
     * The kind names the owner's layout for readers of a heap dump; the holder keeps only views.
     */
    public ViewRefs(int kind) {
    }
}
