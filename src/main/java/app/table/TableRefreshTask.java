/*
 * Runs one of several table updates on a TableBaseView, picked by the action code given at
 * construction. The updates cover attaching the adapter, stopping the refresh spinner, refreshing
 * data, marking loading finished, and relabelling the retry button.
 */
package app.table;

import android.view.View;
import android.widget.AbsListView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base2.TableViews;
import app.res.StringResIds;

public final class TableRefreshTask implements Runnable {
  public final int action;

  public final TableBaseView table;

  @Override
  public final void run() {
    switch (action) {
      // Attaches the adapter only when the views, list view and adapter all exist. The swipe
      // refresh layout is handed to the adapter only while it is enabled.
      case 2: {
        AbsListView absListView;
        TableAdapter adapter;
        TableViews views = table.views;
        if (views != null && (absListView = views.listView) != null && (adapter = table.adapter) != null) {
          absListView.setAdapter(adapter);
          if (table.adapter != null) {
            TableViews views2 = table.views;
            if (views2.refreshLayout.isEnabled()) {
              table.adapter.swipeRefresh = views2.refreshLayout;
            }
          }
        }
        break;
      }
      // Stops the pull-to-refresh spinner.
      case 3:
        table.views.refreshLayout.setRefreshing(false);
        break;
      // Action 4 calls the adapter directly. Action 0 does the same refresh but skips it when
      // there is no adapter.
      case 4: {
        TableAdapter adapter = table.adapter;
        adapter.notifyDataSetChanged();
        break;
      }
      case 0: {
        TableAdapter adapter = table.adapter;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
        break;
      }
      // Any code other than 0 to 4 relabels the retry button.
      default:
        table.views.retryButton.setText(StringResIds.BTN_LATEST);
        break;
      // Ends a load: sets load state 3 and clears the loading flag. The footer is made INVISIBLE,
      // so it keeps its layout space. Then the table recomputes its state.
      case 1:
        table.loadState = 3;
        table.loading = false;
        TableViews views = table.views;
        views.footerGroup.setVisibility(View.INVISIBLE);
        table.refreshState();
        break;
    }
  }

  public TableRefreshTask(TableBaseView table, int action) {
    this.action = action;
    this.table = table;
  }
}
