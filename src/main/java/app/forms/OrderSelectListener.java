package app.forms;

import app.order.AccountBalance;

/**
 * Listener notified when an item is selected.
 */
public interface OrderSelectListener {

    /**
     * Called when an item is selected.
     *
     * @param order - the selected item.
     */
    void onItemSelected(AccountBalance order);

}
