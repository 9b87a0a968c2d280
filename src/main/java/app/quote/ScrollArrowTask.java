/*
 * Runs one of two updates on a QuoteSnapFragment, chosen by the mode fixed at construction. Mode 0
 * binds the pending quote, moves the fragment's listener registration to the session's quote
 * cache, and then recomputes the charge mode. Any other mode sets the expand button's arrow images
 * from the expanded flag.
 */
package app.quote;

import android.widget.ImageButton;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.model3.Allowance;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * A Runnable that performs one of two UI updates on a
 * {@link QuoteSnapFragment}, chosen by its mode.
 */
public final class ScrollArrowTask implements Runnable {

    // Lifecycle Fields

    /**
     * A {@link #mode} indicating the purpose is to bind the pending quote
     * and move the fragment's listener to the current allowance.
     * Any other mode updates the expand arrow images.
     */
    private static final int MODE_1 = 0;

    /**
     * The mode used by this task. This field is final.
     */
    public final int mode;

    
    // Other Fields

    /**
     * A field referencing the target quote view.
     */
    public final QuoteSnapFragment owner;

    // Lifecycle

    /**
     * Constructor using the target quote view and a mode.
     * @param owner The target quote view.
     * @param mode The mode used by this task.
     */
    public ScrollArrowTask(QuoteSnapFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Allowance account;
        ListenerRegistry supplier;
        int normalRes;
        int pressedRes;

        switch (mode) {
            case MODE_1:
                owner.bindQuote(owner.pendingQuote);
                account = owner.session.quoteCache;
                supplier = owner.allowance;

                // The fragment is unregistered from the old allowance before the reference is
                // replaced, so it does not stay registered on both. If the quote cache is null,
                // nothing new is registered.
                if (supplier != null)
                    supplier.unregisterAll(owner);

                if (account != null) {
                    owner.allowance = account;
                    account.register(owner, AppSettingKey.TotalLeft);
                }

                // The charge mode is recomputed last, after the new allowance is in place.
                owner.updateChargeMode();
                break;

            default:
                // Expanded shows the up arrow and collapsed shows the down arrow, each with its
                // normal and pressed theme images.
                normalRes = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_N : ResourceIds.IMG_ARROW_DOWN_N);
                pressedRes = MarketUtils.getThemeResId(owner.expanded ? ResourceIds.IMG_ARROW_UP_H : ResourceIds.IMG_ARROW_DOWN_H);
                DateUtils.setButtonImages(owner.cellViews.detailExpandButton, normalRes, pressedRes, 0);
                break;
        }
    }

}
