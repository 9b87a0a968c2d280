package app.ui.update;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Vertical list layout of a UITableView; the table scrolls only while it is enabled.
 */
public final class TableLayoutManager extends LinearLayoutManager {
    public final UITableView table;

    public TableLayoutManager(UITableView table) {
        // Takes the table's context, so the table must be non-null.
        super(table.getContext());
        this.table = table;
    }

    @Override
    public boolean canScrollVertically() {
        // Checked on every scroll request, so toggling table.enabled takes effect at once.
        return table.enabled && super.canScrollVertically();
    }
}
