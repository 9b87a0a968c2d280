package app.detail;

import android.view.View;

import app.enums.Exchange;
import app.enums.Screen;

import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.Iterator;

/**
 * A task runnable to handle all actions in table.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int actionId;
    public final WatchlistFragment owner;

    public ClickHandler(WatchlistFragment owner, int actionId)
    {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                owner.dispatchEvent(Screen.EquityWatchlist, null);
                break;
            case 1: {
                // Clears the checked list
                synchronized (owner.checkedSymbols) {
                    synchronized (owner.symbols) {
                        // Clear the check list if all the items are selected, otherwise, select all items
                        boolean toAdd = owner.checkedSymbols.size() != owner.symbols.size();

                        owner.checkedSymbols.clear();

                        if (toAdd) {
                            Iterator<String> symbol = owner.symbols.iterator();
                            // Gets next stock code
                            while (symbol.hasNext()) {
                                String symbolToAdd = symbol.next();
                                // Codes are normalized before being stored so they match entries
                                // in the checked list.
                                String code = MarketUtils.normalizeCode(symbolToAdd, Exchange.None, 4);
                                owner.checkedSymbols.add(code);
                            }
                        }
                    }
                }
                // Refreshes the status of the select all button
                owner.updateSelectAllButton();
                // Refresh the table
                UITableView table = (UITableView) owner.viewHolder.tableView;
                if (table != null) {
                    table.reloadData();
                }
                break;
            }
            case 2:
                // DELETE ALL SYMBOLS IN THE CHECK LIST
                if (owner.currentProfile != null) {
                    synchronized (owner.checkedSymbols) {
                        if (owner.checkedSymbols.size() > 0) {
                            Iterator<String> symbol = owner.checkedSymbols.iterator();
                            // Gets next stock code
                            while (symbol.hasNext()) {
                                owner.currentProfile.removeSymbol(symbol.next(), true);
                            }
                        }

                        // Clears the checked list after deletion
                        owner.checkedSymbols.clear();
                    }

                    // Refresh list to remove deleted items
                    UITableView table = (UITableView) owner.viewHolder.tableView;
                    if (table != null) {
                        table.reloadData();
                    }
                }
                break;
            default:
                // Any action id other than 0, 1 or 2 opens the select dialog anchored to the
                // clicked view.
                owner.setSelectDialogVisible(v, true);
                break;
        }
    }
}
