/*
 * A Runnable that toggles views on the owning fragment: mode 0 swaps the icon and close button,
 * and any other mode shows or hides the footer. Hidden views use INVISIBLE, so they keep their
 * layout space.
 */
package app.fundamental;

import android.view.View;
import android.widget.ImageView;

import app.layout.DateUtils;

public final class VisibilityUpdater implements Runnable {

    public final boolean visible;
    public final FundamentalFragment owner;
    public final int mode;

    public VisibilityUpdater(FundamentalFragment owner, boolean visible, int mode) {
        super(); this.mode = mode;

        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        FundamentalFragment owner = this.owner;
        boolean visible = this.visible;
        int hidden = View.INVISIBLE;
        switch (this.mode) {
            case 0:
                ImageView iconView = owner.views.iconView;
                // The icon follows visible and the close button takes the opposite state, so when
                // both exist exactly one of them shows.
                if (iconView != null) iconView.setVisibility(visible ? View.VISIBLE : hidden);

                View closeButton = owner.views.closeButton;
                if (closeButton != null) closeButton.setVisibility(visible ? hidden : View.VISIBLE);
                break;
            default:
                // the footer shows only when not visible and no quote details are available
                boolean hasInfo = (owner.currentQuote != null && owner.selection != null &&
                        !DateUtils.isEmpty(owner.currentDate));
                // With visible false and any of the quote, selection or date missing, the footer
                // appears; all three present hides it.
                View footerView = owner.views.footerView;
                if (footerView != null)
                    footerView.setVisibility(!visible && !hasInfo ? View.VISIBLE : hidden);
                break;
        }
    }
}
