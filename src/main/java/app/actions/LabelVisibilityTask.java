package app.actions;

import android.widget.Button;

import app.quote.ui.QuoteHKFragment;

/**
 * Posted to the UI thread when the HK quote page's underlying symbol changes (kind 10): the
 * underlying-stock button keeps the underlying code in its tag and takes the given visibility
 * (View.VISIBLE for a warrant or CBBC with a numeric underlying code, View.INVISIBLE otherwise).
 */
public final class LabelVisibilityTask implements Runnable {
    public final Object owner;
    public final String text;
    public final int visibility;

    /**
     * kind is not stored. This task always acts on a QuoteHKFragment.
     */
    public LabelVisibilityTask(Object owner, String text, int visibility, int kind) {
        this.owner = owner;
        this.text = text;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        Button button = ((QuoteHKFragment) this.owner).views.udrlyStockButton;
        // The page's views may be gone by the time the task runs.
        if (button == null) {
            return;
        }
        // The tag is set before the visibility, so the code is updated even when the button is
        // then hidden.
        button.setTag(this.text);
        button.setVisibility(this.visibility);
    }
}
