/*
 * Adapts a primitive float store to the boxed-Float, List-style methods of SortableList; the store
 * is the data array plus a separate size. Subclasses supply the storage primitives: append,
 * insert, insertArrayRange, insertArray, deleteRange, getAt and replaceAt. The object methods
 * check their arguments with checkIndex or requireNonNull and then call those primitives. Searches
 * and bulk removals read elements one at a time through getAt. Range, min and max queries hand the
 * raw array to SciListUtil.a. Only slots below size are elements, and data.length is the capacity.
 */
package app.chart.list;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;
import numeric.NumericKind;
import numeric.NumericKinds;
import app.series.SeriesArrayOps;
import app.text.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractFloatList implements SortableList {
	/**
	 * This class never changes modCount; only subclass mutators can.
	 */
	public transient int modCount;
	public int size;
	public float[] data;

	public abstract void append(float value);

	public final void add(int index, Object object) {
		// The cast runs before the null check, so a non-Float argument fails with
		// ClassCastException and only a null reaches requireNonNull; add(Object) and set follow
		// the same order.
		Float item = (Float) object;	
		StringUtils.requireNonNull(item, "object");
		checkIndex(index);

        insert(index, item);
	}

	public final boolean add(Object object) {
		Float item = (Float) object;	
		StringUtils.requireNonNull(item, "object");
		append(item);
		return true;
	}

	public abstract boolean insert(int index, float value);

	public abstract boolean insertArrayRange(float[] src, int startIndex, int count);

	public abstract void insertArray(int count, float[] array);

	public abstract void deleteRange(int startIndex, int count);

	public final boolean addAll(int index, Collection collection) {
		// index may equal size, which places the collection at the end. The whole collection is
		// converted before insertArrayRange runs, so a bad element throws while the list is still
		// unchanged.
		checkIndex(index);
		final float[] temp = toFloatArray(collection);
		return insertArrayRange(temp, index, temp.length);
	}

	public final boolean addAll(Collection collection) {
		final float[] temp = toFloatArray(collection);
		// Returns true even when the collection is empty.
		insertArray(temp.length, temp);
		return true;
	}

	public final boolean contains(Object object) {
		return indexOf(object) != -1;
	}

	public final boolean containsAll(Collection collection) {
		for (Object obj : collection) {
			if (!contains(obj)) {
				return false;
			}
		}
		return true;
	}

	public final Iterator iterator() {
		return new FloatIterator(this, 0);
	}

	public final void getRange(int startIndex, int count, Range result) {
		final float[] values = getData();
		// Reads through getData() rather than the field, so an overriding getData decides which
		// array minMaxFloat scans.
		SciListUtil.a.minMaxFloat(values, startIndex, count, result);
	}

	public final int lastIndexOf(Object object) {
		// Matches the same way as indexOf, but scans from the end, so the last equal element wins.
		if (object != null && object instanceof Float) {
			float element = (Float) object;
			for (int i = size - 1; i >= 0; --i) {
				if (element == getAt(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	public final int size() {
		return size;
	}

	public final Object[] toArray() {
		// Each float is boxed to Float, and the checkIndex call always passes because i < size.
		Object[] array = new Object[size];
		for (int i = 0; i < size; ++i) {
			checkIndex(i);
			array[i] = getAt(i);
		}
		return array;
	}

	public final Object[] toArray(Object[] contents) {
		// An array that is large enough is filled in place, and its slots from size on keep their
		// old contents. Otherwise a new array is made with the same component type and exactly
		// size slots.
		if (contents.length < size) {
			contents = (Object[]) Array.newInstance(contents.getClass().getComponentType(), size);
		}
		for (int i = 0; i < size; ++i) {
			checkIndex(i);
			contents[i] = getAt(i);
		}
		return contents;
	}

	/**
	 * Creates the list with a backing array of the given capacity.
	 *
	 * @param capacity The capacity to allocate the list.
	 */
	public AbstractFloatList(int capacity) {
		super();

		// size stays 0, so the list starts empty whatever the capacity.
		if (capacity < 0) {
			throw new java.lang.IllegalArgumentException("capacity < 0");
		}

		this.data = new float[capacity];
	}

	public final Object get(int index) {
		checkIndex(index);
		return getAt(index);
	}

	public abstract float getAt(int index);

	public final int indexOf(Object object) {
		// A null or a non-Float such as a Double never matches. Matching uses float ==, so NaN is
		// never found and 0.0f matches -0.0f.
		if (object != null && object instanceof Float) {
			float item = (Float) object;
			for (int i = 0; i < size; ++i) {
				if (item == getAt(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	public final boolean isEmpty() {
		return size == 0;
	}

	public final ListIterator listIterator() {
		throw new UnsupportedOperationException();
	}

	public final void checkIndex(int index) {
		// The upper bound is inclusive, so index == size passes; this lets add(size, x) append,
		// but get and set at size are not rejected here and fall through to getAt or replaceAt.
		if (index < 0 || index > size) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}
	}

	public final Object remove(int index) {
		checkIndex(index);
		// Needed because checkIndex admits index == size, which is not an element to remove.
		if (index == size) throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		// Read before deleteRange so the removed value can be returned.
		float oldElement = getAt(index);
		deleteRange(index, 1);
		return oldElement;
	}

	public final boolean remove(Object object) {
		StringUtils.requireNonNull(object, "object");
		// Removes only the first occurrence; when there is none, the list is untouched and false
		// is returned.
		int index = indexOf(object);
		if (index != -1) {
			deleteRange(index, 1);
			return true;
		}
		return false;
	}

	public final boolean removeAll(Collection collection) {
		StringUtils.requireNonNull(collection, "collection");
		boolean changed = false;
		// Walks from the end, so deleting at i never shifts an element that is still to be
		// visited. Example: [1,2,1,3] with {1f} deletes at i=2 and then at i=0, leaving [2,3].
		for (int i = size - 1; i >= 0; i--) {
			if (collection.contains(getAt(i))) {
				deleteRange(i, 1);
				changed = true;
			}
		}
		return changed;
	}

	// endIndex is the count of elements removed from startIndex on
	public final void removeRange(int startIndex, int endIndex) {
		checkIndex(startIndex);
		// endIndex is a count. Example: with size 5 and startIndex 2, a count of 3 passes because
		// 5-2 >= 3, while a count of 4 throws.
		if(endIndex<0) throw new IndexOutOfBoundsException("count");
		if(size-startIndex<endIndex) throw new IndexOutOfBoundsException("count");
		deleteRange(startIndex, endIndex);
	}

	public final boolean retainAll(Collection collection) {
		StringUtils.requireNonNull(collection, "collection");
		boolean changed = false;
		// Same reverse walk as removeAll, but deletes what the collection lacks, so an empty
		// collection empties the list.
		for (int i = size - 1; i >= 0; i--) {
			if (!collection.contains(getAt(i))) {
				deleteRange(i, 1);
				changed = true;
			}
		}
		return changed;
	}

	public abstract float replaceAt(int index, float value);

	public final Object set(int index, Object object) {
		Float element = (Float) object;
		StringUtils.requireNonNull(element, "object");
		checkIndex(index);
		// The float that replaceAt returns is boxed as the result.
		return replaceAt(index, element);
	}

	public final ListIterator listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	public final int describeContents() {
		// 0 declares no special Parcelable contents such as file descriptors.
		return 0;
	}

	/**
	 * Converts a collection of floats into a float array. It will respect the ordering of the collection.
	 *
	 * @param collection The collection to convert to an array.
	 * @return A float array containing the collections element values.
	 */
	public static float[] toFloatArray(final Collection collection) {
		StringUtils.requireNonNull(collection, "collection");
		// The array is sized from collection.size() before iterating, so the collection must not
		// change during the copy. A null element throws NullPointerException at floatValue.
		float[] result = new float[collection.size()];
		int i = 0;
		for (Iterator it = collection.iterator(); it.hasNext(); ++i) {
			result[i] = ((Float) it.next()).floatValue();
		}
		return result;
	}

	public float[] getData() {
		// Returns the live backing array, not a copy, and its length is the capacity, so callers
		// must bound reads by size.
		return this.data;
	}

	public void writeToParcel(Parcel p1, int p2) {
		// Writes size, then the array length, then the whole array including the unused slots past
		// size. A reader must take them in that order.
		p1.writeInt(this.size);
        p1.writeInt(this.data.length);
        p1.writeFloatArray(this.data);
	}

	public final void setListener(Range p1) {
		// Passes the elements in [0, size) of the field itself, not of getData(), to minMaxFloat,
		// which fills p1.
		SciListUtil.a.minMaxFloat(this.data, 0, this.size, p1);
	}

	public final Comparable getMin() {
		SeriesArrayOps ops = SciListUtil.a;
		float[] data = this.data;
		int size = this.size;
		float min;
		// Mode 15 is scanned inline here; any other mode is delegated to SciListUtil.P.
		switch (ops.mode) {
			case 15: {
				// Starts at the largest Float from NumericKinds so that any smaller element
				// replaces it. An empty list returns that start value, and a NaN element never
				// replaces min because comparisons with NaN are false.
				min = (Float) NumericKinds.forType(Float.class).getMaxValue();
				int i = 0;
				// scan in blocks of 16, then the remainder
				if (size > 16) {
					// Example: size 37 gives blockEnd 32, so two blocks of 16 run and the
					// remainder loop handles 5. With size 16 or less no block runs and the
					// remainder loop does all the work.
					int blockEnd = size - size % 16;
					for (; i != blockEnd; i += 16) {
						float v1 = data[i];
						if (v1 < min) {
							min = v1;
						}
						float v2 = data[i + 1];
						if (v2 < min) {
							min = v2;
						}
						float v3 = data[i + 2];
						if (v3 < min) {
							min = v3;
						}
						float v4 = data[i + 3];
						if (v4 < min) {
							min = v4;
						}
						float v5 = data[i + 4];
						if (v5 < min) {
							min = v5;
						}
						float v6 = data[i + 5];
						if (v6 < min) {
							min = v6;
						}
						float v7 = data[i + 6];
						if (v7 < min) {
							min = v7;
						}
						float v8 = data[i + 7];
						if (v8 < min) {
							min = v8;
						}
						float v9 = data[i + 8];
						if (v9 < min) {
							min = v9;
						}
						float v10 = data[i + 9];
						if (v10 < min) {
							min = v10;
						}
						float v11 = data[i + 10];
						if (v11 < min) {
							min = v11;
						}
						float v12 = data[i + 11];
						if (v12 < min) {
							min = v12;
						}
						float v13 = data[i + 12];
						if (v13 < min) {
							min = v13;
						}
						float v14 = data[i + 13];
						if (v14 < min) {
							min = v14;
						}
						float v15 = data[i + 14];
						if (v15 < min) {
							min = v15;
						}
						float v16 = data[i + 15];
						if (v16 < min) {
							min = v16;
						}
					}
				}
				for (; i != size; i++) {
					float v1 = data[i];
					if (v1 < min) {
						min = v1;
					}
				}
				break;
			}
			default:
				min = SciListUtil.P(data, size);
				break;
		}
		return min;
	}

	public final Comparable getMax() {
		SeriesArrayOps ops = SciListUtil.a;
		float[] data = this.data;
		int size = this.size;
		float max;
		switch (ops.mode) {
			case 15: {
				// Mirrors getMin, starting from the minimum value NumericKinds gives for Float.
				// For size 40, blockEnd is 32 and the remainder loop handles 8.
				max = (Float) NumericKinds.forType(Float.class).getMinValue();
				int i = 0;
				// scan in blocks of 16, then the remainder
				if (size > 16) {
					int blockEnd = size - size % 16;
					for (; i != blockEnd; i += 16) {
						float v1 = data[i];
						if (v1 > max) {
							max = v1;
						}
						float v2 = data[i + 1];
						if (v2 > max) {
							max = v2;
						}
						float v3 = data[i + 2];
						if (v3 > max) {
							max = v3;
						}
						float v4 = data[i + 3];
						if (v4 > max) {
							max = v4;
						}
						float v5 = data[i + 4];
						if (v5 > max) {
							max = v5;
						}
						float v6 = data[i + 5];
						if (v6 > max) {
							max = v6;
						}
						float v7 = data[i + 6];
						if (v7 > max) {
							max = v7;
						}
						float v8 = data[i + 7];
						if (v8 > max) {
							max = v8;
						}
						float v9 = data[i + 8];
						if (v9 > max) {
							max = v9;
						}
						float v10 = data[i + 9];
						if (v10 > max) {
							max = v10;
						}
						float v11 = data[i + 10];
						if (v11 > max) {
							max = v11;
						}
						float v12 = data[i + 11];
						if (v12 > max) {
							max = v12;
						}
						float v13 = data[i + 12];
						if (v13 > max) {
							max = v13;
						}
						float v14 = data[i + 13];
						if (v14 > max) {
							max = v14;
						}
						float v15 = data[i + 14];
						if (v15 > max) {
							max = v15;
						}
						float v16 = data[i + 15];
						if (v16 > max) {
							max = v16;
						}
					}
				}
				for (; i != size; i++) {
					float v1 = data[i];
					if (v1 > max) {
						max = v1;
					}
				}
				break;
			}
			default:
				// Any mode other than 15 is delegated to SciListUtil.O.
				max = SciListUtil.O(data, size);
				break;
		}
		return max;
	}
}
