package app.quote4;

import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

public final class PairViewTask implements Runnable {
    public final int mode;
    public final QuoteTCPairView pairView;

    public PairViewTask(QuoteTCPairView pairView, int state) {
        this.mode = state;
        this.pairView = pairView;
    }

    @Override
    public final void run() {
        int mode = this.mode;

        // Mode 0 lays the pair view out again. Any other mode makes the view editable again once its values are rewritten.
        switch (mode) {
            case 0:
                this.pairView.refreshLayout();
                break;

            default:
                this.pairView.editable = true;
        }
    }
}
