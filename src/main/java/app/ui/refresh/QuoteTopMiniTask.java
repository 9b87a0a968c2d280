/*
 * Runnable that acts on a UCQuoteTopMiniView according to a fixed mode. Mode 0 turns on the view's
 * animationEnabled flag. Any other mode calls the view's onLayoutChanged.
 */
package app.ui.refresh;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;

/**
 * Marks a UCQuoteTopMiniView as ready (mode 0) or refreshes its layout (other modes).
 */
public final class QuoteTopMiniTask implements Runnable {
    
    public final int mode;
    public final UCQuoteTopMiniView quoteView;

    public QuoteTopMiniTask(UCQuoteTopMiniView quoteView, int mode) {
        this.mode = mode;
        this.quoteView = quoteView;
    }

    @Override
    public final void run() {
        // quoteView is used without a null check, so constructing this task with null fails when
        // it runs.
        final UCQuoteTopMiniView quoteView = this.quoteView;
        final int defaultMode = UCQuoteTopMiniView.defaultMode;

        switch (this.mode) {
            case 0:
                quoteView.animationEnabled = true;
                break;
            default:
                quoteView.onLayoutChanged();
                break;
        }
    }
}
