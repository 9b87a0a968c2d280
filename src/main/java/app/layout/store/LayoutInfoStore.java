/*
 * Keeps per-item layout bookkeeping in one of three shapes chosen by kind: holder-to-InfoRecord
 * records carrying a pre-layout bit plus pre and post info (kind 0), a growable position array
 * whose span items follow inserts and removals (kind 1), or an axis helper with a reusable
 * BoundFlags for testing children against the padded parent (kind 2). Methods cast entries and
 * state to one shape, so only the methods of the constructed kind may be called. In the position
 * form -1 marks an unset slot, and growing, shifting and trimming refill vacated slots with it.
 */
package app.layout.store;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import collection.SparseItemList;

public final class LayoutInfoStore {
    // kind 0: entries is the record map, state its companion list.
    // kind 1: entries is a position array, state a list of span items.
    // kind 2: entries is the axis helper, state the bound flags used for checks.
    public Object entries;
    public Object state;
    public final int kind;

    /**
     * Kind 1 leaves both fields null, so ensureCapacity allocates the array on first use; every
     * other value starts with an empty ArrayMap and SparseItemList.
     */
    public LayoutInfoStore(int i) {
        this.kind = i;
        if (i != 1) {
            this.entries = new ArrayMap();
            this.state = new SparseItemList();
        }
    }

