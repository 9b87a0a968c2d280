/*
 * Runnable that moves the empty-state layout of the table in a TableHolder back to y 0, casting
 * the holder's host to CustTableBaseView. Mode 0 checks the layout for null first; any other mode
 * calls setY on it directly.
 */
package app.base2;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ResetYRunnable implements Runnable {

    public final int mode;

    public final TableHolder target;

    public ResetYRunnable(TableHolder _target, int _mode) {
        mode = _mode;
        target = _target;
    }

    @Override
    public void run() {
        View view;

        switch (mode) {
            case 0:
                view = ((CustTableBaseView) target.host).views.emptyLayout;
                if (view != null) {
                    view.setY(0);
                }
                break;
            default:
                ((CustTableBaseView) target.host).views.emptyLayout.setY(0);
                break;
        }
    }
}
