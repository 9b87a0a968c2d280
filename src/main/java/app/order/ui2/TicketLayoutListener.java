/*
 * Callbacks from the equity ticket to its host: height changes and order requests.
 */
package app.order.ui2;

import android.view.View;

import app.model5.OrderRecord;

public interface TicketLayoutListener {
    void applyHeight(View v, int height);

    void onOrderRequest(OrderRecord record);
}
