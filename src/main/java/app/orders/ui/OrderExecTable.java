/*
 * Displays the executions of one order as a single-section table sorted by execution time.
 * setDataContext subscribes to the order's OrderExecs change. That change, and the setDataContext
 * call itself, copy the order's execution list into sourceRows. onUpdate then copies sourceRows
 * into visibleRows, sorts it and posts a UiTask to the UI thread. The table widget calls back
 * through TableCallbacks to count rows, create header and row holders, and bind each ExecRowHolder
 * to the Trade3 at its position. Unbinding hands the holder null so it stops listening to its
 * trade.
 */
package app.orders.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.SortOrder;
import app.fund.ui.TableHolder;
import app.fund.ui.UiTask;
import app.futures.hkex.FieldComparator;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.login.BaseView;
import app.order.Order2;
import app.order.Trade3;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the list of executions belonging to a single order in a table format
 * consistent with the rest of the application.
 */
public final class OrderExecTable extends BaseView implements ChangeListener, TableCallbacks {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Wraps the UITableView found in the constructor. Its table may be null if the layout has no
     * viewTable, so every use below checks it first.
     */
    public final TableHolder tableHost = new TableHolder();

    // Raw rows
    public final ArrayList sourceRows = new ArrayList();
    // Rows ready for display.
    public final ArrayList visibleRows = new ArrayList();

    // The field to sort on.
    public final AppSettingKey sortField;
    /**
     * Set to ascending in the constructor; onUpdate passes only sortField to the comparator.
     */
    public final SortOrder sortOrder;

    public Order2 dataSource = null;

    public OrderExecTable(Activity root) {
        super(root);

        ArrayList sortList = new ArrayList();
        // Sorting is fixed to execution time. Both fields are final, so a different table order
        // means changing these assignments.
        sortField = AppSettingKey.ExecTime;
        sortOrder = SortOrder.Ascending;  // 時間升序排列

        // Find view handles
        Context context = root;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout becomes this view's child and the findViewById call
        // below can reach viewTable.
        inflater.inflate(LayoutIds.order_exec_table_view_ctrl, this, true);

        UITableView tempTable;

        tempTable = (UITableView)this.findViewById(ViewIds.viewTable);
        tableHost.table = tempTable;
        if (tableHost.table != null) {
            // Makes this view the table's source for counts, holders and binding, through the
            // callbacks implemented below.
            tableHost.table.callbacks = this;
        }

        synchronized (sortList) {
            if (sortList.size() > 0) {
                sortList.clear();
            }
            sortList.add(sortField);
        }
    }

    public void setDataContext(Order2 value) {
        // Remove the current root value.
        if (dataSource != value) {
            if (dataSource != null) {
                dataSource.unregister(this, AppSettingKey.OrderExecs);
                dataSource = null;
            }
            if (value != null) {
                dataSource = value;
                dataSource.register(this, AppSettingKey.OrderExecs);
            }
        }

        Order2 current = dataSource;
        if (current == null) {
            // With no order, an empty Order2 goes through the same path, so the rows are rebuilt
            // from it instead of keeping the old order's executions.
            current = new Order2(null);  // new empty object
        }
        // Runs even when the order is unchanged, so every setDataContext call reloads the rows.
        onDataUpdated(AppSettingKey.OrderExecs, current);
    }

    @Override
    public void onChange(ListenerRegistry eventSrc, AppSettingKey field) {
        if (eventSrc instanceof Order2) {
            onDataUpdated(field, (Order2) eventSrc);
        }
    }

