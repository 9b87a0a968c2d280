/*
 * Runnable that FloatingPanel posts to the UI thread to update its confirm button. Action 0 picks
 * the text and border colours by side: isBuy true chooses the subscription-cancel text and bid
 * colours, and false chooses the redeem-cancel text and ask colours. Any other action only changes
 * whether the button is enabled.
 */
package app.fund.ui;

public final class CancelButtonUpdater implements Runnable {
    public final FloatingPanel fragment;
    public final boolean isBuy;
    public final int action;

    public CancelButtonUpdater(FloatingPanel fragment, boolean isBuy, int action) {
        this.action = action; this.fragment = fragment; this.isBuy = isBuy;
    }

    @Override
    public final void run() {
        boolean buy = isBuy;
        switch (action) {
            case 0:
                app.news.ui.DetailViews v = fragment.binding;
                android.widget.Button btn = v.confirmButton;
                if (btn != null) {
                    btn.setText(app.util.MarketUtils.getStringRes(buy ? app.res.StringResIds.LBL_CONFIRM_CANCEL_SUB
                            : app.res.StringResIds.LBL_CONFIRM_CANCEL_REDEEM));
                }
                // Border indices 1, 2 and 3 each get their own theme colour id, all from the same
                // bid or ask family.
                app.layout.DateUtils.setBorder(v.confirmButton,
                        app.util.MarketUtils.getThemeColor(buy ? app.res.ResourceIds.BGCOLOR_BID_N : app.res.ResourceIds.BGCOLOR_ASK_N), 1);
                app.layout.DateUtils.setBorder(v.confirmButton,
                        app.util.MarketUtils.getThemeColor(buy ? app.res.ResourceIds.BGCOLOR_BID_H : app.res.ResourceIds.BGCOLOR_ASK_H), 2);
                app.layout.DateUtils.setBorder(v.confirmButton,
                        app.util.MarketUtils.getThemeColor(buy ? app.res.ResourceIds.BGCOLOR_BID_D : app.res.ResourceIds.BGCOLOR_ASK_D), 3);
                break;
            default:
                android.view.View btnConfirm = fragment.binding.confirmButton;
                // Here the isBuy flag is the enabled state; FloatingPanel passes its can-cancel
                // result in this slot.
                if (btnConfirm != null) btnConfirm.setEnabled(buy);
                break;
        }
    }
}
