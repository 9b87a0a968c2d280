/*
 * Applies a mirrored-layout state to the order ticket panel: run() shows the divider only when
 * mirrored is set and applies the stored left and right margins to the panel.
 */
package app.ticket;

import android.view.View;

import app.layout.DateUtils;

public final class PanelRefresher implements Runnable {
    public final int leftMargin;
    public final int rightMargin;
    public final OrderTicketFragment host;
    public final boolean mirrored;

    public PanelRefresher(OrderTicketFragment viewHost, boolean mirrored, int leftMargin, int rightMargin) {
        super();
        this.host = viewHost;
        this.mirrored = mirrored;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.host.views.panelView == null) {
            return;
        }
        // Only panelView is checked above, so panelDivider must exist whenever panelView does.
        this.host.views.panelDivider.setVisibility(this.mirrored ? View.VISIBLE : View.GONE);
        DateUtils.setMargins(this.host.views.panelView, this.leftMargin, this.rightMargin, 0);
    }
}
