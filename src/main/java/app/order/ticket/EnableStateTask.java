/*
 * Runnable that sets the enabled state of the fragment's right-subscription inputs: the quantity
 * field, the type button, their container and the shadow view. Each view gets enabled &&
 * allowRightSub, so passing true cannot enable inputs while the fragment disallows right
 * subscription. Views that are not yet bound (null) are skipped.
 */
package app.order.ticket;

import android.view.ViewGroup;
import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EnableStateTask implements Runnable {
    public final boolean enabled;
    public final int mode;
    public final RightSubTicketFragment3 fragment;

    public EnableStateTask(RightSubTicketFragment3 fragment, boolean enabled, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    public final void run() {
        // Mode 0 and every other mode run the same enable logic, so the mode value does not change
        // the result.
        switch (this.mode) {
            default:
                // Example: enabled true with allowRightSub false gives false, so the field stays
                // disabled; only true and true enable it.
                if (this.fragment.views.rsiView != null) {
                    ((CustEditText) this.fragment.views.rsiView).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.typeBar != null) {
                    ((Button) this.fragment.views.typeBar).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.ma2View != null) {
                    ((ViewGroup) this.fragment.views.ma2View).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.selectViewShadow != null) {
                    this.fragment.views.selectViewShadow.setEnabled(this.enabled && this.fragment.allowRightSub);
                }
                return;
            case 0:
                if (this.fragment.views.rsiView != null) {
                    ((CustEditText) this.fragment.views.rsiView).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.typeBar != null) {
                    ((Button) this.fragment.views.typeBar).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.ma2View != null) {
                    ((ViewGroup) this.fragment.views.ma2View).setEnabled(this.enabled && this.fragment.allowRightSub);
                }

                if (this.fragment.views.selectViewShadow != null) {
                    this.fragment.views.selectViewShadow.setEnabled(this.enabled && this.fragment.allowRightSub);
                }
        }
    }
}
