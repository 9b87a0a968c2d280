package app.root;

import android.view.ViewGroup;

/**
 * The root view of the page on screen. Each page stores its root here when it builds its views,
 * so code outside the page can reach it, e.g. to repaint the background after a theme change.
 */
public final class RootHolder {
    /**
     * Holds the root of whichever page stored it last. It is null until a page does.
     */
    public static ViewGroup rootView;

    private RootHolder() {
    }
}
