/*
 * A Runnable whose id picks the action on an EipoOrderDialog: id 0 calls the dialog's
 * onLayoutChanged, and every other id redraws the borders of the dialog's detail and back buttons.
 */
package app.lanlatix;

import android.widget.RelativeLayout;

import app.binding.AlertViews;
import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class DelayedAction implements Runnable {

    public final int id;
    public final EipoOrderDialog owner;

    public DelayedAction(EipoOrderDialog owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                EipoOrderDialog dialog = this.owner;
                dialog.onLayoutChanged();
                return;
            default:
                // Both buttons get the same theme color and size 2, and they are cast to
                // RelativeLayout, so any other view type throws.
                int defColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
                int size = 2;

                AlertViews views = this.owner.views;
                DateUtils.setBorder((RelativeLayout) views.detailButton, size, defColor);
                views = this.owner.views;
                DateUtils.setBorder((RelativeLayout) views.backButton, size, defColor);
        }

    }
}
