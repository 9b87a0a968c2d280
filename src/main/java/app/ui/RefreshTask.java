/*
 * Runs a deferred view change for an AccountDialog after being posted to the UI thread. Kind 0
 * fills the change-password, logout and back buttons with the theme's default button color. Any
 * other kind calls onLayoutChanged, which applies the change-password visibility.
 */
package app.ui;

import app.layout.DateUtils;
import app.res.ResourceIds;
import app.util.MarketUtils;

public final class RefreshTask implements Runnable {
    public final int kind;
    public final AccountDialog dialog;

    public RefreshTask(AccountDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AccountDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                {
                    dialog.getClass();
                    // The color is read when the task runs, so the fill follows the theme active
                    // at that moment.
                    int color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
                    DialogViews views = dialog.views;
                    DateUtils.setFillColor(views.chgPwdButton, color, 2);
                    DateUtils.setFillColor(views.logoutButton, color, 2);
                    DateUtils.setFillColor(views.cancelButton, color, 2);
                    return;
                }
            default:
                dialog.onLayoutChanged();
                return;
        }
    }
}
