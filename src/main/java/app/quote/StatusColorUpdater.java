/*
 * Applies a status label's text, themed background and text color when run. Mode 0 updates a
 * QuoteSnapFragment's mode label, and any other mode updates a UCStatusView's mode label. The
 * target is cast to the type the mode implies, so a mismatched pair throws ClassCastException.
 * background is a theme key resolved through MarketUtils.getThemeResId, while textColor is applied
 * directly as a color value.
 */
package app.quote;

import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.base2.ChangeListener;
import app.ui.refresh.BrowserViews;
import app.util.MarketUtils;

/**
 * A Runnable that updates the text, background and text color of a
 * status label, either on a {@link QuoteSnapFragment} or a {@link UCStatusView}.
 */
public final class StatusColorUpdater implements Runnable {

    // Lifecycle Fields

    /**
     * The mode used by this task. This field is final.
     */
    public final int mode;


    
    // Other Fields

    /**
     * A field referencing the quote fragment or status view to update.
     */
    public final ChangeListener target;

    /**
     * A field containing the status label text.
     */
    public final String s;

    /**
     * A field containing the theme key of the status label background.
     */
    public final int background;

    /**
     * A field containing the status label text color.
     */
    public final int textColor;

    // Lifecycle

    /**
     * Constructor using the shared and essential fields.
     * @param target The quote fragment or status view to update.
     * @param s The status label text.
     * @param background The theme key of the status label background.
     * @param textColor The status label text color.
     * @param mode The mode.
     */
    public StatusColorUpdater(ChangeListener target, String s, int background, int textColor, int mode) {
        this.mode = mode;
        this.target = target;
        this.s = s;
        this.background = background;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        QuoteSnapFragment quoteView;
        CellViews views;
        TextView textView;
        UCStatusView statusView;
        BrowserViews views1;

        switch (mode) {
            case 0:
                quoteView = (QuoteSnapFragment)target;
                views = quoteView.cellViews;
                textView = views.modeLabel;

                // A missing label skips all three updates. On the fragment, the text goes through
                // setTextAsync rather than a direct setText.
                if (textView != null) {
                    quoteView.setTextAsync(textView, s);
                    views.modeLabel.setBackgroundResource(MarketUtils.getThemeResId(background));
                    views.modeLabel.setTextColor(textColor);
                }

                break;

            default:
                statusView = (UCStatusView) target;
                views1 = statusView.views;
                textView = views1.modeLabel;

                // On the status view, the text is set directly on the label, and the same null
                // guard skips all three updates.
                if (textView != null) {
                    textView.setText(s);
                    views1.modeLabel.setBackgroundResource(MarketUtils.getThemeResId(background));
                    views1.modeLabel.setTextColor(textColor);
                }
                break;
        }
    }
}
