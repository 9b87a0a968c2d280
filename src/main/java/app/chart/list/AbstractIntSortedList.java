/*
 * Keeps the newest 128 ints in a ring over the inherited items array. add and addArray write at
 * the slot given by writeIndex, and once count reaches capacity each write replaces the oldest
 * item. head is -1 while items are in order from slot 0 and otherwise holds the slot last written,
 * which getAt, set and deleteRange pass to ArrayTypeRegistry.wrapIndex. getData rotates the items
 * back into order and resets head. Positional insert and subList throw.
 */
package app.chart.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.SciListUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed-capacity FIFO ring buffer of ints; once full, new items overwrite the oldest ones.
 */
@SuppressWarnings("unchecked")
public class AbstractIntSortedList extends AbstractIntArrayList
{
	public static final Parcelable.Creator CREATOR=new com.google.android.material.timepicker.ChartListCreator(5);
	public final int capacity;
	/**
	 * The 64 slots suffice because getData only copies the shorter segment, which holds at most
	 * half of the 128 items.
	 */
	public final int[] scratch;
	public int head=-1;

	public AbstractIntSortedList()
	{
		super(128);
		capacity=128;
		scratch=new int[64];
	}

	@Override
	public void addArray(int[] array,int n)
	{
		// writeIndex can advance head before the copy; splitOffset counts the slots left before
		// the physical end.
		int index=writeIndex();
		int splitOffset=capacity-index;
		if (n>capacity)
		{
			// A batch longer than the ring keeps only its last 128 values, in order from slot 0,
			// so head is reset to -1.
			System.arraycopy(array,n-capacity,items,0,capacity);
			head=-1;
			count=capacity;
		}
		else if (n<splitOffset)
		{
			// The batch fits without crossing the end, and head marks its last value.
			System.arraycopy(array,0,items,index,n);
			count=Math.min(count+n,capacity);
			head=index+n-1;
		}
		else
		{
			// Example: with index 100 and n 40, splitOffset is 28, so slots 100-127 and then 0-11
			// are filled and head becomes 11.
			int remainder=n-splitOffset;
			System.arraycopy(array,0,items,index,splitOffset);
			System.arraycopy(array,splitOffset,items,0,remainder);
			count=Math.min(count+n,capacity);
			head=remainder-1;
		}
		modCount++;
	}

	@Override
	public boolean insertArray(int[] array,int offset,int n)
	{
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	@Override
	public final void copyTo(DoubleValues values,IntegerValues indices)
	{
		int count=indices.size();
		// values is resized before its items array is taken, so the output holds one value per
		// index; items and head are passed unrotated.
		values.setSize(count);
		double[] valueArray=values.getItemsArray();
		int[] indexArray=indices.getItemsArray();
		SciListUtil.a.gatherInt(this.items,this.head,valueArray,indexArray,count);
	}

	@Override
	public void clear()
	{
		if (count>0)
		{
			// Only the first count slots can hold data, so only those are zeroed; an empty buffer
			// is left untouched.
			Arrays.fill(items,0,count,0);
			count=0;
			head=-1;
			modCount++;
		}
	}

	@Override
	public void add(int value)
	{
		int index=writeIndex();
		items[index]=value;
		// count is capped at capacity; once full each append replaces the oldest slot.
		count=Math.min(count+1,capacity);
		modCount++;
	}

	@Override
	public boolean insert(int index,int value)
	{
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	@Override
	public final int getAt(int index)
	{
		// The logical index is converted with count and head before reading.
		index=ArrayTypeRegistry.wrapIndex(index,count,head);
		return items[index];
	}

	/**
	 * Rotates the ring so that the oldest item is at index 0 and returns the backing array.
	 */
	@Override
	public final int[] getData()
	{
		// Example: with count 128 and head 99, the shorter segment is the oldest 28 items in slots
		// 100-127; they go to scratch, slots 0-99 move up by 28, and the 28 are copied to the
		// front.
		if (head>=0)
		{
			int splitOffset=head+1;
			int remainder=count-splitOffset;
			int[] temp=scratch;
			if (splitOffset<remainder)
			{
				System.arraycopy(items,0,temp,0,splitOffset);
				System.arraycopy(items,splitOffset,items,0,remainder);
				System.arraycopy(temp,0,items,remainder,splitOffset);
				Arrays.fill(temp,0,splitOffset,0);
			}
			else
			{
				System.arraycopy(items,splitOffset,temp,0,remainder);
				System.arraycopy(items,0,items,remainder,splitOffset);
				System.arraycopy(temp,0,items,0,remainder);
				Arrays.fill(temp,0,remainder,0);
			}
			head=-1;
		}
		return items;
	}

	@Override
	public void deleteRange(int index,int n)
	{
		int index1=ArrayTypeRegistry.wrapIndex(index,count,head);
		// When index2 is not after index1, the removed range crosses the physical end, so head
		// drops by index2 and the survivors move to slot 0.
		int index2=ArrayTypeRegistry.wrapIndex(index+n,count,head);
		int remainder=count-n;
		if (index2<=index1)
		{
			head-=index2;
			System.arraycopy(items,index2,items,0,remainder);
		}
		else
		{
			System.arraycopy(items,index2,items,index1,count-index2);
		}
		// The slots past the new count are zeroed.
		Arrays.fill(items,remainder,count,0);
		count=remainder;
	}

	@Override
	public int set(int index,int value)
	{
		index=ArrayTypeRegistry.wrapIndex(index,count,head);
		int old=items[index];
		items[index]=value;
		modCount++;
		return old;
	}

	/**
	 * Returns the slot for the next write; while the buffer is unwrapped and not full this is the end of the data.
	 */
	public final int writeIndex()
	{
		// While unwrapped and not full the data is contiguous from 0, so the next slot is count.
		if (head<0&&count!=capacity)
		{
			return count;
		}
		// Example: with the ring full and head 127, head wraps to 0, the oldest slot; the clamp
		// keeps a partly filled ring from writing past count.
		head=++head%capacity;
		if (head>count)
		{
			head=count;
		}
		return head;
	}

	@Override
	public final List subList(int i,int i1)
	{
		throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
	}

	@Override
	public final void writeToParcel(Parcel parcel,int flags)
	{
		// head is written after capacity, following the base class fields, so reading must follow
		// the same order.
		super.writeToParcel(parcel,flags);
		parcel.writeInt(capacity);
		parcel.writeInt(head);
	}
}
