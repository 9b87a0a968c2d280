/*
 * Shows or hides parts of different screens when run, with kind deciding how target is cast and
 * which views change. Kind 0 toggles the second view of a UCPriceChgViewV2. Kinds 1 to 5 each
 * serve one fragment type, and any other kind toggles four views of a RightSubTicketFragment.
 * Every hidden view except the kind 5 container is made INVISIBLE, keeping its layout space.
 */
package app.chart.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.velnotor.VelnoTorFragment;
import app.order.ticket.RightSubTicketFragment;
import app.order.ui.MultiCancelOrderFragment;
import app.order.ui.OrderBookFragment;
import app.velvobex.VelvoBexFragment;
import app.quote.table.TopRankFragment;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class VisibilityUpdater implements Runnable {

    public final Object target;

    public final boolean visible;
    public final int kind;

    public VisibilityUpdater(Object target, boolean visible, int kind) {
        this.kind = kind;
        this.target = target;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                UCPriceChgViewV2 priceView = (UCPriceChgViewV2) this.target;
                // animated remembers the last applied state, so repeated calls with the same flag
                // do nothing. It is updated even when the second view is missing.
                if (priceView.views == null || priceView.animated == this.visible) {
                    return;
                }
                priceView.animated = this.visible;
                if (priceView.views.second != null) {
                    ((View) priceView.views.second).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            // The table first receives the fragment's current network readiness, then visible is
            // passed on as the locked state.
            case 1:
                ((VelnoTorFragment) this.target).tableView.setNetworkReady(((VelnoTorFragment) this.target).isNetworkReady());
                ((VelnoTorFragment) this.target).setLockedState(this.visible);
                return;
            case 2:
                // Same as kind 1, except a null table view is skipped while the locked state is
                // still applied.
                if (((TopRankFragment) this.target).tableView != null) {
                    ((TopRankFragment) this.target).tableView.setNetworkReady(((TopRankFragment) this.target).isNetworkReady());
                }
                ((TopRankFragment) this.target).setLockedState(this.visible);
                return;
            case 3:
                // After the PIN edit field is toggled, the stored pinText is set again through
                // setPinText.
                if (((MultiCancelOrderFragment) this.target).pinViews.edit != null) {
                    ((CustEditText) ((MultiCancelOrderFragment) this.target).pinViews.edit).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                }
                ((MultiCancelOrderFragment) this.target).setPinText(((MultiCancelOrderFragment) this.target).pinText);
                return;
            case 4:
                // The edit header and the normal header are shown inversely, so exactly one is
                // visible when both exist.
                if (((OrderBookFragment) this.target).headerHolder.editHeader != null) {
                    ((OrderBookFragment) this.target).headerHolder.editHeader.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (((OrderBookFragment) this.target).headerHolder.normalHeader != null) {
                    View view = ((OrderBookFragment) this.target).headerHolder.normalHeader;
                    view.setVisibility(!this.visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 5:
                if (((VelvoBexFragment) this.target).buttonHolder.container != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) ((VelvoBexFragment) this.target).buttonHolder.container;
                    // This container uses GONE when hidden, so it gives up its layout space,
                    // unlike the other kinds.
                    relativeLayout.setVisibility(!this.visible ? View.GONE : View.VISIBLE);
                    return;
                }
                return;
            default:
                // The four views change together, and each one is skipped if null.
                if (((RightSubTicketFragment) this.target).views.fifth != null) {
                    ((View) ((RightSubTicketFragment) this.target).views.fifth).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (((RightSubTicketFragment) this.target).views.fourth != null) {
                    ((TextView) ((RightSubTicketFragment) this.target).views.fourth).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (((RightSubTicketFragment) this.target).views.third != null) {
                    ((CustEditText) ((RightSubTicketFragment) this.target).views.third).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                }
                View button = (CustButton) ((RightSubTicketFragment) this.target).views.second;
                if (button != null) {
                    button.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
        }
    }
}
