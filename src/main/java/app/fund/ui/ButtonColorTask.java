/*
 * Runnable posted to restyle a DragListener dialog: action 0 reruns its onLayoutChanged button
 * placement, and any other action gives its detail, cancel and back buttons the same theme border
 * colour.
 */
package app.fund.ui;

import app.ui.DialogViews;

public final class ButtonColorTask implements Runnable {
    public final DragListener dialog;
    public final int action;

    public ButtonColorTask(DragListener dialog, int action) { this.action = action; this.dialog = dialog; }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                dialog.onLayoutChanged();
                break;
            default:
                // All three buttons share this one colour at border index 2.
                int accent = app.util.MarketUtils.getThemeColor(app.res.ResourceIds.BGCOLOR_BTN_DEF_H);
                DialogViews v = dialog.views;
                app.layout.DateUtils.setBorder(v.chgPwdButton, accent, 2);
                app.layout.DateUtils.setBorder(v.logoutButton, accent, 2);
                app.layout.DateUtils.setBorder(v.cancelButton, accent, 2);
                break;
        }
    }
}
