/*
 * Short list that tracks whether its values are in non-descending order and whether consecutive
 * values differ by one constant step, updating both flags after each add, insert or set.
 * computeSpacing and isAscending scan a block of the backing array, inline when the shared
 * SeriesArrayOps is in mode 15 or through SciListUtil helpers otherwise, and the update methods
 * combine their results with checks at the block's edges. Once a flag is false only clear sets it
 * back, along with a spacing of 1.0.
 */
package app.chart.list;

import android.os.Parcelable;

import app.series.SeriesArrayOps;
import com.scichart.data.model.SciListUtil;

public final class ShortSeriesList extends ShortList implements SearchableList {

	public boolean sorted;
	public boolean evenlySpaced;
	/**
	 * Step found by the latest computeSpacing call; a negative value marks an uneven block.
	 */
	public double candidate;
	/**
	 * Step the list is known to keep; checks allow spacing * 1.25E-4 either way, so a spacing of
	 * 10 allows 0.00125.
	 */
	public double spacing;
	public static final Parcelable.Creator CREATOR;

	public ShortSeriesList(int capacity) {
		super(capacity);
	}

	@Override
	public void add(short v) {
		super.add(v);
		this.updateAfterAppend(1);
	}

	@Override
	public void appendArray(short[] array, int v1) {
		super.appendArray(array, v1);
		this.updateAfterAppend(v1);
	}

	@Override
	public void clear() {
		super.clear();
		this.sorted = true;
		this.evenlySpaced = true;
		this.spacing = 1.0;
	}

	@Override
	public int findIndex(Comparable target, int s) {
		return SciListUtil.a.searchShort(super.items, super.count, this.sorted, (Short) target, s);
	}

	@Override
	public short set(int index, short val) {
		short old = super.set(index, val);
		if (this.sorted) {
			// Only the neighbours of the changed slot are compared; the rest of the list was
			// already ordered.
			this.sorted = (index == 0 || val >= super.items[index - 1]) && (index >= super.count - 1 || val <= super.items[index + 1]);
		}
		// One overwrite can break the constant step, and it is not rechecked.
		this.evenlySpaced = false;
		return old;
	}

	@Override
	public boolean insertArray(short[] array, int index, int count) {
		super.insertArray(array, index, count);
		this.updateAfterInsert(index, count);
		return true;
	}

	@Override
	public boolean insert(int index, short val) {
		super.insert(index, val);
		this.updateAfterInsert(index, 1);
		return true;
	}

	@Override
	public void deleteRange(int start, int end) {
		super.deleteRange(start, end);
		this.evenlySpaced = false;
	}

	@Override
	public boolean isEquallySpaced() {
		return this.evenlySpaced;
	}

	@Override
	public boolean isSorted() {
		return this.sorted;
	}

	// Stores the step between values in candidate; a non-positive step means uneven spacing.
	public final boolean computeSpacing(double d, int i, int i2) {
        // d is the tolerance, i the first index and i2 the block length.
        SeriesArrayOps ops = SciListUtil.a;
        short[] arr = this.items;
        switch (ops.mode) {
            default:
                this.candidate = SciListUtil.C(arr, i, i2, d);
                break;
            case 15:
            	// One value has no step, so 1.0 is used.
            	if (i2 <= 1) {
                    this.candidate = 1.0;
                }
            	else if (i2 == 2) {
            		// Two values give their absolute difference, which is zero for equal values
            		// and so fails the final check.
            		this.candidate = Math.abs(arr[i] - arr[i + 1]);
            	}
            	else {
            		// count here is the exclusive end index. Example: [0,2,4,6] ends with step 2;
            		// [0,2,4,7] sees steps 2 then 3, which differ by more than d, and stores -2.
            		int count = i2 + i;
                    double previous = arr[i + 1];
                    double step = previous - arr[i];
                    for (int j = i + 2; j != count; j++) {
                    	double current = arr[j];
                        double nextStep = current - previous;
                        if (Math.abs(step - nextStep) > d) {
                            // Negated so the caller sees a failure while the count of the step is
                            // still kept.
                            this.candidate = -Math.abs(step);
                            return this.candidate > 0.0;
                        }
                        step = nextStep;
                        previous = current;
                    }
                    // The absolute value lets a descending block also report a positive step.
                    this.candidate = Math.abs(step);
            	}
            	break;
        }
        return this.candidate > 0.0;
	}

