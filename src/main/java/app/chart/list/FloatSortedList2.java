/*
 * Keeps a growable float array together with cached flags for sorted order and even spacing, and a
 * double step that holds the expected gap. Adding methods store the values through the superclass
 * first. They then hand the new block's start or size to updateAfterAppend or updateAfterInsert,
 * which test the block and its borders with neighbouring values. Replacing or deleting values can
 * only clear the flags, and only clear() restores them. Gaps are computed in double even though
 * the values are floats.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class FloatSortedList2 extends FloatArrayList implements SearchableList {
    /**
     * This is the Parcelable creator that Android reads by field name when unparcelling the list.
     */
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(26);
    public boolean sorted;
    public boolean evenlySpaced;
    public double step;

    /**
     * Written by checkSpacing: the uniform gap, 1 for a single value, or a negative value when the
     * gaps disagree. The update methods preset it to 1.
     */
    public double spacingRange;

    public FloatSortedList2(int capacity) {
        super(capacity);
    }

    @Override
    public final void insertArray(int index, float[] array) {
        super.insertArray(index, array);
        // index is used here as the count of values appended to the tail, not as a position.
        updateAfterAppend(index);
    }

    @Override
    public final boolean insertArrayRange(float[] array, int index, int rangeIndex) {
        super.insertArrayRange(array, index, rangeIndex);
        // rangeIndex is used as the number of values inserted starting at index.
        updateAfterInsert(index, rangeIndex);
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        sorted = true;
        evenlySpaced = true;
        // step 1 makes the first tolerance 0.000125 until real gaps replace it.
        step = 1;
    }

    @Override
    public final void append(float value) {
        super.append(value);
        updateAfterAppend(1);
    }

    @Override
    public final boolean insert(int i, float value) {
        super.insert(i, value);
        updateAfterInsert(i, 1);
        return true;
    }

    @Override
    public final void deleteRange(int startIndex, int endIndex) {
        super.deleteRange(startIndex, endIndex);
        // The order of the values left in place is unchanged, so sorted survives the deletion, but
        // the gap at the join is unknown.
        evenlySpaced = false;
    }

    @Override
    public final float replaceAt(int i, float value) {
        float old = super.replaceAt(i, value);
        // The new value is checked only against data[i - 1] and data[i + 1]; a value that stays
        // between them leaves sorted as it was.
        if (sorted && ((i > 0 && value < data[i - 1]) || (i < size - 1 && value > data[i + 1]))) {
            sorted = false;
        }
        evenlySpaced = false;
        return old;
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
        // A non-Float argument makes the cast throw ClassCastException.
        return SciListUtil.a.searchFloat(data, size, sorted, (Float) value, searchMode);
    }

    /**
     * count is the block length here, not the list size. The result is true only when the measured
     * spacing is positive.
     */
    public final boolean checkSpacing(double epsilon, int startIndex, int count) {
        float[] page = this.data;
        double range;
        switch (SciListUtil.a.mode) {
            case 15: {
                // differences between neighbours must match within epsilon
                if (count <= 1) {
                    range = 1;
                    break;
                }
                if (count == 2) {
                    // The float subtraction is done before widening, so this distance carries
                    // float precision.
                    range = Math.abs(page[startIndex] - page[startIndex + 1]);
                    break;
                }
                int end = startIndex + count;
                double previous = page[startIndex + 1];
                double diff = previous - page[startIndex];
                // Each gap is compared with the previous gap, not with the first one, so slow
                // drift within epsilon per step passes. For example, 0, 1, 2.0001, 3.0003 with
                // epsilon 0.001 passes.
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
                range = SciListUtil.g(page, startIndex, count, epsilon);
                break;
        }
        spacingRange = range;
        return spacingRange > 0;
    }

    public final boolean isAscending(int startIndex, int count) {
        float[] page = this.data;
        // Mode 15 scans inline; other modes defer to SciListUtil.f.
        switch (SciListUtil.a.mode) {
            case 15: {
                int end = startIndex + count;
                float previous = page[startIndex];
                for (int index = startIndex + 1; index < end; index++) {
                    float current = page[index];
                    if (current < previous) {
                        return false;
                    }
                    previous = current;
                }
                return true;
            }
            default:
                return SciListUtil.f(page, startIndex, count);
        }
    }

    public final void updateAfterAppend(int numAppended) {
        if (!sorted) {
            return;
        }

        int firstAdded = size - numAppended;
        float page[] = this.data;

        // For a block of several values, isAscending checks the block itself; the line below
        // checks the join with the old tail.
        boolean sorted = (numAppended == 1) || isAscending(firstAdded, numAppended);
        if (sorted && size > 1 && firstAdded > 0) {
            sorted = page[firstAdded] >= page[firstAdded - 1];
        }
        this.sorted = sorted;

        if (!evenlySpaced) {
            return;
        }

        spacingRange = 1;
        // The tolerance is relative to the current step. For example, step 0.5 gives eps
        // 0.0000625.
        double eps = 0.000125 * step;

        if (numAppended == 1 || checkSpacing(eps, firstAdded, numAppended)) {
            // This compares a multi-value block's own gap with step, but only if older values
            // exist.
            if (size > numAppended && numAppended >= 2) {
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
            // Casting before subtracting keeps the gap in double precision.
            double dx = page[firstAdded] - (double) page[firstAdded - 1];
            // When size is 2, no gap existed before, so any non-zero gap is taken as the new step.
            if (size > 2) {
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
            // The list held nothing before, so the block's own spacing, or 1 for one value,
            // becomes step.
            step = spacingRange;
        }
    }

    public final void updateAfterInsert(int index, int numInserted) {
        if (!sorted) {
            return;
        }

        float page[] = this.data;

        boolean isSorted = (numInserted == 1) || isAscending(index, numInserted);

        int lastAdded = index + numInserted - 1;
        // The block must be ascending and must also fit between data[index - 1] and data[lastAdded
        // + 1] when those exist.
        isSorted = isSorted &&
                (index == 0 || page[index] >= page[index - 1]) &&
                (lastAdded >= size - 1 || page[lastAdded] <= page[lastAdded + 1]);

        this.sorted = isSorted;

        if (!evenlySpaced) {
            return;
        }

        spacingRange = 1;
        double eps = 0.000125 * step;

        if (numInserted == 1 || checkSpacing(eps, index, numInserted)) {
            if (size > numInserted && numInserted >= 2) {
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
            // Example: 0, 2, 4 with step 2 and insert(1, 1): dx is 1, which is off by more than
            // 0.00025, so even spacing is lost.
            double dx = page[index] - (double) page[index - 1];
            if (size > 2) {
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
        if (lastAdded < size - 1) {
            // This gap is checked against the step that may have just been set from the left-hand
            // gap.
            double dx = page[lastAdded + 1] - (double) page[lastAdded];
            if (size > 2) {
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
        } else if (index == 0) {
            // A block filling the whole list sets the step from its own spacing.
            step = spacingRange;
        }
    }
}
