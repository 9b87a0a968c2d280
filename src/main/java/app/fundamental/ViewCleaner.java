/*
 * A Runnable that clears the fragment's row container in mode 0 and otherwise dismisses its popup
 * window, the latter only when it exists and is showing. Mode 0 requires owner.views and its
 * rowContainer to be non-null.
 */
package app.fundamental;

import android.app.Dialog;

public final class ViewCleaner implements Runnable {

    public final FundamentalFragment owner;
    public final int mode;

    public ViewCleaner(FundamentalFragment owner, int mode) {
        super(); this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void run() {
        FundamentalFragment owner = this.owner;
        switch (this.mode) {
            case 0:
                owner.views.rowContainer.removeAllViews();
                break;
            default:
                Dialog m_Dialog = owner.views.popupWindow;
                if (m_Dialog != null && m_Dialog.isShowing()) owner.views.popupWindow.dismiss();
                break;
        }
    }
}
