/*
 * Keeps a growable int array together with cached sorted and evenlySpaced flags and a double step,
 * updated incrementally after each change rather than by rescanning. Additions go to the
 * superclass first, then updateAfterAppend or updateAfterInsert validate the new block and its
 * borders. set() re-evaluates order around one index and always drops even spacing, and
 * deleteRange drops even spacing too. Both flags stay false until clear(), which resets them and
 * sets step to 1.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class IntSortedList2 extends IntArrayList implements SearchableList {
    /**
     * Android obtains this creator by the CREATOR field name when reading the list from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(27);
    public boolean sorted;
    public boolean evenlySpaced;
    /**
     * The expected gap, stored as double even though the values are ints, so it can hold the
     * result of checkSpacing.
     */
    public double step;

    /**
     * The last result of checkSpacing: the common gap, 1 for a single value, or minus the last
     * matching gap when the check fails.
     */
    public double spacingRange;

    public IntSortedList2(int capacity) {
        super(capacity);
    }

    @Override
    public final void addArray(int[] array, int offset) {
        super.addArray(array, offset);
        // offset is forwarded as the number of values added at the end.
        updateAfterAppend(offset);
    }

    @Override
    public final boolean insertArray(int[] array, int offset, int count) {
        super.insertArray(array, offset, count);
        // offset is the first inserted index and count the block size.
        updateAfterInsert(offset, count);
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        sorted = true;
        evenlySpaced = true;
        // These reset values also serve as the baseline for the next append: tolerance 0.000125,
        // and a step to be replaced by real gaps.
        step = 1;
    }

    @Override
    public final void add(int value) {
        super.add(value);
        updateAfterAppend(1);
    }

    @Override
    public final boolean insert(int i, int value) {
        super.insert(i, value);
        updateAfterInsert(i, 1);
        return true;
    }

    @Override
    public final void deleteRange(int startIndex, int endIndex) {
        super.deleteRange(startIndex, endIndex);
        // Sorted order survives a range removal, but the gap across the removed span can differ.
        evenlySpaced = false;
    }

    @Override
    public final int set(int i, int value) {
        int result = super.set(i, value);
        if (sorted) {
            // Inside the guard, this can only keep or clear the flag. For example, 1, 3, 5 with
            // set(1, 6) fails 6 <= 5, so sorted becomes false.
            sorted = (i == 0 || items[i] >= items[i - 1]) && (i >= count - 1 || items[i] <= items[i + 1]);
        }
        // A replaced value may break the spacing, so even spacing is dropped for good.
        evenlySpaced = false;
        return result;
    }

    @Override
    public final boolean isEquallySpaced() {
        return evenlySpaced;
    }

    @Override
    public final boolean isSorted() {
        return sorted;
    }

    @Override
    public final int findIndex(Comparable value, int searchMode) {
        // A non-Integer value makes the cast throw ClassCastException.
        return SciListUtil.a.searchInt(items, count, sorted, (Integer) value, searchMode);
    }

    /**
     * The parameter count shadows the list's count field. It succeeds when the stored spacing is
     * above zero, so two equal values fail.
     */
    public final boolean checkSpacing(double epsilon, int startIndex, int count) {
        int[] page = this.items;
        double range;
        // Mode 15 runs the inline loop; other modes use SciListUtil.v with the same arguments.
        switch (SciListUtil.a.mode) {
            case 15: {
                // differences between neighbours must match within epsilon
                if (count <= 1) {
                    range = 1;
                    break;
                }
                if (count == 2) {
                    range = Math.abs(page[startIndex] - page[startIndex + 1]);
                    break;
                }
                int end = startIndex + count;
                double previous = page[startIndex + 1];
                double diff = previous - page[startIndex];
                // Example with 2, 5, 8, 11: every gap is 3, so range is 3. With 2, 5, 9, gap 4
                // differs from 3, so spacingRange becomes -3 and false is returned.
                for (int index = startIndex + 2; index != end; index++) {
                    double current = page[index];
                    double nextDiff = current - previous;
                    if (Math.abs(diff - nextDiff) > epsilon) {
                        spacingRange = -Math.abs(diff);
                        return false;
                    }
                    diff = nextDiff;
                    previous = current;
                }
                range = Math.abs(diff);
                break;
            }
            default:
                range = SciListUtil.v(page, startIndex, count, epsilon);
                break;
        }
        spacingRange = range;
        return spacingRange > 0;
    }

    public final boolean isAscending(int startIndex, int count) {
        int[] page = this.items;
        // Mode 15 scans inline; other modes defer to SciListUtil.u.
        switch (SciListUtil.a.mode) {
            case 15: {
                int end = startIndex + count;
                int previous = page[startIndex];
                for (int index = startIndex + 1; index < end; index++) {
                    int current = page[index];
                    if (current < previous) {
                        return false;
                    }
                    previous = current;
                }
                return true;
            }
            default:
                return SciListUtil.u(page, startIndex, count);
        }
    }

    public final void updateAfterAppend(int numAppended) {
        if (!sorted) {
            return;
        }

        int firstAdded = count - numAppended;
        int page[] = this.items;

        // One appended value skips the internal scan; the join with the previous last value is
        // still checked.
        boolean sorted = (numAppended == 1) || isAscending(firstAdded, numAppended);
        if (sorted && count > 1 && firstAdded > 0) {
            sorted = page[firstAdded] >= page[firstAdded - 1];
        }
        this.sorted = sorted;

        if (!evenlySpaced) {
            return;
        }

        // A one-value append skips checkSpacing, so this preset is what it reads.
        spacingRange = 1;
        double eps = 0.000125 * step;

        if (numAppended == 1 || checkSpacing(eps, firstAdded, numAppended)) {
            // Several appended values must share the existing step, provided older values exist.
            if (count > numAppended && numAppended >= 2) {
                if (Math.abs(step - spacingRange) > eps) {
                    evenlySpaced = false;
                    return;
                }
            }
        } else {
            evenlySpaced = false;
            return;
        }

        //compare with original step
        if (firstAdded > 0) {
            // Casting to double before subtracting keeps the gap exact even when the ints are far
            // apart.
            double dx = page[firstAdded] - (double) page[firstAdded - 1];
            // With two values in total, only a zero gap is rejected, and the gap becomes step. For
            // example, add(3) then add(7) gives step 4.
            if (count > 2) {
                if (Math.abs(dx - step) > eps) {
                    evenlySpaced = false;
                    return;
                }
            } else {
                if (dx == 0) {
                    evenlySpaced = false;
                    return;
                }
            }

            step = dx;
        } else {
            // Nothing preceded the block, so step comes from its own spacing, or 1 for a single
            // value.
            step = spacingRange;
        }
    }

    public final void updateAfterInsert(int index, int numInserted) {
        if (!sorted) {
            return;
        }

        int page[] = this.items;

        boolean isSorted = (numInserted == 1) || isAscending(index, numInserted);

        int lastAdded = index + numInserted - 1;
        // The block must also sit between its left and right neighbours when they exist.
        isSorted = isSorted &&
                (index == 0 || page[index] >= page[index - 1]) &&
                (lastAdded >= count - 1 || page[lastAdded] <= page[lastAdded + 1]);

        this.sorted = isSorted;

        if (!evenlySpaced) {
            return;
        }

        spacingRange = 1;
        double eps = 0.000125 * step;

        if (numInserted == 1 || checkSpacing(eps, index, numInserted)) {
            if (count > numInserted && numInserted >= 2) {
                if (Math.abs(step - spacingRange) > eps) {
                    evenlySpaced = false;
                    return;
                }
            }
        } else {
            evenlySpaced = false;
            return;
        }

        //compare with original step on the left
        if (index > 0) {
            // Example: 0, 3, 6 with step 3 and insert(1, 2): dx is 2 and |2 - 3| exceeds 0.000375,
            // so evenlySpaced becomes false.
            double dx = page[index] - (double) page[index - 1];
            if (count > 2) {
                if (Math.abs(dx - step) > eps) {
                    evenlySpaced = false;
                    return;
                }
            } else {
                if (dx == 0) {
                    evenlySpaced = false;
                    return;
                }
            }

            step = dx;
        }

        //compare with original step on the right
        if (lastAdded < count - 1) {
            // This gap is compared with the step just taken from the left side, if any.
            double dx = page[lastAdded + 1] - (double) page[lastAdded];
            if (count > 2) {
                if (Math.abs(dx - step) > eps) {
                    evenlySpaced = false;
                    return;
                }
            } else {
                if (dx == 0) {
                    evenlySpaced = false;
                    return;
                }
            }

            step = dx;
        } else {
            step = spacingRange;
        }
    }
}
