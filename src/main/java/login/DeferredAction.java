package login;

import app.equity.EquityAhFragment;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Posted to the root view when the A+H page resumes: scrolls the page's composite control back to
 * the top after the pending layout, as the HK and US equity pages do on resume.
 */
public final class DeferredAction implements Runnable {
    public final EquityAhFragment owner;

    /**
     * kind is not stored; only the owner is kept.
     */
    public DeferredAction(int kind, EquityAhFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // ctrl may be null, and then the run does nothing.
        CompositeCtrl ctrl = owner.views.ctrl;
        if (ctrl != null) {
            ctrl.scrollToTop(true);
        }
    }
}
