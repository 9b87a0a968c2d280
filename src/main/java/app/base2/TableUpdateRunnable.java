/*
 * Applies one of three follow-up updates to a CustTableBaseView's views when it runs, picked by
 * the action code: finish loading, reset the latest label, or stop the refresh indicator.
 */
package app.base2;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.res.StringResIds;

public final class TableUpdateRunnable implements Runnable
{
    public final int action;
    public final CustTableBaseView table;

    public TableUpdateRunnable(final CustTableBaseView tbl, final int act)
    {
        action = act;
        table = tbl;
    }

    @Override
    public final void run()
    {
        switch (this.action)
        {
            case 0:
                // The load flags are set before refreshTable() is called; INVISIBLE hides the
                // loading view but keeps its layout space.
                table.loadState = 3;
                table.loading = false;
                table.views.loadingView.setVisibility(View.INVISIBLE);
                table.refreshTable();
                break;

            case 1:
                table.views.latestLabel.setText(StringResIds.BTN_LATEST);
                break;

            // Every action other than 0 or 1 lands here.
            default:
                table.views.refreshLayout.setRefreshing(false);
                break;
        }
    }
}
