/*
 * Backs a two-list selector for InfobarFragment. setItems loads the left and right lists from a
 * map, the overrides report texts, sizes and the highlighted row, and selectLeft and selectRight
 * record the chosen rows. On a tap the chosen indices are copied into the host, which then posts
 * its scroll position and reloads; cancelling only reloads the host. Entries may be
 * string-resource ids or literal strings, both resolved by itemText, and the mode drops to Single
 * whenever the right list is empty.
 */
package app.ui.select;

import android.app.Activity;
import android.view.View;

import app.base.BasePageFragment;
import app.select.Mode;
import app.select.Refresher;
import app.select.SelectorView;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Selector with a left and a right list. Tapping a row hands the selected
 * pair of indices to the host fragment and reloads it.
 */
public final class DoublePanelSelector extends SelectorView {
    /**
     * Host fragment; while it is null, taps and cancel do nothing.
     */
    public InfobarFragment host;
    public final ArrayList leftItems;
    public final ArrayList rightItems;
    /**
     * Selected row indices start at 0 and are changed by selectLeft and selectRight only to an
     * in-range, different row.
     */
    public int leftSelected;
    public int rightSelected;
    // Set once setItems has posted its Refresher (kind 2); nothing clears it yet
    public boolean refreshQueued = false;

    public DoublePanelSelector(Activity activity) {
        super(activity);
        this.host = null;
        this.leftItems = new ArrayList();
        this.rightItems = new ArrayList();
        this.leftSelected = 0;
        this.rightSelected = 0;
        this.setMode(Mode.Double);
    }

    /** Shared resolver: an Integer entry is a string-resource id, a String is literal, anything else is empty. */
    public static String itemText(int index, ArrayList items) {
        String text = "";
        // Example: with items [an Integer id, "ABC"], index 1 returns "ABC", index 0 the resource
        // string, and index 5 or -1 returns empty.
        if (index != Integer.MIN_VALUE && items != null && index >= 0 && index < items.size()) {
            Object item = items.get(index);
            if (item instanceof Integer) {
                text = MarketUtils.getStringRes(((Integer) item).intValue());
            } else if (item instanceof String) {
                text = (String) item;
            }
        }
        return text;
    }

    @Override
    public final String getLeftText(int row) {
        if (row == Integer.MIN_VALUE) {
            return "";
        }
        return itemText(row, this.leftItems);
    }

    @Override
    public final String getRightText(int row) {
        if (row == Integer.MIN_VALUE) {
            return "";
        }
        return itemText(row, this.rightItems);
    }

    @Override
    public final boolean isLeftEnabled(int row) {
        if (row == Integer.MIN_VALUE) {
            return false;
        }
        // A row counts as enabled only when it is the selected one.
        return row == this.leftSelected;
    }

    @Override
    public final boolean isRightEnabled(int row) {
        if (row == Integer.MIN_VALUE) {
            return false;
        }
        return row == this.rightSelected;
    }

    @Override
    public final void onCancel() {
        InfobarFragment infobarFragment = this.host;
        if (infobarFragment != null) {
            ((BasePageFragment) infobarFragment).reloadPage();
        }
    }

    @Override
    public final void onItemTapped(View paramView) {
        InfobarFragment infobarFragment;
        int i, j;
        int currLeft, currRight;
        infobarFragment = this.host;
        if (infobarFragment != null) {
            i = this.leftSelected;
            j = this.rightSelected;
            // Each side is copied only when the host's own index is already non-negative and not
            // Integer.MIN_VALUE, so a host index of -1 or Integer.MIN_VALUE stays unchanged.
            currLeft = infobarFragment.leftSelected;
            if (currLeft != Integer.MIN_VALUE && currLeft >= 0) {
                infobarFragment.leftSelected = i;
            }
            currRight = infobarFragment.rightSelected;
            if (currRight != Integer.MIN_VALUE && currRight >= 0) {
                infobarFragment.rightSelected = j;
            }
            infobarFragment.postScrollPosition();
            infobarFragment.reloadPage();
        }
        return;
    }

    @Override
    public final void selectLeft(int row) {
        // Out-of-range rows and re-selecting the current row are ignored.
        if (row < 0 || row >= this.leftItems.size() || row == this.leftSelected) {
            return;
        }
        this.leftSelected = row;
    }

    @Override
    public int getLeftSize() {
        return this.leftItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        // Fixed at 0.5 whatever the list contents.
        return 0.5f;
    }

    @Override
    public int getRightSize() {
        return this.rightItems.size();
    }

    @Override
    public final void selectRight(int row) {
        if (row < 0 || row >= this.rightItems.size() || row == this.rightSelected) {
            return;
        }
        this.rightSelected = row;
    }

    public void setItems(HashMap map) {
        // A null map, or one with more than two entries, is ignored and the current lists are
        // kept.
        if (map == null || map.size() > 2) {
            return;
        }
        // The entries are read from a copy, so changes to the caller's map during loading do not
        // affect it.
        HashMap copy = new HashMap(map);
        ArrayList dest;
        // Both lists are cleared and refilled while holding this object's monitor.
        synchronized (this) {
            this.leftItems.clear();
            this.rightItems.clear();
            Iterator iterator = copy.keySet().iterator();
            while (iterator.hasNext()) {
                // Keys must be Integers and values ArrayLists, or the casts throw
                // ClassCastException.
                int key = (Integer) iterator.next();
                ArrayList list = (ArrayList) copy.get(key);
                // key 1 fills the left list, key 2 the right one; other keys are skipped
                switch (key) {
                    case 1:
                        dest = this.leftItems;
                        break;
                    case 2:
                        dest = this.rightItems;
                        break;
                    default:
                        continue;
                }
                dest.addAll(list);
            }
        }
        // An empty right list, including a map with no key 2, switches the selector to Single
        // mode.
        Mode mode = this.rightItems.size() == 0 ? Mode.Single : Mode.Double;
        this.setMode(mode);
        // The Refresher is posted only on the first call; later calls only refresh the adapters.
        if (!this.refreshQueued) {
            this.refreshQueued = true;
            Activity activity = this.activity;
            Refresher task = new Refresher(this, 2);
            MarketUtils.runOnActivity(task, activity);
        }
        this.refreshAdapters();
        return;
    }
}
