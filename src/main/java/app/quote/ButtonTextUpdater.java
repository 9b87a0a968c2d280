/*
 * Holds every value from construction, so each run() reapplies the same label, visibility and
 * padding to the market selector button; nothing changes when btnPriraLor is null.
 */
package app.quote;

import android.view.View;
import android.widget.Button;

import app.layout.DateUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Runnable that sets the text, visibility, color and down-arrow drawable of the host.s market selector button (btnPriraLor)
 * view, treated as a Button.
 */
public final class ButtonTextUpdater implements Runnable {
    public final QuoteFragment host;
    public final String text;
    public final boolean visible;
    public final int leftPadding;
    public final int topPadding;

    public ButtonTextUpdater(QuoteFragment host, String text, boolean visible, int leftPadding, int topPadding) {
        this.host = host;
        this.text = text;
        this.visible = visible;
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
    }

    @Override
    public void run() {
        HistOrderBookViews views = host.views;
        if (views.btnPriraLor != null) {
            views.btnPriraLor.setText(text);
            // Hiding uses GONE, so the button stops taking layout space instead of leaving a gap.
            views.btnPriraLor.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The text colour is read from the current theme on every run, so a theme switch shows
            // up the next time this runs.
            int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_TOP_H);
            views.btnPriraLor.setTextColor(color);
            int arrowResId = DrawableIds.ic_mx_arrow_down_white;
            Button button = views.btnPriraLor;
            // leftPadding and topPadding are passed straight through, together with 0 and the
            // down-arrow drawable id.
            DateUtils.setCompoundDrawables(button, leftPadding, topPadding, 0, arrowResId);
        }
    }
}
