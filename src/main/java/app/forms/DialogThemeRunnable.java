/*
 * Posted work for the order dialog: mode 0 paints all four button backgrounds with the theme's
 * default button colour, and any other mode re-runs the dialog's layout pass that hides buttons
 * and re-anchors the detail button.
 */
package app.forms;

import android.widget.RelativeLayout;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.ui.refresh.BrowserViews;
import app.util.MarketUtils;

/**
 * Applies the button background colour or refreshes the layout of the {@link OrderActionDialog}.
 */
public final class DialogThemeRunnable implements Runnable {

    public final int mode;
    public final OrderActionDialog dialog;

    public DialogThemeRunnable(OrderActionDialog dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The same colour and the same final argument 2 go to every button so they share
                // one look; the back button is held under a wider type and needs the cast.
                int bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
                BrowserViews views = dialog.viewHolder;
                DateUtils.setFillColor(views.detailButton, bgColor, 2);
                DateUtils.setFillColor(views.amendButton, bgColor, 2);
                DateUtils.setFillColor(views.cancelButton, bgColor, 2);
                DateUtils.setFillColor((RelativeLayout) views.backButton, bgColor, 2);
                break;
            default:
                dialog.onLayoutChanged();
                break;
        }
    }

}
