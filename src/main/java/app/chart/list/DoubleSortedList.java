/*
 * Wraps a growable double array with two cached flags, sorted and evenlySpaced, plus the expected
 * gap step, so callers and searches can ask about order and spacing without rescanning the data.
 * Each adding method lets the superclass store the values first, then calls updateAfterAppend or
 * updateAfterInsert with the new block's position. Those methods check the block itself and its
 * borders with its neighbours. Outside clear(), which resets both flags and sets step to 1, the
 * flags can only fall from true to false. A set or a removal drops evenlySpaced outright.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

/**
 * Double list that keeps track of whether its values are sorted and evenly spaced.
 */
public final class DoubleSortedList extends DoubleArrayList implements SearchableList {
    /**
     * Android finds this creator through the CREATOR field name when rebuilding the list from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new com.google.android.material.timepicker.ChartListCreator(25);
    public boolean sorted;
    public boolean evenlySpaced;
    /**
     * step is the gap expected between neighbours while evenlySpaced holds, and it also scales the
     * tolerance, which is step times 0.000125.
     */
    public double step;

    /**
     * Holds the last spacing that checkSpacing measured: the common gap on success, 1 for a block
     * of one value, and minus the last good gap when the check fails.
     */
    public double spacingRange;

    public DoubleSortedList(int capacity) {
        super(capacity);
    }

    @Override
    public final void pushArray(int offset, double[] values) {
        super.pushArray(offset, values);
        // The first argument is passed on as the number of values that were appended at the end.
        updateAfterAppend(offset);
    }

    @Override
    public final boolean insertArray(double[] values, int offset, int count) {
        super.insertArray(values, offset, count);
        // offset is treated as the index of the first inserted value, and count as how many were
        // inserted.
        updateAfterInsert(offset, count);
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        // Only clear() turns the flags back to true, so an empty list counts as sorted and evenly
        // spaced with step 1.
        sorted = true;
        evenlySpaced = true;
        step = 1;
    }

    @Override
    public final void push(double item) {
        super.push(item);
        updateAfterAppend(1);
    }

    @Override
    public final boolean insertAt(int index, double item) {
        super.insertAt(index, item);
        updateAfterInsert(index, 1);
        return true;
    }

    @Override
    public final void discard(int startIndex, int endIndex) {
        super.discard(startIndex, endIndex);
        // Removing values from a sorted list keeps it sorted, but the gap across the removed span
        // can differ, so only evenlySpaced is dropped.
        evenlySpaced = false;
    }

    @Override
    public final double setAt(int i, double value) {
        double old = super.setAt(i, value);
        // Only the two neighbours of i are compared, so this can only lower the flag. For example,
        // 0, 2, 4 with setAt(1, 5) gives 5 > 4, and sorted becomes false.
        if (sorted && ((i > 0 && value < buffer[i - 1]) || (i < count - 1 && value > buffer[i + 1]))) {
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
        // The cast throws ClassCastException for a value that is not a Double. The helper gets the
        // live length count and the current sorted flag.
        return SciListUtil.a.searchDouble(buffer, count, sorted, (Double) value, searchMode);
    }

    /**
     * Here count is the block length and shadows the list's count field. The method stores the
     * measured spacing and reports true only when it is positive.
     */
    public final boolean checkSpacing(double epsilon, int startIndex, int count) {
        double[] page = buffer;
        double range;
        switch (SciListUtil.a.mode) {
            // With mode 15 the check runs inline; any other mode hands the same arguments to
            // SciListUtil.N, whose result becomes the range.
            case 15: {
                // differences between neighbours must match within epsilon
                if (count <= 1) {
                    range = 1;
                    break;
                }
                // Two values give their distance, so two equal values make the range 0 and the
                // check fails.
                if (count == 2) {
                    range = Math.abs(page[startIndex] - page[startIndex + 1]);
                    break;
                }
                int end = startIndex + count;
                double previous = page[startIndex + 1];
                double diff = previous - page[startIndex];
                // Example with 1, 3, 5: diff starts at 2 and the value 5 gives nextDiff 2, so the
                // range ends as 2. With 1, 3, 6, nextDiff is 3, |2 - 3| exceeds epsilon, and
                // spacingRange becomes -2.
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
                range = SciListUtil.N(page, startIndex, count, epsilon);
                break;
        }
        spacingRange = range;
        return spacingRange > 0;
    }

    /**
     * Equal neighbours count as ascending; only a strictly smaller later value fails.
     */
    public final boolean isAscending(int startIndex, int count) {
        double[] page = buffer;
        switch (SciListUtil.a.mode) {
            case 15: {
                int end = startIndex + count;
                double previous = page[startIndex];
                for (int index = startIndex + 1; index < end; index++) {
                    double current = page[index];
                    if (current < previous) {
                        return false;
                    }
                    previous = current;
                }
                return true;
            }
            default:
                return SciListUtil.M(page, startIndex, count);
        }
    }

    /**
     * Expects the values already appended, so the first new value sits at count - numAppended.
     */
    public final void updateAfterAppend(int numAppended) {
        if (!sorted) {
            return;
        }

        int firstAdded = count - numAppended;
        double page[] = buffer;

        // A single value needs no internal check; only its border with the old last value matters.
        boolean sorted = (numAppended == 1) || isAscending(firstAdded, numAppended);
        if (sorted && count > 1 && firstAdded > 0) {
            sorted = page[firstAdded] >= page[firstAdded - 1];
        }
        this.sorted = sorted;

        if (!evenlySpaced) {
            return;
        }

        // This preset lets a one-value append, which skips checkSpacing, read a spacing of 1.
        spacingRange = 1;
        // Example: step 2 gives eps 0.00025.
        double eps = 0.000125 * step;

        if (numAppended == 1 || checkSpacing(eps, firstAdded, numAppended)) {
            // When the list already held values, a block of several values must have its own gap
            // match step.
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
            double dx = page[firstAdded] - page[firstAdded - 1];
            // With only two values, the first gap sets step and only a zero gap is rejected. For
            // example, after clear, push(0) then push(10) gives dx 10, and step becomes 10.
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
            // The whole list is new, so step takes the block's own gap, or 1 after a single value.
            step = spacingRange;
        }
    }

    public final void updateAfterInsert(int index, int numInserted) {
        if (!sorted) {
            return;
        }

        double page[] = buffer;

        // Besides the block's own order, its first value is compared with the left neighbour and
        // its last value with the right neighbour.
        boolean isSorted = (numInserted == 1) || isAscending(index, numInserted);

        int lastAdded = index + numInserted - 1;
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
            // Example: 0, 2, 4, 6 with step 2 and insertAt(1, 1) gives dx 1, and |1 - 2| exceeds
            // 0.00025, so evenlySpaced becomes false.
            double dx = page[index] - page[index - 1];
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
            // The right-hand check that follows compares against this updated step.
            step = dx;
        }

        //compare with original step on the right
        if (lastAdded < count - 1) {
            double dx = page[lastAdded + 1] - page[lastAdded];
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
        } else if (index == 0) {
            // When the block is the whole list, the step comes from the block's own spacing.
            step = spacingRange;
        }
    }
}
