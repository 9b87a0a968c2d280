package app.velnotor;

import android.view.View;

/**
 * Action 0 opens the index selector dialog; every other action goes to handleButtonClick.
 */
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
                // The selector shows full record text only when the network is ready.
                fragment.views.selector.showAll = fragment.isNetworkReady();
                // The lists are reloaded before the current index is selected, so the selection is
                // found among fresh items.
                fragment.refreshConstituents();
                LoginMessageDialog views = fragment.views;
                views.selector.setSelectedItem(fragment.indexDetail);
                views.dialog.show();
                break;
            }
            case 1: {
                VelnoTorFragment.handleButtonClick(fragment, view);
                break;
            }
            default: {
                VelnoTorFragment.handleButtonClick(fragment, view);
                break;
            }
        }
    }
}
