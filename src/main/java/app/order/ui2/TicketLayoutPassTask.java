/*
 * Deferred layout pass for the equity ticket input view. It chains the rows vertically with
 * RelativeLayout BELOW rules, and sets each optional row's visibility from the flags and order
 * type fixed at construction. While doing so it adds up the pixel height of everything shown. The
 * total is handed to the view's listener together with anchorView.
 */
package app.order.ui2;

import android.view.View;
import android.widget.RelativeLayout;

import app.base.BasePageFragment;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketLayoutPassTask implements Runnable {
    public final View anchorView;
    public final int extraHeight;
    public final int gap;
    public final UCTicketEquityInputView inputView;
    public final int offset;
    public final int rowHeight;
    public final boolean showFlag;
    public final boolean showFlagTwo;
    public final boolean showFlagThree;
    public final int spacing;

    public TicketLayoutPassTask(UCTicketEquityInputView inputView, int spacing, int gap, boolean showFlag, int rowHeight, boolean showFlagTwo, boolean showFlagThree, int extraHeight, int offset, View anchorView) {
        this.inputView = inputView;
        this.spacing = spacing;
        this.gap = gap;
        this.showFlag = showFlag;
        this.rowHeight = rowHeight;
        this.showFlagTwo = showFlagTwo;
        this.showFlagThree = showFlagThree;
        this.extraHeight = extraHeight;
        this.offset = offset;
        this.anchorView = anchorView;
    }

    // Stacks the visible rows below each other and reports the summed height to the listener.
    @Override
    public final void run() {
        int lastId;
        int spreadRowId;
        TicketEquityViews views = this.inputView.views;
        View selectView = views.viewSelect;
        int currentY;
        // The selector is the only row that is measured. Every other row adds a fixed height
        // passed in by the caller. Without a selector, both the height and the anchor id start at
        // 0.
        if (selectView != null) {
            RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
            views.viewSelect.measure(0, -2);
            currentY = views.viewSelect.getMeasuredHeight() + this.spacing;
            lastId = views.viewSelect.getId();
        } else {
            currentY = 0;
            lastId = 0;
        }
        View gtdRow = views.viewGtd;
        // The GTD row adds gap plus spacing only while hideGtd is false. It does not receive a
        // layout rule here; it only becomes the anchor for the next row.
        if (gtdRow != null && !this.inputView.hideGtd) {
            currentY += this.gap + this.spacing;
            lastId = gtdRow.getId();
        }
        View spreadRow = views.containerExtra;
        // The spread row's id is kept so the price and quantity rows can sit to its left while
        // showFlag is set.
        if (spreadRow != null) {
            int id = spreadRow.getId();
            views.containerExtra.setVisibility(this.showFlag ? View.VISIBLE : View.GONE);
            spreadRowId = id;
        } else {
            spreadRowId = 0;
        }
        View priceRow = views.containerPrice1;
        // The price-1 row counts twice rowHeight plus spacing, and it is placed only when its up
        // button also exists.
        if (priceRow != null && views.btnPriceUp1 != null) {
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) priceRow.getLayoutParams();
            // BELOW places this row under the last row placed; LEFT_OF keeps it left of the
            // spread row.
            priceParams.addRule(RelativeLayout.BELOW, lastId);
            if (this.showFlag) {
                priceParams.addRule(RelativeLayout.LEFT_OF, spreadRowId);
            }
            views.containerPrice1.setLayoutParams(priceParams);
            currentY += this.rowHeight + this.rowHeight + this.spacing;
            lastId = views.containerPrice1.getId();
        }
        View extraRow1 = views.containerPrice2;
        // Each optional price row is hidden with GONE when its flag is false. It is then neither
        // chained nor counted, so the next row anchors to the last row that was placed.
        if (extraRow1 != null) {
            extraRow1.setVisibility(this.showFlagTwo ? View.VISIBLE : View.GONE);
            if (this.showFlagTwo) {
                RelativeLayout.LayoutParams extraParams1 = (RelativeLayout.LayoutParams) views.containerPrice2.getLayoutParams();
                extraParams1.addRule(RelativeLayout.BELOW, lastId);
                if (this.showFlag) {
                    extraParams1.addRule(RelativeLayout.LEFT_OF, spreadRowId);
                }
                views.containerPrice2.setLayoutParams(extraParams1);
                currentY += this.rowHeight + this.spacing;
                lastId = views.containerPrice2.getId();
            }
        }
        View extraRow2 = views.containerPrice3;
        if (extraRow2 != null) {
            extraRow2.setVisibility(this.showFlagThree ? View.VISIBLE : View.GONE);
            if (this.showFlagThree) {
                RelativeLayout.LayoutParams extraParams2 = (RelativeLayout.LayoutParams) views.containerPrice3.getLayoutParams();
                extraParams2.addRule(RelativeLayout.BELOW, lastId);
                if (this.showFlag) {
                    extraParams2.addRule(RelativeLayout.LEFT_OF, spreadRowId);
                }
                views.containerPrice3.setLayoutParams(extraParams2);
                currentY += this.rowHeight + this.spacing;
                lastId = views.containerPrice3.getId();
            }
        }
        View extraRow3 = views.containerQty;
        // The quantity row has no flag; whenever the view exists, it is always chained and
        // counted.
        if (extraRow3 != null) {
            RelativeLayout.LayoutParams extraParams3 = (RelativeLayout.LayoutParams) extraRow3.getLayoutParams();
            extraParams3.addRule(RelativeLayout.BELOW, lastId);
            if (this.showFlag) {
                extraParams3.addRule(RelativeLayout.LEFT_OF, spreadRowId);
            }
            views.containerQty.setLayoutParams(extraParams3);
            currentY += this.rowHeight + this.spacing;
            lastId = views.containerQty.getId();
        }
        View spreadInfoRow = views.containerMultiplier;
        if (spreadInfoRow != null) {
            // The multiplier row is shown only for futures or spread orders with a price
            // available. It adds extraHeight plus spacing.
            spreadInfoRow.setVisibility((this.inputView.isFutures || this.inputView.isSpreadOrder) && this.inputView.priceAvailable ? View.VISIBLE : View.GONE);
            if ((this.inputView.isFutures || this.inputView.isSpreadOrder) && this.inputView.priceAvailable) {
                RelativeLayout.LayoutParams spreadInfoParams = (RelativeLayout.LayoutParams) views.containerMultiplier.getLayoutParams();
                spreadInfoParams.addRule(RelativeLayout.BELOW, lastId);
                views.containerMultiplier.setLayoutParams(spreadInfoParams);
                currentY += this.extraHeight + this.spacing;
                lastId = views.containerMultiplier.getId();
            }
        }
        View buyingPowerRow = views.viewPreMkt;
        // This row counts only when it is not GONE, so TicketVisibilityTask should run first for
        // the total to match what is shown. It does not become an anchor.
        if (buyingPowerRow != null && buyingPowerRow.getVisibility() != View.GONE) {
            currentY += this.rowHeight;
        }
        View quoteRow = views.containerAmount;
        if (quoteRow != null) {
            // The amount row is the opposite case: it is shown only when the order is neither
            // futures nor spread, and then adds twice spacing plus offset.
            quoteRow.setVisibility((this.inputView.isFutures || this.inputView.isSpreadOrder) ? View.GONE : View.VISIBLE);
            if (!this.inputView.isFutures && !this.inputView.isSpreadOrder) {
                currentY += (this.spacing * 2) + this.offset;
                lastId = views.containerAmount.getId();
            }
        }
        if (views.quoteLeft != null) {
            currentY += this.spacing + this.rowHeight;
        }
        // The listener must implement TicketLayoutListener, because the cast fails otherwise.
        // Worked example with spacing 10, gap 40, rowHeight 50 and offset 20, a selector measuring
        // 60, GTD shown, price 2 shown, price 3 hidden, the quote row present and a plain equity
        // order: 70, then 120, 230, 290, 350, 400 after the visible pre-market row, 440 and 500.
        BasePageFragment listener = this.inputView.listener;
        if (listener != null) {
            ((TicketLayoutListener) listener).applyHeight(this.anchorView, currentY);
        }
    }
}
