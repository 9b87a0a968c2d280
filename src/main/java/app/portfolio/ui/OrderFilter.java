/*
 * Filters order ids for an orderbook view. Each element must be a String id for which the view's
 * data store returns a non-null order whose client id passes the equalsIfNotEmpty check against
 * the view's data context.
 */
package app.portfolio.ui;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.util.Date;

import app.order.Order2;
import app.util.Filter2;
import app.util.MarketUtils;

final public class OrderFilter implements Filter2 {
	public final OrderbookView view;
	public final Date since;
	public OrderFilter(final OrderbookView view, final Date since) {
		this.view = view;
		this.since = since;
	}
	@Override
	public boolean test(final Object e) {
		if (!(e instanceof String)) return false;
		final String id = (String) e;
		final Order2 order = view.dataStore.getOrAddOrder(id, false, this.view.derivatives, this.view.stockOptions);
		if (order == null || !MarketUtils.equalsIfNotEmpty(order.clientId, view.dataContext)) return false;
		// Derivative and stock-option views skip the date test. Otherwise Date.compareTo yields -1
		// only when the validity time is before since, so an order valid from exactly since gives
		// 0 and passes.
		return (view.derivatives || view.stockOptions || order.validityTime.compareTo(since) != -1);
	}
}
