/*
 * Routes the order book's toolbar buttons by action code. Code 0 clears the checked ids and
 * switches to view mode 2. Code 1 toggles select-all while holding a lock on checkedOrderIds, then
 * copies the ids into the adapter and refreshes the header. Code 2 returns to mode 1 and, when ids
 * are checked, passes them to the multi-cancel popover. Any other code only returns to mode 1.
 */
package app.order.ui;

import android.view.View;

import app.order.Order2;
import app.popover.PopupAlignment;

import java.util.ArrayList;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int action;
    public final OrderBookFragment owner;

    public ToolbarClickListener(OrderBookFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                OrderBookFragment owner = this.owner;
                ArrayList<String> ids = owner.checkedOrderIds;
                if (ids.size() > 0) {
                    ids.clear();
                }
                owner.setViewMode(2);
                break;
            }
            case 1: {
                OrderBookFragment owner = this.owner;
                synchronized (owner.checkedOrderIds) {
                    ArrayList<Order2> allOrders = owner.getCheckedOrders();
                    // With 3 of 5 orders checked, the counts differ and all 5 are selected. With
                    // all 5 checked, the list is left cleared.
                    boolean selectAll = owner.checkedOrderIds.size() != allOrders.size();
                    owner.checkedOrderIds.clear();

                    if (selectAll) {
                        for (Order2 order : allOrders) {
                            owner.checkedOrderIds.add(order.orderKey);
                        }
                    }
                }

                OrderListAdapter adapter = owner.adapter;
                if (adapter != null) {
                    ArrayList<String> ids = owner.checkedOrderIds;
                    // The adapter keeps its own copy of the ids, so it is rewritten and notified
                    // after each toggle.
                    ArrayList<String> target = adapter.selectedCodes;
                    target.clear();
                    if (ids != null && ids.size() > 0) {
                        target.addAll(ids);
                    }
                    owner.adapter.notifyDataSetChanged();
                }

                owner.updateSelectionHeader();
                break;
            }
            case 2: {
                OrderBookFragment owner = this.owner;
                owner.setViewMode(1);
                ArrayList<String> orderIds = owner.checkedOrderIds;
                if (orderIds.size() > 0) {
                    owner.multiCancelHandler.onExtraData(orderIds);
                    // The popover is 500 high on device class 3 and 1050 high otherwise, and
                    // always 650 wide.
                    int popoverHeight = owner.settings.deviceClass == 3 ? 500 : 1050;
                    owner.showPopover(popoverHeight, 650, null, owner.multiCancelHandler, PopupAlignment.None, false);
                }
                break;
            }
            default: {
                owner.setViewMode(1);
            }
        }
    }
}
