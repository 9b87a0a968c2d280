/*
 * Applies one height value to a view inside the equity ticket screen's compositeView, picking the
 * target view by kind: 0 the order queue, 1 the basic quote view, any other kind row1Layout.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;

/** @param kind 0=setViewHeight(height, orderQueueView), 1=setViewHeight(height, quoteBasicView), default=setViewHeight(height, row1Layout) */
public final class ViewUpdater implements Runnable {
	public final EquityTicketFragment owner;
	public final int value;
	public final int kind;

	public ViewUpdater(EquityTicketFragment owner, int value, int kind) { this.owner = owner; this.value = value; this.kind = kind; }

	@Override
	public final void run() {
		// The null checks differ by branch: kind 1 needs both views, kind 0 checks only
		// compositeView, and the default checks only row1Layout while assuming compositeView is
		// set.
		switch (kind) {
            case 0:
                QuoteScreenViews orderBook = owner.quoteViews;
                if (orderBook.compositeView != null) orderBook.compositeView.setViewHeight(value, orderBook.orderQueueView);
                break;
            case 1:
                QuoteScreenViews quoteView = owner.quoteViews;
                if (quoteView.quoteBasicView != null && quoteView.compositeView != null) quoteView.compositeView.setViewHeight(value, quoteView.quoteBasicView);
                break;
            default:
                QuoteScreenViews views = owner.quoteViews;
                if (views.row1Layout != null) views.compositeView.setViewHeight(value, views.row1Layout);
                break;
		}
	}
}
