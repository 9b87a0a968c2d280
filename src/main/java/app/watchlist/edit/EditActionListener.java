/*
 * Handles clicks on the four buttons of the watchlist edit page: back, confirm, select-all and
 * delete. Each instance holds its fragment and an action code, and onClick branches on that code.
 * Every branch reads or changes the fragment's shared state (editingList, allItems,
 * selectedItems). Branches that change the selection then post a table reload and refresh the
 * select-all label.
 */
package app.watchlist.edit;

import android.view.View;

import app.model3.SymbolListModel;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class EditActionListener implements View.OnClickListener {
    public final int action;
    public final WatchlistEditFragment fragment;

    public EditActionListener(WatchlistEditFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // WatchlistEditFragment.onViewCreated wires the codes as follows: 0 back, 1 confirm, 2
        // select all, and 3 delete. Any code other than 0 to 2 takes the delete branch.
        switch (action) {
            case 0: {
                int defaultAction = WatchlistEditFragment.DEFAULT_ACTION;
                fragment.closePopupPage();
                return;
            }
            case 1: {
                SymbolListModel list;

                WatchlistEditFragment fragment = this.fragment;

                list = fragment.editingList;


                if (list != null) {
                    // The fragment's current row order, including any drag swaps, is written back
                    // into the model before it is synced and sent. With no model, the page just
                    // closes.
                    list.setList(fragment.allItems, true);
                    fragment.editingList.syncLists(false);

                    fragment.sendCommand(fragment.editingList);
                }


                fragment.closePopupPage();
                return;
            }
            case 2: {
                WatchlistEditFragment fragment = this.fragment;
                // Everything is selected unless every row is already selected. For example, with 3
                // of 5 selected, all 5 become selected; with 5 of 5 selected, the selection is
                // cleared.
                int selectAll = (fragment.selectedItems.size() != fragment.allItems.size()) ? 1 : 0;

                ArrayList selected = fragment.selectedItems;


                // The selection list's own monitor is the lock. onRowClicked and onResume also
                // change it under that lock.
                synchronized (selected) {
                    if (fragment.selectedItems.size() > 0) {
                        fragment.selectedItems.clear();
                    }

                    if (selectAll != 0) {
                        fragment.selectedItems.addAll(fragment.allItems);
                    }
                }

                MarketUtils.runOnUiThread(new EditRefreshTask(fragment, 0));
                fragment.updateSelectAllLabel();
                return;
            }
            default: {
                WatchlistEditFragment fragment = this.fragment;

                // Without a model, nothing is removed and neither the table nor the label is
                // refreshed.
                if (fragment.editingList != null) {
                    synchronized (fragment.selectedItems) {
                        if (fragment.selectedItems.size() > 0) {
                            ArrayList selected = fragment.selectedItems;

                            Iterator iterator = selected.iterator();
                            while (iterator.hasNext()) {
                                String symbol = (String) iterator.next();
                                fragment.editingList.removeSymbol(symbol, true);
                            }
                        }
                        // The selection is cleared even when it was already empty, so no removed
                        // symbol stays selected.
                        fragment.selectedItems.clear();
                    }

                    MarketUtils.runOnUiThread(new EditRefreshTask(fragment, 0));

                    fragment.updateSelectAllLabel();
                }
                return;
            }
        }
    }
}
