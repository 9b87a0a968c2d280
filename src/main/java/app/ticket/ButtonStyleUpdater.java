/*
 * Restyles the order ticket's side-dependent views from resource ids captured at construction, as
 * a Runnable a caller can post to run later. The constructor only stores the ten values. run()
 * branches on isBuy: one branch restyles the contract layout and its two rows, the other restyles
 * the standard layout, its stock rows and its tags. Both branches give the same left and right
 * visibilities to the four markers.
 */
package app.ticket;

import app.res.DrawableIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ButtonStyleUpdater implements Runnable {
    public final boolean isBuy;
    /**
     * leftBgRes, rightBgRes and textColorRes are passed through MarketUtils.getThemeResId or
     * getThemeColor inside run(), so that lookup happens when the task runs, not when it is built.
     */
    public final int leftBgRes;
    /**
     * Takes View visibility constants; leftVisibility goes to both left markers and
     * rightVisibility to both right markers in either branch.
     */
    public final int leftVisibility;
    public final OrderTicketFragment host;
    public final int rightBgRes;
    public final int rightVisibility;
    /**
     * Used only in the non-buy branch, where sideRes goes to sideButton.setText and sideTextRes to
     * its setBackgroundResource, so sideRes must be a string id and sideTextRes a drawable id.
     */
    public final int sideRes;
    public final int sideTextRes;
    /**
     * Applied to the three tag views only in the non-buy branch; the buy branch leaves the tags
     * untouched.
     */
    public final int tagVisibility;
    public final int textColorRes;

    public ButtonStyleUpdater(OrderTicketFragment viewHost, boolean isBuy, int leftBgRes, int rightBgRes, int textColorRes, int leftVisibility, int rightVisibility, int sideRes, int sideTextRes, int tagVisibility) {
        super();
        this.host = viewHost;
        this.isBuy = isBuy;
        this.leftBgRes = leftBgRes;
        this.rightBgRes = rightBgRes;
        this.textColorRes = textColorRes;
        this.leftVisibility = leftVisibility;
        this.rightVisibility = rightVisibility;
        this.sideRes = sideRes;
        this.sideTextRes = sideTextRes;
        this.tagVisibility = tagVisibility;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Buy branch: the buy and sell buttons get fixed labels and drawables, so sideRes and
        // sideTextRes are ignored here. Each view is null-checked, so a layout without one of them
        // skips it and carries on.
        if (this.isBuy) {
            if (this.host.views.futuresBuyButton != null) {
                this.host.views.futuresBuyButton.setText(StringResIds.BTN_BUY);
                this.host.views.futuresBuyButton.setBackgroundResource(DrawableIds.btn_buy);
            }
            if (this.host.views.futuresSellButton != null) {
                this.host.views.futuresSellButton.setText(StringResIds.BTN_SELL);
                this.host.views.futuresSellButton.setBackgroundResource(DrawableIds.btn_sell);
            }
            if (this.host.views.contractLayout != null) {
                // leftBgRes styles the outer contract layout, while rightBgRes styles both inner
                // rows below it.
                this.host.views.contractLayout.setBackgroundResource(MarketUtils.getThemeResId(this.leftBgRes));
            }
            if (this.host.views.contractRow1 != null) {
                this.host.views.contractRow1.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
            }
            if (this.host.views.contractLabel1 != null) {
                this.host.views.contractLabel1.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
            }
            if (this.host.views.contractRow2 != null) {
                this.host.views.contractRow2.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
            }
            if (this.host.views.contractLabel2 != null) {
                this.host.views.contractLabel2.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
            }
            if (this.host.views.leftMarker1 != null) {
                this.host.views.leftMarker1.setVisibility(this.leftVisibility);
            }
            if (this.host.views.leftMarker2 != null) {
                this.host.views.leftMarker2.setVisibility(this.leftVisibility);
            }
            if (this.host.views.rightMarker1 != null) {
                this.host.views.rightMarker1.setVisibility(this.rightVisibility);
            }
            if (this.host.views.rightMarker2 != null) {
                this.host.views.rightMarker2.setVisibility(this.rightVisibility);
                return;
            }
            return;
        }
        // Non-buy branch: sideButton, standardLayout and the four markers are dereferenced without
        // checks, so they must exist whenever this branch runs, or a NullPointerException stops
        // run() before the optional rows are styled.
        this.host.views.sideButton.setText(this.sideRes);
        this.host.views.sideButton.setBackgroundResource(this.sideTextRes);
        this.host.views.standardLayout.setBackgroundResource(MarketUtils.getThemeResId(this.leftBgRes));
        this.host.views.leftMarker1.setVisibility(this.leftVisibility);
        this.host.views.leftMarker2.setVisibility(this.leftVisibility);
        this.host.views.rightMarker1.setVisibility(this.rightVisibility);
        this.host.views.rightMarker2.setVisibility(this.rightVisibility);
        // The six stock rows, four labels and three tags are optional; each missing one is skipped
        // and the rest are still styled.
        if (this.host.views.stockRow1 != null) {
            this.host.views.stockRow1.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockRow2 != null) {
            this.host.views.stockRow2.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockRow3 != null) {
            this.host.views.stockRow3.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockRow4 != null) {
            this.host.views.stockRow4.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockRow5 != null) {
            this.host.views.stockRow5.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockRow6 != null) {
            this.host.views.stockRow6.setBackgroundResource(MarketUtils.getThemeResId(this.rightBgRes));
        }
        if (this.host.views.stockLabel1 != null) {
            this.host.views.stockLabel1.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
        }
        if (this.host.views.stockLabel2 != null) {
            this.host.views.stockLabel2.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
        }
        if (this.host.views.stockLabel3 != null) {
            this.host.views.stockLabel3.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
        }
        if (this.host.views.stockLabel4 != null) {
            this.host.views.stockLabel4.setTextColor(MarketUtils.getThemeColor(this.textColorRes));
        }
        if (this.host.views.tagView1 != null) {
            this.host.views.tagView1.setVisibility(this.tagVisibility);
        }
        if (this.host.views.tagView2 != null) {
            this.host.views.tagView2.setVisibility(this.tagVisibility);
        }
        if (this.host.views.tagView3 != null) {
            this.host.views.tagView3.setVisibility(this.tagVisibility);
        }
    }
}
