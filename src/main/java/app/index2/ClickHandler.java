package app.index2;

import android.view.View;

import app.base2.PopupDialog;

import app.quote.HistOrderBookViews;

/**
 * Implements UI event handling logic for user interactions.
 *
 * <p>This handler connects multiple UI actions to their
 * respective behaviors within the fragment.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final IndexFragment host;

    public ClickHandler(IndexFragment fragment, int kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 and 2 pick local or industry mode, 1 opens the mode menu, 3 hides the overlay, and 4
        // or any other value opens the index screen.
        switch (kind) {
            case 0: {
                // local index
                host.setIndexType(IndexMode.LOCAL_INDEX, false);
                break;
            }
            case 1: {
                // show the index type menu in the popup
                if (host.sideMenu != null) {
                    HistOrderBookViews views = host.views;
                    // The menu is shown only when both the side menu and the popup dialog exist.
                    if (views.popupDialog != null) {
                        // The current mode is marked first, so the menu opens with it selected.
                        host.sideMenu.setSelectedItem(host.indexType);
                        views.popupDialog.setContentView(host.sideMenu);
                        views.popupDialog.show();
                    }
                }
                break;
            }
            case 2: {
                // industry index
                host.setIndexType(IndexMode.HSI_Industry, false);
                break;
            }
            case 3: {
                host.closePopupPage();
                break;
            }
            case 4: {
                host.openIndexScreen();
                break;
            }
            default: {
                host.openIndexScreen();
                break; 
            }
        }
    }
}
