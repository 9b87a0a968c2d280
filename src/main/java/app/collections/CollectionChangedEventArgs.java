/*
 * Describes one change to an observed list: an action code, the items removed and added, and the
 * old and new positions, where -1 means no position. ViewBase reuses one instance per list,
 * filling it for each change and calling clear() once the observers have run.
 */
package app.collections;

import androidx.activity.o_2;

import framework.ChartDrawable;
import app.flags.BitFlags;

import java.util.ArrayList;

public final class CollectionChangedEventArgs implements ChartDrawable {

    public final ArrayList oldItems = new ArrayList<>();
    public final ArrayList newItems = new ArrayList<>();
    public int action;
    public int oldIndex = -1;
    public int newIndex = -1;

    @Override
    public final void clear() {
        // Resets to the state of a new instance (empty lists, action 0, indices -1), so a reused
        // instance carries nothing over from the previous change.
        oldItems.clear();
        newItems.clear();
        action = 0;
        newIndex = -1;
        oldIndex = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean same =
            obj != null
                && CollectionChangedEventArgs.class == obj.getClass();
        if (same) {
            CollectionChangedEventArgs that = (CollectionChangedEventArgs) obj;
            // All five fields must match, and the item lists are compared element by element in
            // order.
            same = oldIndex == that.oldIndex
                && newIndex == that.newIndex
                && oldItems.equals(that.oldItems)
                && newItems.equals(that.newItems)
                && action == that.action;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        // The action is hashed through BitFlags.ordinal while equals compares the raw action;
        // equal actions still give equal hashes, so the two stay consistent.
        return (((((oldItems.hashCode() * 31)
            + newItems.hashCode())
            * 31)
            + BitFlags.ordinal(action))
            * 31
            + oldIndex)
            * 31
            + newIndex;
    }

    @Override
    public final String toString() {
        return "CollectionChangedEventArgs{oldItems="
            + oldItems
            + ", newItems="
            + newItems
            + ", action="
            + o_2.actionName(action)
            + ", oldIndex="
            + oldIndex
            + ", newIndex="
            + newIndex
            + "}";
    }
}
