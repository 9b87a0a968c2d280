/*
 * Runs one of two UI updates on a StockSearchFragment, chosen by mode. Mode 0 copies the
 * fragment's keyword into the search input and, when the keyword is not blank, hides a layout. Any
 * other mode asks the fragment's table to refresh twice, with codes 3 and 1.
 */
package app.stocksearch;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.table.TableRefreshTask;
import app.text.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class ViewUpdater implements Runnable {

    public final int mode;
    public final StockSearchFragment owner;

    public ViewUpdater(StockSearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        int k = this.mode;

        switch (k) {
            case 0:
                StockSearchFragment v0 = this.owner;
                // Slot e of the view holder must hold a CustEditText and slot f a RelativeLayout;
                // a null f is tolerated, a null e is not.
                CustEditText searchInput = (CustEditText) v0.viewHolder.e;
                String keyword = v0.keyword;
                searchInput.setText(keyword);

                if (!StringUtils.isBlank(v0.keyword)) {
                    RelativeLayout clearLayout = (RelativeLayout) v0.viewHolder.f;
                    if (clearLayout != null) {
                        clearLayout.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                StockSearchFragment v1 = this.owner;
                TableBaseView table = v1.tableView;
                Activity activity = table.activity;
                TableRefreshTask setTask = new TableRefreshTask(table, 3);
                // runOnUiThread runs the first task at once when already on the UI thread and
                // posts it otherwise.
                activity.runOnUiThread(setTask);

                TableBaseView tv = v1.tableView;
                TableRefreshTask refreshTask = new TableRefreshTask(tv, 1);
                // Posting with zero delay queues the second task behind work already in the view's
                // message queue instead of running it inline.
                tv.postDelayed(refreshTask, 0L);
                break;
        }
    }
}
