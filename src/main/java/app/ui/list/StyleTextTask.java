package app.ui.list;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.util.MarketUtils;

/**
 * Posted to the UI thread to set a label's text together with its style
 * (gravity, color, pixel size, no font padding) taken from the owning
 * {@link PairDataView}. Every mode applies the same styling.
 */
public final class StyleTextTask implements Runnable {

    public final int mode;
    public final PairDataView owner;
    public final TextView label;
    public final String text;

    public StyleTextTask(PairDataView owner, TextView label, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.label = label;
        this.text = text;
    }

    @Override
    public void run() {
        String t = text;
        TextView target = label;
        PairDataView v = owner;

        // Both branches apply the same text and styling, so the mode value makes no difference
        // here.
        switch (mode) {
            case 0:
                target.setText(t);
                target.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                target.setTextColor(MarketUtils.getThemeColor(v.capColor));
                // The size is read as raw pixels, so the owner's fontSize must already be in px
                // and not sp.
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.fontSize);
                // With font padding off, the line height follows the glyphs, so labels of one size
                // line up.
                target.setIncludeFontPadding(false);
                break;

            default:
                target.setText(t);
                target.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                target.setTextColor(MarketUtils.getThemeColor(v.capColor));
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.fontSize);
                target.setIncludeFontPadding(false);
                break;
        }
    }
}
