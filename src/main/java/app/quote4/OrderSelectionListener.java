/*
 * Callback that receives the order-queue level a user tapped.
 */
package app.quote4;

import app.model3.Quote;

public interface OrderSelectionListener
{
    void onOrderSelected(Quote level);
}
