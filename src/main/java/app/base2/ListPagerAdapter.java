package app.base2;

import java.util.ArrayList;

import app.util.MarketUtils;

/**
 * Pager adapter that keeps its own copy of the items it is given.
 */
public final class ListPagerAdapter
        extends androidx.viewpager2.adapter.c_2 {

    public final ArrayList items = new ArrayList();

    public ListPagerAdapter(androidx.fragment.app.n0_2 fgmtMgr, ArrayList items_, androidx.lifecycle.u_2 lifecycle) {
        super(fgmtMgr, lifecycle);
        setItems(items_);
    }

    @Override
    public final int a() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * The contents are replaced under the list's lock. A refresh is posted only if the list held
     * items before or receives some, so going from empty to empty does nothing.
     */
    public final void setItems(ArrayList newItems) {
        boolean changed = false;

        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
                changed = true;
            }

            if (newItems != null) {
                int countX = newItems.size();
                if (countX > 0) {
                    items.addAll(newItems);
                    changed = true;
                }
            }
        }

        if (changed) {
            // Posted after the lock is released.
            MarketUtils.runOnUiThread(new DelayedTaskRunnable(this, 1));
        }
    }

}
