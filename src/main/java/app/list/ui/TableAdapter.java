/*
 * Recycler adapter that flattens a UITableView's sections into one list. Each section contributes
 * a header row followed by its rows, a table without sections contributes just its rows, and a
 * footer view adds one last item. Counts, holders and binding come from the table's
 * TableCallbacks, and UITableView.rangeAt converts a flat position into a section and row. View
 * types are 2 for the footer, 1 for headers and the table's row type otherwise. Holders are
 * registered for setting changes when bound and unregistered when recycled.
 */
package app.list.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.ui2.TableRange;
import app.util.MarketUtils;

public final class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final UITableView table;
    public final ScreenSettings state;
    public RecyclerView.AdapterDataObserver observer;

    public TableAdapter(UITableView table) {
        this.state = ScreenSettings.getInstance();
        this.observer = null;
        this.table = table;
    }

    @Override
    public int getItemCount() {
        UITableView tableView = this.table;
        if (tableView == null || tableView.callbacks == null) {
            return 0;
        }

        TableCallbacks callbacks = tableView.callbacks;
        int totalRows = callbacks.getSectionCount();
        // Fewer than one section means a flat table: getRowCount(-1) gives all rows and no headers
        // are counted. For example, three rows with no footer give 3.
        if( totalRows < 1 ) {
            int rowCount = tableView.callbacks.getRowCount(-1);
            totalRows = rowCount;
        }
        else {
            // one header row per section plus its rows
            int rowCount = 0;
            // For example, sections with 2 and 3 rows give 1+2+1+3 = 7 items.
            for( int i = 0; i < totalRows; i++ ) {
                rowCount++;
                rowCount += tableView.callbacks.getRowCount(i);
            }
            totalRows = rowCount;
        }

        // The footer adds one item at the end; for example, 7 becomes 8.
        if (tableView.footerView != null) {
            totalRows++;
        }

        return totalRows;
    }

    @Override
    public int getItemViewType(int position) {
        UITableView tableView = this.table;
        if (tableView == null) {
            return 0;
        }

        // 2: footer, 1: section header, otherwise the table's row type
        if (tableView.footerView != null && position == getItemCount() - 1) {
            return 2;
        }

        TableRange range = UITableView.rangeAt(tableView, position);
        // Row -1 from rangeAt marks a section header.
        if (range.row == -1) {
            return 1;
        }

        // All ordinary rows share the table's single row type.
        return tableView.rowViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder itemHolder = (RowHolder) holder;

        UITableView tableView = this.table;
        // The footer comes from the table, not from the callbacks, so it is neither registered nor
        // bound.
        if (tableView == null || tableView.callbacks == null || itemHolder == tableView.footerView) {
            return;
        }

        TableRange range = UITableView.rangeAt(tableView, position);
        ListenerRegistry rowThemeState = RowHolder.themeState;
        // Registrations are undone in onViewRecycled, not on detach, so holders kept off screen
        // but not yet recycled still receive setting changes.
        rowThemeState.register(itemHolder, AppSettingKey.CurrLang);
        rowThemeState.register(itemHolder, AppSettingKey.CurrTheme);
        rowThemeState.register(itemHolder, AppSettingKey.CurrRatio);

        int sectionIndex = range.section;
        // The indices are stored on the holder so that onViewRecycled and notifyStateChanged know
        // what it shows.
        itemHolder.sectionIndex = sectionIndex;
        int rowIndex = range.row;
        itemHolder.rowIndex = rowIndex;
        if (rowIndex == -1) {
            tableView.callbacks.bindSectionHeader(tableView, itemHolder, sectionIndex);
        }
        else {
            // Rows are bound before the fill, so a highlighted value set in bindRow decides the
            // colour; headers get no fill.
            tableView.callbacks.bindRow(tableView, itemHolder, sectionIndex, rowIndex);
            int backgroundColor = 0;
            if (itemHolder.highlighted) {
                // The static UITableView.useButtonHighlight picks the button highlight colour over
                // the row highlight colour for every table.
                if (UITableView.useButtonHighlight) {
                    backgroundColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
                }
                else {
                    backgroundColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_HIGHLIGHT);
                }
            }
            DateUtils.setFillColor(itemHolder.itemView, backgroundColor, 2);
        }

        // The current settings are applied after binding, so the row reflects them even if no
        // change event reaches it.
        itemHolder.applyTheme(this.state.theme);
        itemHolder.applyLanguage(this.state.language);
        itemHolder.applyFontScale(this.state.fontScale);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView parent = (RecyclerView) viewGroup;
        UITableView tableView = this.table;
        if( tableView == null || tableView.callbacks == null ) {
            return null;
        }

        TableCallbacks callbacks = tableView.callbacks;
        // The footer is a single holder instance returned as it is.
        if (viewType == 2) {
            return tableView.footerView;
        }
        if (viewType == 1) {
            // Section headers get no background and no click handler, so they are not clickable.
            return callbacks.createSectionHolder(tableView, parent);
        }

        RowHolder holder = callbacks.createRowHolder(tableView, parent);
        if( holder != null ) {
            View itemView = holder.itemView;
            if (itemView != null) {
                itemView.setBackgroundResource(DrawableIds.btn_dummy);
                // Rows get the dummy button background and a mode 1 ClickHandler.
                itemView.setOnClickListener(new ClickHandler(this, 1, holder));
            }
        }

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        RowHolder itemHolder = (RowHolder) holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        RowHolder itemHolder = (RowHolder) holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        RowHolder itemHolder = (RowHolder) holder;

        UITableView tableView = this.table;
        if (tableView == null || tableView.callbacks == null || itemHolder == tableView.footerView) {
            return;
        }

        // A holder already reset to -1 has nothing to undo.
        if (itemHolder.sectionIndex == -1 && itemHolder.rowIndex == -1) {
            return;
        }

        ListenerRegistry rowThemeState = RowHolder.themeState;
        rowThemeState.unregister(itemHolder, AppSettingKey.CurrLang);
        rowThemeState.unregister(itemHolder, AppSettingKey.CurrTheme);
        rowThemeState.unregister(itemHolder, AppSettingKey.CurrRatio);

        int rowIndex = itemHolder.rowIndex;
        TableCallbacks callbacks = tableView.callbacks;
        if (rowIndex == -1) {
            // rowIndex -1 means the holder showed a section header.
            callbacks.unbindSectionHeader(itemHolder);
        } else {
            callbacks.unbindRow(itemHolder);
        }

        // Resetting marks the holder as unbound, which also stops notifyStateChanged from
        // reporting.
        itemHolder.sectionIndex = -1;
        itemHolder.rowIndex = -1;
    }
}