    /**
     * Sets bit 1. If the holder has no record yet, a pooled one is created and mapped first; infos
     * already stored are left untouched.
     */
    public final void addFlagPreLayout(RecyclerView.ViewHolder viewHolderKey) {
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).getOrDefault(viewHolderKey, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            ((ArrayMap) this.entries).put(viewHolderKey, infoRecord);
        }
        infoRecord.flags |= 1;
    }

    /**
     * Uses the same get-or-create step, then stores post info under bit 8, which popFromLayoutStep
     * clears when it returns that info.
     */
    public final void setPostInfo(RecyclerView.ViewHolder viewHolderKey, RecyclerView.ItemAnimator.ItemHolderInfo itemChangeInfo) {
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).getOrDefault(viewHolderKey, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            ((ArrayMap) this.entries).put(viewHolderKey, infoRecord);
        }
        infoRecord.postInfo = itemChangeInfo;
        infoRecord.flags |= 8;
    }

    /**
     * Pre info lives under bit 4, and a repeat call overwrites the earlier info.
     */
    public final void setPreInfo(RecyclerView.ViewHolder viewHolderKey, RecyclerView.ItemAnimator.ItemHolderInfo itemChangeInfo) {
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).getOrDefault(viewHolderKey, null);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            ((ArrayMap) this.entries).put(viewHolderKey, infoRecord);
        }
        infoRecord.preInfo = itemChangeInfo;
        infoRecord.flags |= 4;
    }

    /**
     * Kind 0 empties both collections; the position form keeps its length, resets every slot to -1
     * and drops the span list.
     */
    public final void clear2() {
        switch (this.kind) {
            case 0 :
                {
                    ((ArrayMap) this.entries).clear();
                    ((SparseItemList) this.state).clear();
                    return;
                }
            default :
                {
                    int[] positions = (int[]) this.entries;
                    if (positions != null) {
                        Arrays.fill(positions, -1);
                    }
                    this.state = null;
                    return;
                }
        }
    }

    /**
     * Makes index i valid. The first call allocates max(i, 10) + 1 slots filled with -1, so i = 3
     * gives 11; later calls grow only when i is past the end, copying old slots and filling the
     * new tail with -1.
     */
    public final void ensureCapacity(int i) {
        int[] positions = (int[]) this.entries;
        int[] grown;
        if (positions == null) {
            int[] created = new int[Math.max(i, 10) + 1];
            this.entries = created;
            Arrays.fill(created, -1);
        } else if (i >= positions.length) {
            int length = positions.length;
            // Doubles until the length passes i: length 11 with i = 30 goes to 22, then to 44.
            while (length <= i) {
                length *= 2;
            }
            grown = new int[length];
            this.entries = grown;
            System.arraycopy(positions, 0, grown, 0, positions.length);
            Arrays.fill((int[]) this.entries, positions.length, grown.length, -1);
        }
    }

    /**
     * Walks child indexes from start toward end, with end excluded. A child passing the beforeType
     * test is returned at once; otherwise the last child passing afterType is returned, or null if
     * none pass or start equals end. A type of 0 skips its test.
     */
    public final View findViewInRange(int start, int end, int beforeType, int afterType) {
        View viewUsingRecurruence = null;
        View child;
        AxisHelper helper = (AxisHelper) (BoundsCallback) this.entries;
        int parentStart;
        // Orientation 0 uses x with left and right padding; any other value uses y with top and
        // bottom padding. Width 1080 with 24 px padding on each side gives the span 24 to 1056.
        switch (helper.orientation) {
            case 0:
                parentStart = helper.layoutManager.getPaddingLeft();
                break;
            default:
                parentStart = helper.layoutManager.getPaddingTop();
                break;
        }
        int parentEnd;
        switch (helper.orientation) {
            case 0:
                parentEnd = helper.layoutManager.getWidth() - helper.layoutManager.getPaddingRight();
                break;
            default:
                parentEnd = helper.layoutManager.getHeight() - helper.layoutManager.getPaddingBottom();
                break;
        }
        // With start 3 and end -1 the loop steps down and visits 3, 2, 1, 0.
        int step = end > start ? 1 : -1;
        for (int i = start; i != end; i += step) {
            switch (((AxisHelper) (BoundsCallback) this.entries).orientation) {
                case 0:
                    child = ((AxisHelper) (BoundsCallback) this.entries).layoutManager.getChildAt(i);
                    break;
                default:
                    child = ((AxisHelper) (BoundsCallback) this.entries).layoutManager.getChildAt(i);
                    break;
            }
            int childStart = ((AxisHelper) (BoundsCallback) this.entries).getDecoratedStart(child);
            int childEnd = ((AxisHelper) (BoundsCallback) this.entries).getDecoratedEnd(child);
            ((BoundFlags) this.state).parentStart = parentStart;
            ((BoundFlags) this.state).parentEnd = parentEnd;
            ((BoundFlags) this.state).childStart = childStart;
            ((BoundFlags) this.state).childEnd = childEnd;
            // boundsMatch takes no arguments, so the edges and flags are set on the shared
            // BoundFlags before each test.
            if (beforeType != 0) {
                ((BoundFlags) this.state).flags = beforeType;
                if (((BoundFlags) this.state).boundsMatch()) {
                    return child;
                }
            }
            if (afterType != 0) {
                ((BoundFlags) this.state).flags = afterType;
                if (((BoundFlags) this.state).boundsMatch()) {
                    viewUsingRecurruence = child;
                }
            }
        }
        return viewUsingRecurruence;
    }

    /**
     * Resets positions from i and returns the exclusive end of the reset range, or -1 when the
     * array is missing or i is past it. A span item sitting exactly at i is discarded; then the
     * first item in list order at or after i is removed and bounds the range.
     */
    public final int trimFrom(int i) {
        int i2;
        int i3;
        int[] positions = (int[]) this.entries;
        if (positions == null || i >= positions.length) {
            i2 = -1;
        } else {
            List list = (List) this.state;
            if (list != null) {
                SpanItem found = null;
                for (i3 = list.size() - 1; i3 >= 0; i3--) {
                    SpanItem spanItem = (SpanItem) ((List) this.state).get(i3);
                    if (spanItem.position == i) {
                        found = spanItem;
                        break;
                    }
                }
                if (found != null) {
                    ((List) this.state).remove(found);
                }
                int size = ((List) this.state).size();
                i3 = -1;
                for (int i4 = 0; i4 < size; i4++) {
                    if (((SpanItem) ((List) this.state).get(i4)).position >= i) {
                        i3 = i4;
                        break;
                    }
                }
                if (i3 != -1) {
                    SpanItem spanItem = (SpanItem) ((List) this.state).get(i3);
                    ((List) this.state).remove(i3);
                    i2 = spanItem.position;
                } else {
                    i2 = -1;
                }
            } else {
                i2 = -1;
            }
            // When no item bounds the range, slots are reset through the end and the array length
            // is returned.
            if (i2 == -1) {
                int[] current = (int[]) this.entries;
                Arrays.fill(current, i, current.length, -1);
                return ((int[]) this.entries).length;
            }
            // Length 16, items at 5 and 9, i = 5: the item at 5 is dropped, the one at 9 is
            // removed, slots 5 to 9 become -1 and 10 is returned. The min keeps the end within the
            // array.
            i3 = Math.min(i2 + 1, ((int[]) this.entries).length);
            Arrays.fill((int[]) this.entries, i, i3, -1);
            return i3;
        }
        return i2;
    }

    /**
     * Uses the same padded parent edges and decorated child edges as findViewInRange, but for a
     * single view tested against one fixed flag combination.
     */
    public final boolean isViewInBounds(View view) {
        AxisHelper helper = (AxisHelper) (BoundsCallback) this.entries;
        int parentStart;
        switch (helper.orientation) {
            case 0:
                parentStart = helper.layoutManager.getPaddingLeft();
                break;
            default:
                parentStart = helper.layoutManager.getPaddingTop();
                break;
        }
        int parentEnd;
        switch (helper.orientation) {
            case 0:
                parentEnd = helper.layoutManager.getWidth() - helper.layoutManager.getPaddingRight();
                break;
            default:
                parentEnd = helper.layoutManager.getHeight() - helper.layoutManager.getPaddingBottom();
                break;
        }
        ((BoundFlags) this.state).parentStart = parentStart;
        ((BoundFlags) this.state).parentEnd = parentEnd;
        ((BoundFlags) this.state).childStart = ((AxisHelper) (BoundsCallback) this.entries).getDecoratedStart(view);
        ((BoundFlags) this.state).childEnd = ((AxisHelper) (BoundsCallback) this.entries).getDecoratedEnd(view);
        ((BoundFlags) this.state).flags = 24579;
        return ((BoundFlags) this.state).boundsMatch();
    }

    /**
     * Opens i2 unset slots at i: the block from i moves right by i2, the gap becomes -1, and span
     * items at or after i move up by i2. Does nothing when the array is null or i is out of range.
     */
    public final void shiftForward(int i, int i2) {
        int[] positions = (int[]) this.entries;
        if (positions != null && i < positions.length) {
            int i3 = i + i2;
            ensureCapacity(i3);
            int[] current = (int[]) this.entries;
            // The array size is kept, so the last i2 values fall off. For example, length 11, i =
            // 4, i2 = 2 moves slots 4 to 8 onto 6 to 10.
            System.arraycopy(current, i, current, i3, current.length - i - i2);
            Arrays.fill((int[]) this.entries, i, i3, -1);
            List list = (List) this.state;
            if (list != null) {
                for (int size = list.size() - 1; size >= 0; size--) {
                    SpanItem spanItem = (SpanItem) ((List) this.state).get(size);
                    if (spanItem.position >= i) {
                        spanItem.position += i2;
                    }
                }
            }
        }
    }

    /**
     * Closes i2 slots at i: the block from i + i2 moves left onto i and the last i2 slots become
     * -1. Span items in [i, i + i2) are deleted, and later ones move down by i2.
     */
    public final void shiftBackward(int i, int i2) {
        int[] positions = (int[]) this.entries;
        if (positions != null && i < positions.length) {
            int i3 = i + i2;
            // Keeps the source index i + i2 inside the array before the copy.
            ensureCapacity(i3);
            int[] current = (int[]) this.entries;
            System.arraycopy(current, i3, current, i, current.length - i - i2);
            positions = (int[]) this.entries;
            Arrays.fill(positions, positions.length - i2, positions.length, -1);
            List list = (List) this.state;
            if (list != null) {
                for (int size = list.size() - 1; size >= 0; size--) {
                    SpanItem spanItem = (SpanItem) ((List) this.state).get(size);
                    if (spanItem.position >= i) {
                        if (spanItem.position < i3) {
                            ((List) this.state).remove(size);
                        } else {
                            spanItem.position -= i2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns and clears the pre info (flag 4) or post info (flag 8) for the holder, or null when
     * it has no record or that bit is clear. Any other flag that passes the bit test throws.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFromLayoutStep(RecyclerView.ViewHolder viewHolderKey, int i) {
        int index = ((ArrayMap) this.entries).indexOfKey(viewHolderKey);
        if (index < 0) {
            return null;
        }
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).valueAt(index);
        if (infoRecord != null && (infoRecord.flags & i) != 0) {
            // i ^ -1 equals ~i, so only the requested bit is cleared and the pre-layout bit 1
            // survives.
            infoRecord.flags &= i ^ -1;
            RecyclerView.ItemAnimator.ItemHolderInfo itemChangeInfo;
            if (i == 4) {
                itemChangeInfo = infoRecord.preInfo;
            } else if (i == 8) {
                itemChangeInfo = infoRecord.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // Neither pre nor post info left: drop and recycle the record.
            if ((infoRecord.flags & 12) == 0) {
                ((ArrayMap) this.entries).removeAt(index);
                // The record is reset before release so a reused record carries no stale flags or
                // infos; the value to return was already read.
                infoRecord.flags = 0;
                infoRecord.preInfo = null;
                infoRecord.postInfo = null;
                InfoRecord.pool.release(infoRecord);
            }
            return itemChangeInfo;
        }
        return null;
    }

    /**
     * -2 is ~1, so only bit 1 clears. The record stays mapped even with no bits left, and an
     * unknown holder is ignored.
     */
    public final void removeFlagPreLayout(RecyclerView.ViewHolder viewHolderKey) {
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).getOrDefault(viewHolderKey, null);
        if (infoRecord != null) {
            infoRecord.flags &= -2;
        }
    }

    /**
     * Marks the holder's slot in the state list DELETED and sets garbage, then removes the map
     * record, resets it and returns it to the pool. The backward scan stops at the highest-index
     * identity match.
     */
    public final void removeInfo(RecyclerView.ViewHolder viewHolderKey) {
        int size = ((SparseItemList) this.state).size();
        for (int i = size - 1; i >= 0; i--) {
            if (viewHolderKey != ((SparseItemList) this.state).valueAt(i)) {
            } else {
                SparseItemList list = (SparseItemList) this.state;
                if (list.values[i] != SparseItemList.DELETED) {
                    list.values[i] = SparseItemList.DELETED;
                    list.garbage = true;
                }
                break;
            }
        }
        InfoRecord infoRecord = (InfoRecord) ((ArrayMap) this.entries).remove(viewHolderKey);
        if (infoRecord != null) {
            infoRecord.flags = 0;
            infoRecord.preInfo = null;
            infoRecord.postInfo = null;
            InfoRecord.pool.release(infoRecord);
        }
    }

    /**
     * Builds the kind 2 form. Its single BoundFlags is overwritten by both findViewInRange and
     * isViewInBounds, so those calls must not overlap.
     */
    public LayoutInfoStore(AxisHelper axisHelper) {
        super();
        this.kind = 2;
        this.entries = axisHelper;
        BoundFlags boundFlags = new BoundFlags();
        boundFlags.flags = 0;
        this.state = boundFlags;
    }
}
