/*
 * Long buffer that keeps two flags current as values change: whether values are in non-descending
 * order, and whether consecutive values differ by one constant step, the spacing. add and addArray
 * check the appended block and its join to the previous last value; insert and insertArray also
 * check the join to the following value. set and deleteRange clear the evenly spaced flag, and
 * once either flag is false the update methods leave it false until clear resets both and the
 * spacing to 1.0. findIndex hands the sorted flag to the shared search helper.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

public final class LongSeriesList extends LongArrayBuffer implements SearchableList {

	public boolean sorted;
	public boolean evenlySpaced;
	/**
	 * Step found for the latest checked block; 1.0 for a single value.
	 */
	public double candidate;
	/**
	 * Current constant step; checks allow a tolerance of spacing * 1.25E-4.
	 */
	public double spacing;
	public static final Parcelable.Creator CREATOR;

	public LongSeriesList(int capacity) {
		super(capacity);
	}

	@Override
	public void add(long v) {
		super.add(v);
		this.updateAfterAppend(1);
	}

	@Override
	public void addArray(long[] array, int v1) {
		super.addArray(array, v1);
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
		return SciListUtil.a.searchLong(super.items, super.count, this.sorted, (Long) target, s);
	}

	@Override
	public long set(int index, long val) {
		long old = super.set(index, val);
		if (this.sorted) {
			// Only the neighbours of the changed slot are compared, since the rest was already in
			// order.
			this.sorted = (index == 0 || val >= super.items[index - 1]) && (index >= super.count - 1 || val <= super.items[index + 1]);
		}
		this.evenlySpaced = false;
		return old;
	}

	@Override
	public boolean insertArray(long[] array, int index, int count) {
		super.insertArray(array, index, count);
		this.updateAfterInsert(index, count);
		return true;
	}

	@Override
	public boolean insert(int index, long val) {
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

	// Updates the sorted and evenly spaced flags after values were appended at the end.
	public final void updateAfterAppend(int cc) {
		if (!this.sorted) {
			return;
		}
		// v1 is the index of the first appended value.
		int v1 = this.count - cc;
		long[] arr = this.items;
		// Stays sorted when the appended block ascends and its first value is not below the
		// previous last value.
		boolean sort = !(cc != 1 && !SciListUtil.a.isAscendingLong(arr, v1, cc)) && (!(this.count > 1 && v1 > 0 && arr[v1] < arr[v1 - 1]));
		this.sorted = sort;
		if (!this.evenlySpaced) {
			return;
		}
		this.candidate = 1.0;
		// Tolerance relative to the current spacing
		double d = this.spacing * 1.25E-4;
		// A block of two or more values needs a positive common step from computeStepVariance.
		if (cc != 1 && !((this.candidate = SciListUtil.a.computeStepVariance(arr, v1, cc, d)) > 0.0)) {
			this.evenlySpaced = false;
			return;
		}
		// When earlier values exist, the block's own step must match the current spacing.
		if (this.count > cc && cc >= 2 && Math.abs(this.spacing - this.candidate) > d) {
			this.evenlySpaced = false;
			return;
		}
		// Example: [10,20,30] with spacing 10, appending 40 gives a join step of 10, within the
		// tolerance 0.00125, so spacing stays 10. With two values in total there is no earlier
		// spacing, so any non-zero join becomes the spacing.
		if (v1 > 0) {
			double diff = arr[v1] - (double) arr[v1 - 1];
			if (this.count > 2) {
				if (Math.abs(diff - this.spacing) > d) {
					this.evenlySpaced = false;
					return;
				}
			}
			else if (diff == 0.0) {
				this.evenlySpaced = false;
				return;
			}
			this.spacing = diff;
			return;
		}
		// Values appended to an empty list take the block's own step, or 1.0 for a single value.
		this.spacing = this.candidate;
	}

	// Updates the sorted and evenly spaced flags after values were inserted at an index.
	public final void updateAfterInsert(int v, int v1) {
		if (!this.sorted) {
			return;
		}
		long[] arr = this.items;
		// Same checks as updateAfterAppend, but the inserted block must also fit before the value
		// that follows it.
		boolean isAscendingAfterInsert = !(v1 != 1 && !SciListUtil.a.isAscendingLong(arr, v, v1));
		int lastIndex = v + v1 - 1;
		this.sorted = (isAscendingAfterInsert && (v == 0 || arr[v] >= arr[v - 1]) && (lastIndex >= this.count - 1 || arr[lastIndex] <= arr[lastIndex + 1]));
		if (!this.evenlySpaced) {
			return;
		}
		this.candidate = 1.0;
		double d = this.spacing * 1.25E-4;
		if (v1 != 1 && !((this.candidate = SciListUtil.a.computeStepVariance(arr, v, v1, d)) > 0.0)) {
			this.evenlySpaced = false;
			return;
		}
		if (this.count > v1 && v1 >= 2 && Math.abs(this.spacing - this.candidate) > d) {
			this.evenlySpaced = false;
			return;
		}
		if (v > 0) {
			double previousStep = arr[v] - (double) arr[v - 1];
			if (this.count > 2) {
				if (Math.abs(previousStep - this.spacing) > d) {
					this.evenlySpaced = false;
					return;
				}
			}
			else if (previousStep == 0.0) {
				this.evenlySpaced = false;
				return;
			}
			this.spacing = previousStep;
		}
		// The step to the following value is checked last and, when present, becomes the spacing.
		if (lastIndex < this.count - 1) {
			double nextStep = arr[lastIndex + 1] - (double) arr[lastIndex];
			if (this.count > 2) {
				if (Math.abs(nextStep - this.spacing) > d) {
					this.evenlySpaced = false;
					return;
				}
			}
			else if (nextStep == 0.0) {
				this.evenlySpaced = false;
				return;
			}
			this.spacing = nextStep;
			return;
		}
		this.spacing = this.candidate;
	}

	static {
		CREATOR = new com.google.android.material.timepicker.ChartListCreator(28);
	}
}
