/*
 * A callback through which a chosen Order2 is passed to a listener.
 */
package app.portfolio.ui;

import app.order.Order2;

public interface OrderSelectListener {
	void onSelect(Order2 order);
}
