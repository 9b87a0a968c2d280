/*
 * Shows a single-choice list of transaction types, with one label per item in the left column and
 * an empty right column. The owning controller fills it with setItems and setSelectedItem before
 * showing it. A tap on a row records that type in selected. onItemTapped then closes the dropdown
 * through DeferredAction. When the choice is not None and differs from the host's current type, it
 * also stores the type on the host and rewrites the host's option label.
 */
package app.trade.view;

import android.app.Activity;
import android.view.View;

import app.enums.TransactionType;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class AccountPickerAdapter extends SelectorView {
    public final ArrayList<TransactionType> items = new ArrayList<TransactionType>();

    public TransHistoryController host = null;

    public TransactionType selected = null;

    public AccountPickerAdapter(Activity context) {
        super(context);
        setMode(Mode.Single);
    }

    public void setItems(ArrayList<TransactionType> items) {
        synchronized (items) {
            this.items.clear();
            if (items.size() > 0) {
                this.items.addAll(items);
            }
        }
        refreshAdapters();
    }

    public void setSelectedItem(TransactionType type) {
        selected = type;
        refreshAdapters();
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getLeftText(int i) {
        String label = "";
        synchronized (items) {
            if ((i >= 0) && (i < items.size())) {
                final TransactionType type = items.get(i);
                label = ValueFormatter.getLinkupLabel(type);
            }
        }
        return label;
    }

    @Override
    public final String getRightText(int i) {
        return "";
    }

    @Override
    public final boolean isLeftEnabled(int i) {
        boolean enabled = false;
        synchronized (items) {
            if ((i >= 0) && (i < items.size())) {
                final TransactionType type = items.get(i);
                // selected starts null, so setSelectedItem must run before rows are drawn or
                // equals throws NullPointerException. Only the row equal to the current choice is
                // enabled, which is how it is marked.
                enabled = selected.equals(type);
            }
        }
        return enabled;
    }

    @Override
    public final boolean isRightEnabled(int i) {
        return false;
    }

    @Override
    public final void onItemTapped(View source) {
        final TransHistoryController host = this.host;

        if (host != null) {
            final TransactionType selected = this.selected;
            // Action code 1 makes DeferredAction dismiss the host's dropdown popup if it is
            // showing.
            MarketUtils.runOnActivity(new DeferredAction(host, 1), host.hostActivity);

            if (!selected.equals(TransactionType.None)) {
                if (!host.selectedType.equals(selected)) {
                    host.selectedType = selected;
                    host.setTextAsync(host.views.selectOptionLabel, ValueFormatter.getLinkupLabel(selected));
                }
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void selectLeft(int i) {
        // An index outside the list is ignored. No refresh happens here, so the highlight is not
        // redrawn until refreshAdapters runs again.
        if ((i >= 0) && (i < items.size())) {
            selected = items.get(i);
        }
    }

    @Override
    public final void selectRight(int i) {
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }
}
