package app.base;

import android.view.View;
import android.widget.TextView;

import app.quote.ui.QuoteHKFragment;

/**
 * Posted to the UI thread when the HK quote page's symbol changes (kind 3): puts the exchange
 * label text into the page's market label and shows it, or hides it when there is nothing to show
 * (derivatives, CBBCs, or an exchange without a label).
 */
public final class BaseUiTask implements Runnable
{
    public final Object owner;
    public final String text;
    public final boolean visible;

    /**
     * kind is not stored. This task always acts on a QuoteHKFragment.
     */
    public BaseUiTask(Object owner, String text, boolean visible, int kind)
    {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        TextView label = ((QuoteHKFragment) this.owner).views.marketLabel;
        // The page's views may be gone by the time the task runs.
        if (label == null)
            return;
        label.setText(this.text);
        // GONE rather than INVISIBLE, so a hidden label gives up its space in the layout.
        label.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
