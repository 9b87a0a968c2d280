package app.fund.ui;

import app.ui.DialogViews;

/**
 * Runnable for the fund order dialog: action 0 re-lays out its buttons, any other value gives all
 * three buttons the highlight theme colour for state 2.
 */
public final class ButtonColorTask implements Runnable {
    public final DragListener dialog;
    public final int action;

    public ButtonColorTask(DragListener d, int a) { this.action = a; this.dialog = d; }

    @Override
    public final void run() {
        int a = action;
        DragListener d = dialog;
        switch (a) {
            case 0:
                d.onLayoutChanged();
                break;
            default:
                int accent = app.util.MarketUtils.getThemeColor(app.res.ResourceIds.BGCOLOR_BTN_DEF_H);
                DialogViews v = d.views;
                app.layout.DateUtils.setBorder(v.chgPwdButton, accent, 2);
                app.layout.DateUtils.setBorder(v.logoutButton, accent, 2);
                app.layout.DateUtils.setBorder(v.cancelButton, accent, 2);
                break;
        }
    }
}
