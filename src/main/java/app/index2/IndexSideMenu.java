/*
 * Single-choice selector that lists the two world index modes, delayed and limited, in its left
 * column and has no right column. Picking an entry stores it in selectedIndex, asks the owner
 * fragment to switch to that mode without forcing, and closes the owner's popup. isLeftEnabled
 * marks only the stored entry, and every refresh path ends in refreshAdapters.
 */
package app.index2;

import android.app.Activity;
import android.view.View;

import app.enums.CardColor;
import app.res.StringResIds;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class IndexSideMenu extends SelectorView {

    /**
     * Set by IndexFragment; while it is null, a pick is only stored.
     */
    public IndexFragment owner      = null;
    public IndexMode      selectedIndex = IndexMode.None;

    public final ArrayList<Object> indexes   = new ArrayList<>();

    public IndexSideMenu(Activity context) {
        super(context);

        setMode(Mode.Single);

        synchronized (indexes) {
            indexes.clear();

            indexes.add(IndexMode.WORLD_INDEX_DELAY);
            indexes.add(IndexMode.WORLD_INDEX_LTD);
        }
    }
    @Override
    public final String getLeftText(int index) {
        String title = "";
        // Out-of-range positions return an empty string, as do modes without a label.
        if (index >= 0 && index < indexes.size()) {
            final IndexMode type = (IndexMode) indexes.get(index);
            int resId = Integer.MIN_VALUE;
            switch (type) {
                case WORLD_INDEX_DELAY:
                    resId = StringResIds.LBL_IDX_WORLD_DELAY;
                    break;
                case WORLD_INDEX_LTD:

                    resId = StringResIds.LBL_IDX_WORLD_LTD;
                    break;
                default:
                    break;
            }
            if (resId != Integer.MIN_VALUE)
                title = MarketUtils.getStringRes(resId);
        }
        return title;
    }
    @Override
    public final String getRightText(int index) {
        return null;
    }
    @Override
    public final boolean isLeftEnabled(int index) {
        // Enum identity comparison; only the stored mode's row is enabled.
        return index >= 0 && index < indexes.size() && selectedIndex == indexes.get(index);
    }
    @Override
    public final boolean isRightEnabled(int index) {
        return false;
    }
    @Override
    public final void selectLeft(int index) {
        // Positions outside the list are ignored.
        if (index < 0 || index >= indexes.size()) return;

        selectedIndex = (IndexMode) indexes.get(index);

        if (owner != null) {
            final IndexMode val=selectedIndex;
            // Without force, picking the mode already shown sends no new request.
            owner.setIndexType(val, false);

            owner.dismissPopup();
        }
    }
    @Override
    public final void selectRight(int index) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onItemTapped(View view) {

    }

    @Override
    public int getLeftSize() {
        return indexes.size();
    }
    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }
    @Override
    public int getRightSize() {
        return 0;
    }
    @Override
    public final void refreshAdapters() {
        super.refreshAdapters();
    }
    @Override
    public final void applyColors(CardColor cs) {
        super.applyColors(cs);
        super.refreshAdapters();
    }

    public final void refresh() {
        super.refreshAdapters();
    }

    public void setSelectedItem(IndexMode index) {

        // None keeps the current selection, but the adapters are still refreshed.
        if (index != IndexMode.None)
            selectedIndex = index;

        super.refreshAdapters();
    }
}
