/*
 * Shows a trade log from a Quote2 as a table, newest entry first. The constructor inflates the
 * layout and makes this view the table's callbacks, so the table asks getRowCount for its size and
 * bindRow to fill each row. setDataContext moves the change registration to the new source, and
 * it, setTotalRow and a matching change from the source all bump changeCount. While the view is
 * attached, a timer runs a TaskRunner bound to this view every 100 ms.
 */
package com.taltelin.mobilecore.uicomponent.wsview.TLogTableView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.res.ViewIds;
import app.res.LayoutIds;

import app.layout.DateUtils;

import app.fund.ui.TableHolder;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.Timer;

import app.login.BaseView;

import app.enums.AppSettingKey;

import app.util.ColorUtil;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.quote5.QuoteHolder;
import app.model3.Quote2;
import app.model3.QuoteItem;

import app.session2.TaskRunner;

import app.util.MarketUtils;

import app.res.ResourceIds;

public class UCTLogTableView extends BaseView implements ChangeListener, TableCallbacks {
    public final TableHolder tableHolder;
    public Timer fpsTimer = null;
    public int changeCount = 0;
    public int maxRows = 0;
    public boolean highlightEnabled = false;
    public boolean highlightLatest = false;
    public Quote2 tlogData = null;

    public UCTLogTableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.tableHolder = new TableHolder();

        // Inflating with attachToRoot true places the layout inside this view, so the returned
        // root is this view and the table is looked up beneath it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutIds.uc_tlog_table_view, this, true);

        UITableView table = root.findViewById(ViewIds.viewTable);

        this.tableHolder.table = table;

        if (table != null) {
            table.callbacks = this;
        }
    }

    @Override
    public final int getRowCount(int section) {
        // The count spans minLogIndex through maxLogIndex inclusive. It is 0 with no data, with a
        // maxLogIndex of 0 or less, or when max is below min. A positive maxRows caps it: min 5
        // and max 12 give 8 rows, cut to 5 when maxRows is 5.
        int count = 0;
        if (null != this.tlogData) {
            if (this.tlogData.maxLogIndex > 0 && this.tlogData.maxLogIndex >= this.tlogData.minLogIndex) {
                count = this.tlogData.maxLogIndex - this.tlogData.minLogIndex + 1;
            }
        }

        if (this.maxRows > 0)
            count = Math.min(this.maxRows, count);

        return count;
    }

    @Override
    public final RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.uc_tlog_table_cell2, parent, false);
        QuoteHolder holder = new QuoteHolder(view);

        holder.highlighted = false;

        return holder;
    }

    @Override
    public final RowHolder createSectionHolder(UITableView table, ViewGroup parent) {
        return null;
    }

    @Override
    public final void bindSectionHeader(UITableView table, RowHolder holder, int section) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder holder) {

    }

    @Override
    public final void bindRow(UITableView table, RowHolder holder, int section, int row) {
        QuoteHolder qf = holder instanceof QuoteHolder ? (QuoteHolder) holder : null;
        if (qf != null) {
            // Every row gets the same fixed height, 25 scaled by MarketUtils.scaledInt.
            int viewWidth = MarketUtils.scaledInt(25);
            View v = qf.itemView;
            ColorUtil.setViewHeight(v, viewWidth);

            int lIndex;
            QuoteItem qi;
            // newest entry first: row 0 shows the highest log index
            if (this.tlogData != null && this.tlogData.maxLogIndex > 0)
                lIndex = this.tlogData.maxLogIndex - row;
            else
                lIndex = -1;

            qi = null;

            if (this.tlogData != null) {
                // A log index with no entry in tradeLogs, including the -1 used when there is no
                // data, binds a null source, the same value unbindRow sets.
                if (this.tlogData.tradeLogs.containsKey(lIndex))
                    qi = (QuoteItem) this.tlogData.tradeLogs.get(lIndex);
            }

            qf.setQuoteSource(qi);

            // Every row but the first gets color 0, and the first gets the highlight color only
            // when highlightLatest is set. Each bind therefore overwrites whatever fill a recycled
            // row carried.
            int color = 0;
            if (row == 0 && this.highlightLatest)
                color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_HIGHLIGHT);

            DateUtils.setFillColor(v, color, 1);
        }
    }

    @Override
    public final void unbindRow(RowHolder holder) {
        QuoteHolder qf = holder instanceof QuoteHolder ? (QuoteHolder) holder : null;

        if (qf != null) {
            // Detaches the holder from its QuoteItem when the table recycles it; bindRow sets a
            // new one when the holder is reused.
            qf.setQuoteSource(null);
        }
    }

    @Override
    public final void onRowsMoved(int fromPosition, int toPosition) {

    }

    @Override
    public final void onRowClicked(UITableView table, int section, int row) {

    }

    @Override
    public final void onScrolledBy(UITableView table, int dx) {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The timer exists only while the view is attached, because detaching cancels it.
        this.setFpsTimerEnabled(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.setFpsTimerEnabled(false);
    }

    public void setDataContext(Quote2 data) {
        // Registration moves only when the source changes, so the old Quote2 is unregistered
        // before the new one is registered for TLogs. changeCount still grows when the same object
        // is passed again.
        if (data != this.tlogData) {
            if (null != this.tlogData) {
                this.tlogData.unregisterAll(this);
                this.tlogData = null;
            }

            if (data != null) {
                this.tlogData = data;
                this.tlogData.register(this, AppSettingKey.TLogs);
            }
        }

        this.changeCount++;
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey property) {
        if (sender instanceof Quote2) {
            Quote2 quotes = (Quote2) sender;
            if (property != AppSettingKey.None && quotes != null) {
                // Only property ordinal 132 counts as a change, and every other property from the
                // source is ignored.
                switch (property.ordinal()) {
                    case 132:
                        this.changeCount++;
                        break;
                }
            }
        }
    }

    public final void setFpsTimerEnabled(boolean enabled) {
        if (enabled) {
            // The null check makes enabling idempotent, so a repeated attach does not start a
            // second timer. The first run is immediate, and later runs come every 100 ms.
            if (this.fpsTimer == null) {
                this.fpsTimer = new Timer("UCTlogTable_FPS");
                this.fpsTimer.schedule(new TaskRunner(17, UCTLogTableView.this), 0, 100);
            }
        } else {
            if (this.fpsTimer != null) {
                // A cancelled Timer cannot schedule again, so the field is nulled and a later
                // enable builds a fresh one; purge drops the cancelled task from its queue.
                this.fpsTimer.cancel();
                this.fpsTimer.purge();
                this.fpsTimer = null;
            }
        }
    }

    public void setTotalRow(int rows) {
        this.maxRows = rows;

        // A zero or negative total becomes 0, which getRowCount treats as no cap.
        if (this.maxRows <= 0)
            this.maxRows = 0;
        this.changeCount += 1;
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final void refreshAfterDelay() {

    }
}
