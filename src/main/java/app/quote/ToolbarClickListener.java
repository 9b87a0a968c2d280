package app.quote;

import android.view.View;

/**
 * An {@link View.OnClickListener} implementation for responding
 * to clicks in multiple UI cases.
 */
public final class ToolbarClickListener implements View.OnClickListener {

    // Lifecycle Fields

    /**
     * A {@link #mode} indicating the purpose is to toggle the broker code
     * display and update the UI with {@link QuoteSnapFragment#updateBrokerCodeState()}.
     */
    private static final int MODE_8 = 0;

    /**
     * A {@link #mode} indicating the purpose is to toggle the detail quote view
     * and update with {@link QuoteSnapFragment#setExpanded(boolean)}.
     */
    private static final int MODE_10 = 1;

    /**
     * The mode used by this listener. This field is final.
     */
    public final int mode;

    
    // Other Fields

    /**
     * A field referencing the target quote view.
     */
    public final QuoteSnapFragment owner;


    // Lifecycle

    /**
     * Constructor using the view and a mode.
     * @param view The target quote view.
     * @param mode The mode used by this listener.
     */
    public ToolbarClickListener(QuoteSnapFragment view, int mode) {
        this.mode = mode;
        owner = view;
    }

    // View.OnClickListener

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case MODE_8:
                owner.brokerCodeVisible = !owner.brokerCodeVisible;
                owner.updateBrokerCodeState();
                break;

            case MODE_10:
                owner.setExpanded(!owner.expanded);
                break;

            default:
                // Refreshes the fragment when the click comes from a view
                if (view != null)
                    owner.onShown();

                break;
        }

    }

}
