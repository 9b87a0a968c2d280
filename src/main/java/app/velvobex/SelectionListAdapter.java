/*
 * Lists strings in the left column of a single-selection SelectorView for a VelvoBexFragment; the
 * right column is always empty. Entries are formatted as transaction-code labels, and the one
 * equal to selectedItem is the only entry enabled. On a tap, the selected string is copied into
 * the owner's selectedType if the owner offers it, and the owner's label and table are refreshed
 * when the value changed. FundAvailViews mode 1 then runs on the owner's activity.
 */
package app.velvobex;

import android.app.Activity;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.text.StringUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class SelectionListAdapter extends SelectorView {
    /**
     * Taps are ignored until this is set.
     */
    public VelvoBexFragment owner;
    public final ArrayList<String> items;
    /**
     * Compared by equals against the entries, so it need not be the same String instance.
     */
    public String selectedItem;

    public SelectionListAdapter(Activity activity) {
        super(activity);
        this.owner = null;
        this.items = new ArrayList<String>();
        this.selectedItem = null;
        setMode(Mode.Single);
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getLeftText(int index) {
        String str = null;
        // An index outside the list, or an empty entry, yields an empty string instead of failing.
        if ( index >= 0 && index < items.size() )
            str = items.get( index );

        return !StringUtils.isEmpty( str ) ? ValueFormatter.formatCodeLabel( QuoteField.TranCode, str ) : "";
    }

    @Override
    public final String getRightText(int index) {
        return "";
    }

    /**
     * An entry is enabled only when it equals selectedItem. No entry is enabled while
     * selectedItem is null.
     */
    @Override
    public final boolean isLeftEnabled(int index) {
        return index >= 0 && index < items.size() && selectedItem != null && selectedItem.equals( items.get( index ) );
    }

    @Override
    public final boolean isRightEnabled(int index) {
        return false;
    }

    @Override
    public final void selectLeft(int index) {
        // An out-of-range index leaves the current selection unchanged.
        if ( index >= 0 && index < items.size() )
            selectedItem = items.get( index );
    }

    @Override
    public final void selectRight(int index) {
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onItemTapped(View view) {
        if ( owner == null )
            return;

        final String tag = selectedItem;
        if ( StringUtils.isEmpty( tag ) )
            return;

        final ArrayList<String> items = owner.availableOptions;
        // The selection only counts if the owner still offers it in availableOptions; otherwise
        // the tap does nothing.
        if ( items.contains( tag ) ) {

            boolean changed = !tag.equals( owner.selectedType );
            if ( changed ) {
                owner.selectedType = tag;
                owner.updateTranCodeLabel();
                owner.refreshTable();
            }

            // This runs for any offered selection, even when selectedType did not change.
            MarketUtils.runOnActivity( new FundAvailViews( owner, 1 ), owner.hostActivity );
        }
    }

    public void setItems(ArrayList<String> items) {
        // The contents are replaced in place, so the final list object stays the same. A null or
        // empty argument leaves the list empty.
        synchronized (this.items) {
            this.items.clear();
            if ( items != null && items.size() > 0 )
                this.items.addAll( items );
        }
        refreshAdapters();
    }

    public void setSelectedItem(String s) {
        // There is no membership check; a value not in the list leaves every entry disabled until
        // the items or the selection change.
        selectedItem = s;
        refreshAdapters();
    }
}
