/*
 * Declares a single callback that receives an updated StockPosition.
 */
package app.portfolio.ui;

import app.order.StockPosition;

public interface PositionListener {
    public void onPositionUpdated(StockPosition stockPosition);
}
