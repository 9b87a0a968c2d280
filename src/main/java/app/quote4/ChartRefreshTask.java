/*
 * Runnable that acts on a QuoteDetailFragment by mode: mode 0 scrolls its composite control to the
 * top when that control exists, and any other mode sets animateEnabled to true.
 */
package app.quote4;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class ChartRefreshTask implements Runnable {
    public final int mode;
    public final QuoteDetailFragment host;

    public ChartRefreshTask(QuoteDetailFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // scroll to top
                CompositeCtrl compCtrl = (CompositeCtrl) host.viewHolder.compositeCtrl;
                if (compCtrl != null) compCtrl.scrollToTop(true);
                break;
            }

            default: {
                host.animateEnabled = true;
            }
        }
    }
}
