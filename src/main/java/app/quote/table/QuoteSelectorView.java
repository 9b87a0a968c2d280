/*
 * Drives a two-column selector. The left column lists short codes, shown through ValueFormatter's
 * trade-type labels, and the right column lists the RangeRecord entries that
 * SessionState.getBondsByType returns for the selected code. Choosing a left code rebuilds the
 * right list and tries to keep the same row position. Choosing a right row only records it. A tap
 * then commits the record to parentPage, which looks up the matching quote, refreshes its header
 * and ticker, and reloads its table. selectedCode and selectedItem are the shared state that the
 * enabled checks, the commit and the rebuilds all read.
 */
package app.quote.table;

import android.app.Activity;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;

import app.config.SessionState;
import app.enums.Exchange;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import market.RangeRecord;

import java.util.ArrayList;

import app.text.StringUtils;

public final class QuoteSelectorView extends SelectorView
{
    /**
     * Codes for the left column; each one also keys the getBondsByType lookup that fills
     * rightItems.
     */
    public final ArrayList<Short> leftItems = new ArrayList<Short>();
    /**
     * Records for the right column. This list is cleared and refilled whenever the selected code
     * changes, so positions are only meaningful for the current code.
     */
    public final ArrayList<RangeRecord> rightItems = new ArrayList<RangeRecord>();

    /**
     * Page that owns the popup and receives the committed selection; while null, cancel and tap do
     * nothing.
     */
    public TopRankFragment parentPage = null;
    public final SessionState dataStore = SessionState.getInstance();
    /**
     * Short.MIN_VALUE marks that no left code is chosen, and getBondsByType is still called with
     * it.
     */
    public short selectedCode = Short.MIN_VALUE;
    public RangeRecord selectedItem = null;
    /**
     * Passed to RangeRecord.format for right-column labels, except for the record types excluded
     * in getRightText.
     */
    public boolean flagEnabled = false;

    public QuoteSelectorView(Activity activity) {
        super(activity);
        this.setMode(Mode.Double);
    }

    /** {@inheritDoc} */
    @Override
    public int getLeftSize() {
        return this.leftItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        // Left and right columns each take half of the width.
        final float DEFAULT_RATIO = 0.5f;
        return DEFAULT_RATIO;
    }

    /** {@inheritDoc} */
    @Override
    public int getRightSize() {
        return this.rightItems.size();
    }

    @Override
    public final String getLeftText(int index) {

        String text = "";
        // Out-of-range indexes yield an empty label rather than throwing.
        if(index < 0 || index >= this.leftItems.size()) return text;

        text = ValueFormatter.getTradeTypeLabel(text, this.leftItems.get(index));

        return text;
    }

    @Override
    public final String getRightText(int index) {
        String text = "";
        if(index < 0 || index >= this.rightItems.size()) return text;

        RangeRecord item = this.rightItems.get(index);

        short tp = item.minValue;
        boolean blChangeFormat = false;
        // Records whose minValue is 6, 7, 11 or 12 are always formatted with false, whatever
        // flagEnabled holds; all others get flagEnabled.
        if ((tp == 6) || (tp == 7) ||
                (tp == 11) || (tp == 12) )
        {
            blChangeFormat = true;
        }
        text = item.format(this.settings.language, (this.flagEnabled && !blChangeFormat) );
        return text;
    }

    @Override
    public final boolean isLeftEnabled(int index) {

        boolean enabled = false;
        if(index < 0 || index >= this.leftItems.size()) return enabled;

        Short item = this.leftItems.get(index);
        // The Short is unboxed, so this compares numeric values rather than object identity.
        enabled = (item == this.selectedCode);

        return enabled;
    }

    @Override
    public final boolean isRightEnabled(int index) {

        boolean enabled = false;
        if(index < 0 || index >= this.rightItems.size()) return enabled;

        RangeRecord item = this.rightItems.get(index);
        // This is a reference comparison, so only the exact RangeRecord object held in
        // selectedItem highlights; an equal but distinct record does not.
        enabled = (item == this.selectedItem);

        return enabled;
    }

    @Override
    public final void onCancel() {
        if(this.parentPage != null && this.parentPage.popupDialog != null && this.parentPage.popupDialog.isShowing())
            this.parentPage.popupDialog.dismiss();
    }

    @Override
    public final void onItemTapped(View v) {
        // A tap with nothing chosen on the right just closes the popup.
        if(this.selectedItem == null) {
            this.onCancel();
            return;
        }

        if(parentPage != null){
            if(this.parentPage.popupDialog != null && this.parentPage.popupDialog.isShowing())
                this.parentPage.popupDialog.dismiss();

            String symbol = this.selectedItem.key;
            if(!StringUtils.isEmpty(symbol)) {
                // The lookup is skipped only when the network is not ready and the symbol matches
                // the page's pendingKey; the table below is reloaded either way.
                if(parentPage.isNetworkReady() || !MarketUtils.isSameSymbol(parentPage.pendingKey, symbol)) {
                    String fullKey = MarketUtils.normalizeCode(symbol, Exchange.None, 2);
                    // currentQuote is overwritten even when the lookup returns null, but the
                    // header and ticker only update on a hit.
                    if((parentPage.currentQuote = this.dataStore.findClientGroupRef(fullKey, false)) != null) {
                        parentPage.updateHeader();
                        if(parentPage.isNetworkReady())
                            parentPage.dispatchHide(false);
                        parentPage.loadTicker(symbol);
                    }
                }

                TableBaseView tableView = parentPage.tableView;
                if(tableView != null)
                    tableView.reload(false);
            }
        }
    }

    @Override
    public final void selectLeft(int index) {
        if(index < 0 || index >= this.leftItems.size()) return;

        this.selectedCode = this.leftItems.get(index);
        // The old row position is captured before the list is replaced. For example, if the old
        // item sat at index 3 and the new list has 5 entries, the new entry 3 becomes selected. If
        // the new list has only 2 entries, or the old item was not found (-1), selectRight ignores
        // the index and the old record stays selected.
        int selRow = this.rightItems.indexOf(this.selectedItem);
        this.rightItems.clear();
        ArrayList<RangeRecord> listGroup = this.dataStore.getBondsByType(this.selectedCode);
        if(listGroup != null && listGroup.size() > 0)
            this.rightItems.addAll(listGroup);
        this.selectRight(selRow);
        this.refreshAdapters();
    }

    @Override
    public final void selectRight(int index) {
        if(index < 0 || index >= this.rightItems.size()) return;

        this.selectedItem = this.rightItems.get(index);
    }


    public void setSelectedItems(String key) {
        // This lookup passes true, whereas onItemTapped passes false for its lookup.
        this.selectedItem = this.dataStore.findClientGroupRef(key, true);

        if(this.selectedItem != null)
            selectedCode = this.selectedItem.minValue;
        else {
            // With no matching record, the first left code is used, or Short.MIN_VALUE when the
            // left list is empty.
            this.selectedCode = (this.leftItems.size() > 0) ? this.leftItems.get(0) : Short.MIN_VALUE;
        }

        // The right list is rebuilt for the chosen code, but unlike selectLeft, no adapter refresh
        // is triggered here.
        this.rightItems.clear();
        ArrayList<RangeRecord> listGroup = this.dataStore.getBondsByType(this.selectedCode);
        if(listGroup != null && listGroup.size() > 0)
            this.rightItems.addAll(listGroup);
    }
}
