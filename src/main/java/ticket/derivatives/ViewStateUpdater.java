/*
 * Runnable view updates for the ticket fragment, each instance carrying one step code so that it
 * can be posted and run later. Steps 0 and 1 both hide the overlay, and step 2 turns animation on.
 * Step 3 shows the input view for the current pageMode. Any other step brings the title buttons
 * and page indicator in line with pageMode and tabType.
 */
package ticket.derivatives;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

public final class ViewStateUpdater implements Runnable {

    // ==== Fields ======================

    public final int step;
    public final DerivativesTicketFragment owner;

    public ViewStateUpdater(DerivativesTicketFragment owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    // ==== Methods =====================

    @Override
    public final void run() {
        switch (step) {
            case 0:
                owner.hideOverlay(true);
                break;
            case 1:
                owner.hideOverlay(true);
                break;
            case 2:
                owner.animateEnabled = true;
                break;
            case 3:
                // show the input view that matches the page mode
                boolean simple = owner.pageMode == 0;
                View view = owner.simpleInputView;
                if (view != null) {
                    view.setVisibility(simple ? View.VISIBLE : View.GONE);
                }
                view = owner.detailInputView;
                if (view != null) {
                    view.setVisibility(owner.pageMode == 1 ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                // update toolbar buttons and page indicator
                Button icon = owner.title.simpleButton;
                if (icon != null) {
                    // A button is disabled while its mode or tab is already current. For example,
                    // pageMode 0 disables simpleButton and enables detailButton.
                    icon.setEnabled(owner.pageMode != 0);
                }
                icon = owner.title.detailButton;
                if (icon != null) {
                    icon.setEnabled(owner.pageMode != 1);
                }
                icon = owner.title.orderbookButton;
                if (icon != null) {
                    icon.setEnabled(owner.tabType != 1);
                }
                icon = owner.title.positionButton;
                if (icon != null) {
                    icon.setEnabled(owner.tabType != 0);
                }
                CustPageIndicator indicator = owner.title.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(owner.tabType);
                }
                break;
        } // switch
    }
}
