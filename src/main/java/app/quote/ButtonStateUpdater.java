/*
 * Applies a boolean to the quote page's top menu button when run: action 0 swaps its favourite
 * images between the remove set when the flag is true and the add set when it is false, and any
 * other action enables or disables the button.
 */
package app.quote;

import android.view.View;
import android.widget.ImageButton;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class ButtonStateUpdater implements Runnable {
    public final int action;
    public final QuoteFragment host;
    /**
     * For action 0 this picks the remove or add images; for every other action it is the enabled
     * state.
     */
    public final boolean flag;

    public ButtonStateUpdater(QuoteFragment host, boolean flag, int action) {
        this.action = action;
        this.host = host;
        this.flag = flag;
    }

    @Override
    public void run() {
        int action = this.action;
        boolean flag = this.flag;
        QuoteFragment host = this.host;

        switch (action) {
            case 0:
                int theme = MarketUtils.getThemeResId(
                        flag ? ResourceIds.IMG_BTN_FAV_REMOVE_N : ResourceIds.IMG_BTN_FAV_ADD_N);
                int h = MarketUtils.getThemeResId(
                        flag ? ResourceIds.IMG_BTN_FAV_REMOVE_H : ResourceIds.IMG_BTN_FAV_ADD_H);

                // Only two theme-resolved images are supplied; the third image argument is 0.
                int d = 0;
                DateUtils.setButtonImages((ImageButton) (host.views).topMenu, theme, h, d);
                break;
            default:
                HistOrderBookViews views = host.views;

                View topMenu = (ImageButton) views.topMenu;
                if (topMenu != null) {
                    topMenu.setEnabled(flag);
                }
                break;
        }

    }
}
