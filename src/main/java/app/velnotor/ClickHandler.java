/*
 * Dispatches taps on the fragment's views by a fixed action code: code 0 opens the selector popup,
 * and every other code toggles the fragment's drawer with the tapped view.
 */
package app.velnotor;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final VelnoTorFragment owner;
    
    public ClickHandler(VelnoTorFragment fragment, int action) {
        this.action = action;
        owner = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        VelnoTorFragment fragment = owner;
        switch (action) {
            case 0: {
                // The panel's showAll flag is re-read from network readiness on every opening, and
                // the current indexDetail is selected before the popup shows.
                fragment.views.categoryPanel.showAll = fragment.isNetworkReady();
                fragment.refreshConstituents();
                IndexViewHolder views = fragment.views;
                views.categoryPanel.setSelectedItem(fragment.indexDetail);
                views.popup.show();
                break;
            }
            case 1: {
                VelnoTorFragment.toggleDrawer(fragment, view);
                break;
            }
            default: {
                VelnoTorFragment.toggleDrawer(fragment, view);
                break;
            }
        }
    }
}