    public final boolean isAscending(int i, int i2) {
        boolean isValid;
        SeriesArrayOps ops = SciListUtil.a;
        short[] arr = this.items;
        switch (ops.mode) {
            default:
                isValid = SciListUtil.B(arr, i, i2);
                break;
            case 15:
                // Equal neighbours count as ascending: [1,1,2] passes, [2,1] fails at the second
                // value.
                int endIndexExclusive = i2 + i;
                short previous = arr[i];
                for (int j = i + 1; j < endIndexExclusive; ++j) {
                    short current = arr[j];
                    if (current < previous) {
                        return false;
                    }
                    previous = current;
                }
                isValid = true;
                break;
        }
        return isValid;
    }

    // Updates the sorted and evenly spaced flags after values were appended at the end.
    public final void updateAfterAppend(final int n) {
        if (!this.sorted) {
            return;
        }
        final int n2 = this.count - n;
        // n2 is the first appended index; sorted holds when the block ascends and its first value
        // is not below the previous last value.
        this.sorted = ((n == 1 || this.isAscending(n2, n)) && (this.count <= 1 || n2 <= 0 || this.items[n2] >= this.items[n2 - 1]));

        if (!this.evenlySpaced) {
            return;
        }

        this.candidate = 1.0;
        // Tolerance relative to the current spacing
        final double a = this.spacing * 1.25E-4;
        // A single appended value skips computeSpacing and keeps candidate at 1.0.
        if (n == 1 || (this.computeSpacing(a, n2, n))) {
            // With earlier values present, a block of two or more must step by the current
            // spacing.
            if (this.count > n && n >= 2) {
                if (Math.abs(this.spacing - this.candidate) > a) {
                    this.evenlySpaced = false;
                    return;
                }
            }
            if (n2 > 0) {
                // The join to the previous last value must also match: with spacing 10 on
                // [10,20,30], appending 40 gives a join of 10, which is kept. With two values in
                // total any non-zero join becomes the spacing.
                final double n3 = this.items[n2] - this.items[n2 - 1];
                if (this.count > 2) {
                    if (Math.abs(n3 - this.spacing) > a) {
                        this.evenlySpaced = false;
                        return;
                    }
                }
                else if (n3 == 0.0) {
                    this.evenlySpaced = false;
                    return;
                }
                this.spacing = n3;
                return;
            }
            // An empty list takes the block's own step, or 1.0 for one value.
            this.spacing = this.candidate;
        }
        else {
            this.evenlySpaced = false;
        }
    }

    // Updates the sorted and evenly spaced flags after values were inserted at an index.
    public final void updateAfterInsert(final int n, final int n2) {
        if (!this.sorted) {
            return;
        }
        // The inserted block must ascend and fit between the value before index n and the value
        // after its last element.
        this.sorted = ((n2 == 1 || this.isAscending(n, n2)) && (n == 0 || this.items[n] >= this.items[n - 1]) && (n + n2 - 1 >= this.count - 1 || this.items[n + n2 - 1] <= this.items[n + n2]));
        if (!this.evenlySpaced) {
            return;
        }
        this.candidate = 1.0;
        final double a = this.spacing * 1.25E-4;
        if (n2 == 1 || (this.computeSpacing(a, n, n2))) {
            if (this.count > n2 && n2 >= 2) {
                if (Math.abs(this.spacing - this.candidate) > a) {
                    this.evenlySpaced = false;
                    return;
                }
            }
            // Example: inserting 15 at index 2 of [0,10,20,30] with spacing 10 keeps the order,
            // but the join 15 - 10 = 5 misses the spacing, so the list stops being evenly spaced.
            if (n > 0) {
                final double n3 = this.items[n] - this.items[n - 1];
                if (this.count > 2) {
                    if (Math.abs(n3 - this.spacing) > a) {
                        this.evenlySpaced = false;
                        return;
                    }
                }
                else if (n3 == 0.0) {
                    this.evenlySpaced = false;
                    return;
                }
                this.spacing = n3;
            }
            // The step to the following value is checked last and becomes the spacing when it
            // exists; otherwise the block's own step is used.
            final int n4 = n + n2;
            if (n + n2 - 1 < this.count - 1) {
                final double n5 = this.items[n4] - this.items[n + n2 - 1];
                if (this.count > 2) {
                    if (Math.abs(n5 - this.spacing) > a) {
                        this.evenlySpaced = false;
                        return;
                    }
                }
                else if (n5 == 0.0) {
                    this.evenlySpaced = false;
                    return;
                }
                this.spacing = n5;
            }
            else {
                this.spacing = this.candidate;
            }
        }
        else {
            this.evenlySpaced = false;
        }
    }

    static {
        CREATOR = new com.google.android.material.timepicker.ChartListCreator(29);
    }
}
