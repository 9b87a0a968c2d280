/*
 * Feeds a ViewPager2 from a list of fragment instances built elsewhere; createFragment returns the
 * stored instance at each position instead of making a new one. Item ids come from
 * System.identityHashCode, so an instance keeps its id across setItems calls, and containsItem
 * tells the base adapter which ids are still present. setItems replaces the list under its lock
 * and posts a DelayedTaskRunnable to the UI thread when the contents changed.
 */
package app.base2;

import java.util.ArrayList;

import app.util.MarketUtils;

public final class ListPagerAdapter
        extends androidx.viewpager2.adapter.FragmentStateAdapter {

    public final ArrayList items = new ArrayList();

    public ListPagerAdapter(androidx.fragment.app.FragmentManager fgmtMgr, ArrayList items_, androidx.lifecycle.Lifecycle lifecycle) {
        super(fgmtMgr, lifecycle);
        setItems(items_);
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        return (androidx.fragment.app.Fragment) items.get(position);
    }

    /** Shows the current items. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * The id follows the fragment instance, not its position, so moving an item keeps its id.
     */
    @Override
    public final long getItemId(int position) {
        return System.identityHashCode(items.get(position));
    }

    /**
     * Linear scan comparing each stored item's identity hash with the given id.
     */
    @Override
    public final boolean containsItem(long itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (System.identityHashCode(items.get(i)) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * changed is true when the old list had items or the new one has any. Going from 3 items to
     * null posts an update, while empty to empty posts nothing. addAll copies the references, so
     * later changes to newItems do not reach this list.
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
            MarketUtils.runOnUiThread(new DelayedTaskRunnable(this, 1));
        }
    }

}
