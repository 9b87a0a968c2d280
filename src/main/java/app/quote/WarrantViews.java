package app.quote;

import android.view.View;

/**
 * Views of WarrantViewFragment's layout: the title label and the warrant list (UCMxWntView), found
 * in onCreateView; a view the layout lacks stays null.
 */
public final class WarrantViews {
    /**
     * listView is a plain View, and WarrantViewFragment casts it to the warrant list control it
     * inflated.
     */
    public View titleView;
    public View listView;
}
