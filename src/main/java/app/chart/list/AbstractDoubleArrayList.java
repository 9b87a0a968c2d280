/*
 * Exposes double storage through the boxed java.util.List contract. Public methods unbox Double
 * arguments, check positions with checkIndex, and then call abstract primitives (push, pushArray,
 * insertAt, insertArray, valueAt, setAt, discard) that subclasses implement over buffer and count.
 * Lookups and the removeAll/retainAll filters are linear scans through valueAt. getMin, getMax,
 * getRange and setListener read buffer directly and pass it to SciListUtil, so they depend on the
 * elements sitting in slots 0 to count-1.
 */
package app.chart.list;

import android.os.Parcel;

import app.series.SeriesArrayOps;
import com.scichart.data.model.SciListUtil;
import numeric.NumericKind;
import numeric.NumericKinds;
import app.text.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractDoubleArrayList
implements SortableList
{
	/**
	 * Backing storage handed out as-is by getData; its length is the capacity, and count says how
	 * many leading slots hold elements.
	 */
	public double[] buffer;
	public int count;
	/**
	 * Transient, and writeToParcel does not write it either.
	 */
	public transient int modCount;

	public AbstractDoubleArrayList(int capacity)
	{
		// A capacity of zero is allowed and gives an empty backing array; count starts at 0.
		if (capacity<0)
		{
			throw new IllegalArgumentException("capacity < 0");
		}
		buffer=new double[capacity];
	}

	public static double[] toDoubleArray(Collection collection)
	{
		StringUtils.checkNotNull(collection,"collection");
		// The array is sized from size() before iterating, and each element is unboxed as a
		// Double, so a null element or one of another type makes the conversion throw.
		double[] result=new double[collection.size()];
		Iterator iterator=collection.iterator();
		for (int i=0;iterator.hasNext();i++)
		{
			result[i]=((Double)iterator.next()).doubleValue();
		}
		return result;
	}

	@Override
	public final void add(int index,Object element)
	{
		// The cast happens before the null check, so a non-Double argument fails with
		// ClassCastException rather than the null message.
		Double object=(Double)element;
		StringUtils.checkNotNull(object,"object");
		// checkIndex accepts count itself, so inserting at the end position is allowed.
		checkIndex(index);
		double value=object.doubleValue();
		insertAt(index,value);
	}

	@Override
	public final boolean addAll(int index,Collection collection)
	{
		boolean result=false;
		checkIndex(index);
		double[] values=toDoubleArray(collection);
		// The result is whatever insertArray reports.
		if (insertArray(values,index,values.length))
		{
			result=true;
		}
		return result;
	}

	@Override
	public final boolean contains(Object element)
	{
		return indexOf(element)!=-1;
	}

	@Override
	public final boolean containsAll(Collection elements)
	{
		Iterator iterator=elements.iterator();
		// Returns true for an empty collection and false at the first element not found; each
		// contains call is a full scan, so the cost is size times collection size.
		do
		{
			if (!iterator.hasNext())
			{
				return true;
			}
		} while (contains(iterator.next()));
		return false;
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	public double[] getData()
	{
		return this.buffer;
	}

	@Override
	public final Object get(int index)
	{
		checkIndex(index);
		return valueAt(index);
	}

	@Override
	public final int indexOf(Object element)
	{
		// The comparison uses primitive ==, so NaN is never found, 0.0 matches -0.0, and a
		// non-Double such as Integer 1 returns -1 even when 1.0 is stored.
		if (element!=null&&element instanceof Double)
		{
			double value=((Double)element).doubleValue();
			for (int i=0;i<count;i++)
			{
				if (value==valueAt(i))
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public final boolean isEmpty()
	{
		return count==0;
	}

	@Override
	public final Iterator iterator()
	{
		return new FloatIterator(this,0);
	}

	@Override
	public final void getRange(int from,int to,Range range)
	{
		double[] values=this.getData();
		// from and to are passed straight through without bounds checks here.
		SciListUtil.a.minMaxDouble(values,from,to,range);
	}

	@Override
	public final Comparable getMin()
	{
		SeriesArrayOps ops=SciListUtil.a;
		double[] buffer=this.buffer;
		int count=this.count;
		double min;
		switch (ops.mode)
		{
			// In mode 15 the minimum is found by a scan in Java; with count 0 the starting value
			// is returned unchanged.
			case 15:
			{
				// scan in Java, starting from the largest double value
				min=(Double)NumericKinds.forType(Double.class).getMaxValue();
				for (int i=0;i<count;i++)
				{
					double value=buffer[i];
					if (value<min)
					{
						min=value;
					}
				}
				break;
			}
			default:
				// Every other mode delegates the search over the first count slots to SciListUtil.
				min=SciListUtil.b(buffer,count);
				break;
		}
		return min;
	}

	@Override
	public final int lastIndexOf(Object element)
	{
		if (element!=null&&element instanceof Double)
		{
			double value=((Double)element).doubleValue();
			// Scans from the back, so the last matching position is returned.
			for (int i=count-1;i>=0;i--)
			{
				if (value==valueAt(i))
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public final ListIterator listIterator()
	{
		throw new UnsupportedOperationException();
	}

	public final void checkIndex(int index)
	{
		// The range 0..count inclusive covers insert positions; callers that read or remove an
		// existing element must also reject count themselves.
		if (index<0||index>count)
		{
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - "+Integer.toString(index));
		}
	}

	@Override
	public final Object remove(int index)
	{
		checkIndex(index);
		// Rejects count, which checkIndex lets through, because there is no element to remove
		// there.
		if (index==count)
		{
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - "+Integer.toString(index));
		}
		double oldItem=valueAt(index);
		discard(index,1);
		return oldItem;
	}

	@Override
	public final boolean removeAll(Collection collection)
	{
		StringUtils.checkNotNull(collection,"collection");
		boolean modified=false;
		// Iterating backwards means discarding slot i only shifts elements that have already been
		// visited, so no element is skipped.
		for (int i=count-1;i>=0;i--)
		{
			if (collection.contains(valueAt(i)))
			{
				discard(i,1);
				modified=true;
			}
		}
		return modified;
	}

	@Override
	public final void removeRange(int start,int count)
	{
		checkIndex(start);
		// count must lie between 0 and the number of elements from start onwards.
		if (count<0)
		{
			throw new IndexOutOfBoundsException("count");
		}
		// Example: with 10 elements and start 7, a count of 3 is accepted and 4 throws.
		if (this.count-start<count)
		{
			throw new IndexOutOfBoundsException("count");
		}
		discard(start,count);
	}

	@Override
	public final boolean retainAll(Collection collection)
	{
		StringUtils.checkNotNull(collection,"collection");
		boolean modified=false;
		for (int i=count-1;i>=0;i--)
		{
			if (!collection.contains(valueAt(i)))
			{
				discard(i,1);
				modified=true;
			}
		}
		return modified;
	}

	@Override
	public final Object set(int index,Object element)
	{
		Double object=(Double)element;
		StringUtils.checkNotNull(object,"object");
		checkIndex(index);
		double value=object.doubleValue();
		// setAt returns the old value, which is boxed for the List contract.
		return Double.valueOf(setAt(index,value));
	}

	@Override
	public final int size()
	{
		return count;
	}

	@Override
	public final Object[] toArray()
	{
		int start=0;
		Object[] result=new Object[count];
		for (int i=start;i<result.length;i++)
		{
			checkIndex(i);
			result[i]=Double.valueOf(valueAt(i));
		}
		return result;
	}

	@Override
	public final void setListener(Range d)
	{
		// Always covers the whole live range 0 to count and writes the result into d.
		SciListUtil.a.minMaxDouble(buffer,0,count,d);
	}

	@Override
	public final Comparable getMax()
	{
		SeriesArrayOps ops=SciListUtil.a;
		double[] buffer=this.buffer;
		int count=this.count;
		double max;
		switch (ops.mode)
		{
			case 15:
			{
				// scan in Java, starting from the smallest double value
				max=(Double)NumericKinds.forType(Double.class).getMinValue();
				for (int i=0;i<count;i++)
				{
					double value=buffer[i];
					if (value>max)
					{
						max=value;
					}
				}
				break;
			}
			default:
				// Mirrors getMin: mode 15 scans in Java and returns the starting value when empty,
				// while other modes delegate to SciListUtil.
				max=SciListUtil.a(buffer,count);
				break;
		}
		return max;
	}

	@Override
	public void writeToParcel(Parcel parcel,int flags)
	{
		// Order is count, capacity, then the whole backing array including unused slots; a reader
		// must consume them in the same order.
		parcel.writeInt(count);
		parcel.writeInt(buffer.length);
		parcel.writeDoubleArray(buffer);
	}

	@Override
	public final boolean add(Object element)
	{
		StringUtils.checkNotNull(element,"object");
		push(((Double)element).doubleValue());
		return true;
	}

	/**
	 * Always returns true, even for an empty collection.
	 */
	@Override
	public final boolean addAll(Collection collection)
	{
		double[] values=toDoubleArray(collection);
		pushArray(values.length,values);
		return true;
	}

	@Override
	public final ListIterator listIterator(int index)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean remove(Object element)
	{
		StringUtils.checkNotNull(element,"object");
		// Removes only the first match found by indexOf.
		int index=indexOf(element);
		if (index!=-1)
		{
			discard(index,1);
			return true;
		}
		return false;
	}

	@Override
	public final Object[] toArray(Object[] array)
	{
		Object[] result=array;
		if (array.length<count)
		{
			// A new array of the same component type is made only when the given one is too short;
			// otherwise values are written in place, and an incompatible component type fails when
			// a Double is stored.
			result=(Object[])Array.newInstance(array.getClass().getComponentType(),count);
		}
		int size=count;
		for (int index=0;index<size;index++)
		{
			checkIndex(index);
			result[index]=Double.valueOf(valueAt(index));
		}
		return result;
	}

	/**
	 * Storage primitives that the public methods above route through; subclasses decide layout,
	 * growth and modCount updates.
	 */
	public abstract void pushArray(int n,double[] values);

	public abstract boolean insertArray(double[] values,int index,int n);

	public abstract void push(double value);

	public abstract boolean insertAt(int index,double value);

	public abstract double valueAt(int index);

	public abstract void discard(int index,int n);

	public abstract double setAt(int index,double value);
}
