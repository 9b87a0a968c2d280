/*
 * Hands one of a QuoteSnapFragment's cell views to that fragment's CompositeCtrl by calling
 * setViewHeight with the stored slot, as a Runnable that can be posted. The mode picks the view: 0
 * passes the snap layout, 1 the order queue, and any other value the basic quote view. Owner, slot
 * and mode are fixed at construction, but run reads cellViews only when it executes, so it uses
 * whatever views exist at that moment.
 */
package app.quote;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

/**
 * A Runnable that passes one of the quote fragment's views to its
 * composite control for the given slot, chosen by its mode.
 */
public final class CtrlRefreshTask implements Runnable {

    // Lifecycle Fields

    /**
     * A {@link #mode} indicating the purpose is to pass the layout
     * of the quote fragment to its composite control.
     */
    private static final int MODE_13 = 0;

    /**
     * A {@link #mode} indicating the purpose is to pass the order queue view
     * of the quote fragment to its composite control.
     * Any other mode passes the basic quote view.
     */
    private static final int MODE_14 = 1;

    /**
     * The mode used by this task. This field is final.
     */
    public final int mode;

    
    // Other Fields

    /**
     * A field referencing the target quote view.
     */
    public final QuoteSnapFragment owner;

    /**
     * A field containing the slot passed to the composite control.
     */
    public final int slot;

    // Lifecycle

    /**
     * Constructor using the target, slot, and a mode.
     * @param owner The target quote view.
     * @param s The slot passed to the composite control.
     * @param mode The mode used by this task.
     */
    public CtrlRefreshTask(QuoteSnapFragment owner, int s, int mode) {
        this.mode = mode;
        this.owner = owner;
        slot = s;
    }

    @Override
    public final void run() {
        QuoteSnapFragment view;
        CellViews views;
        CompositeCtrl compositeCtrl;
        RelativeLayout layout;
        OrderQueueView orderQueueView;

        int viewIndex;
        UCQuoteBasicView quoteView;

        // Every branch reads views.composite at run time, but the guards differ. Mode 0 checks
        // only the layout, mode 1 checks only the control, and the default branch needs both the
        // quote view and the control to be non-null.
        switch (mode) {
            case MODE_13:
                view = owner;
                views= view.cellViews;
                layout = views.snapLayout;
                viewIndex = slot;

                if (layout != null)
                    ((CompositeCtrl)views.composite).setViewHeight(viewIndex, layout);

                break;

            case MODE_14:
                view = owner;
                views= view.cellViews;

                // Casting null to CompositeCtrl does not throw, so the null check below still
                // covers a control that has not been set.
                compositeCtrl = ((CompositeCtrl)views.composite);

                orderQueueView = views.orderQueue;
                viewIndex = slot;

                if (compositeCtrl != null)
                    compositeCtrl.setViewHeight(viewIndex, orderQueueView);

                break;

            default:
                view = owner;
                views= view.cellViews;

                compositeCtrl = ((CompositeCtrl)views.composite);

                quoteView = views.quoteBasic;
                viewIndex = slot;

                // If either value is null, the slot is left as it was and nothing is passed.
                if (quoteView != null && compositeCtrl != null)
                    compositeCtrl.setViewHeight(viewIndex, quoteView);

                break;
        }

    }

}