    public final void onDataUpdated(AppSettingKey field, Order2 data) {
        // Accept only specified change events.
        if (field == AppSettingKey.None) {
            return;
        }
        ArrayList dataList;

        // Only OrderExecs is handled; other fields reported by the order fall through without
        // touching the rows.
        switch (field) {
            case OrderExecs:
                dataList = data.executions;
                synchronized (sourceRows) {
                    if (sourceRows.size() > 0) {
                        sourceRows.clear();
                    }
                    if (dataList.size() > 0) {
                        sourceRows.addAll(dataList);
                    }
                }
                onUpdate();
                break;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        if (tableHost.table != null) {
            tableHost.table.visible = isVisible;
        }
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        if (tableHost.table != null) {
            tableHost.table.onFocusChanged(hasFocus);
        }
    }

    @Override
    public void onUpdate() {
        // visibleRows is rebuilt from sourceRows on each update, so it never keeps rows from an
        // earlier order.
        synchronized (visibleRows) {
            if (visibleRows.size() > 0) {
                visibleRows.clear();
            }
            visibleRows.addAll(sourceRows);
        }

        // Sort the rows when there are any.
        AppSettingKey field = this.sortField;
        if (visibleRows.size() != 0) {
            Object data;
            ArrayList copy = new ArrayList();

            synchronized (visibleRows) {
                for (Object obj : visibleRows) {
                    data = obj;
                    if (data != null) {
                        copy.add(data);
                    }
                }
            }

            synchronized (visibleRows) {
                // Sorts in place while holding the visibleRows lock. bindRow takes the same lock
                // to read a row, so it never reads the list mid-sort.
                Collections.sort(visibleRows, new FieldComparator(this, field));
            }
        }

        // The follow-up work for this table is posted to the UI thread only after visibleRows
        // holds its final, sorted contents.
        MarketUtils.runOnUiThread(new UiTask(19, this));
    }

    @Override
    public void refreshAfterDelay() {
        //  nothing
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        // Counts visibleRows, not sourceRows. Executions added to the order appear only after
        // onUpdate has rebuilt the list.
        int rowCount = visibleRows.size();

        return rowCount;
    }

    @Override
    public RowHolder createSectionHolder(UITableView table, ViewGroup parent) {
        RowHolder holder = null;
        Context context = parent.getContext();

        // useSmallLayout selects the compact header layout; both choices are wrapped in the same
        // ExecHeaderHolder.
        int layoutId = (useSmallLayout)?
                LayoutIds.mx_order_exec_table_header : LayoutIds.order_exec_table_header;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(layoutId, parent, false);
        holder = new ExecHeaderHolder(root);

        return holder;
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        RowHolder holder = null;
        Context context = parent.getContext();

        // The same flag picks the compact row layout, so header and rows switch together.
        int layoutId = (useSmallLayout)?
                LayoutIds.mx_order_exec_table_row : LayoutIds.order_exec_table_row;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(layoutId, parent, false);
        holder = new ExecRowHolder(root);

        holder.highlighted = false;     // do not use highlighting
        return holder;
    }

    @Override
    public void bindRow(UITableView owner, RowHolder holder, int section, int row) {
        ExecRowHolder rowHolder = null;
        Trade3 dataRow = null;

        if (holder instanceof ExecRowHolder) {
            rowHolder = (ExecRowHolder) holder;
        }
        synchronized (visibleRows) {
            // A position past the end leaves dataRow null. The holder then unbinds and shows its
            // blank placeholder instead of reading out of range.
            if (row < visibleRows.size()) {
                dataRow = (Trade3) visibleRows.get(row);
            }
        }
        if (rowHolder != null) {
            rowHolder.bind(dataRow);
        }
    }

    @Override
    public void unbindRow(RowHolder holder) {
        ExecRowHolder rowHolder = null;

        if (holder instanceof ExecRowHolder) {
            rowHolder = (ExecRowHolder) holder;
        }
        if (rowHolder != null) {
            // Binding null unregisters the holder from its trade before the row is reused for
            // another position.
            rowHolder.bind(null);
        }
    }

    @Override
    public void bindSectionHeader(UITableView owner, RowHolder holder, int section) {
        ExecHeaderHolder headerHolder = null;

        if (holder instanceof ExecHeaderHolder) {
            headerHolder = (ExecHeaderHolder) holder;
        }
        if (headerHolder != null) {
            // Titles are refilled on every header bind, so a language change appears the next time
            // the header is bound.
            headerHolder.fillTitles();
        }
    }

    @Override
    public void unbindSectionHeader(RowHolder holder) {
    }

    @Override
    public void onScrolledBy(UITableView tableView, int itemCount) {
        // nothing
    }

    @Override
    public void onRowClicked(UITableView table, int idx1, int idx2) {
        // nothing
    }

    @Override
    public void onRowsMoved(int idx1, int idx2) {
        // nothing
    }
}
