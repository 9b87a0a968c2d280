/*
 * Keeps the newest 128 floats in a ring over the inherited data array. Writes go to the slot
 * chosen by writeIndex, and once size reaches capacity each write replaces the oldest item. head
 * is -1 while items sit in order from slot 0; otherwise it holds the slot last written, and getAt,
 * replaceAt and deleteRange pass it with size to ArrayTypeRegistry.wrapIndex to reach a physical
 * slot. getData rotates the array back into order and resets head. Positional insert and subList
 * throw.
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
 * Fixed-capacity FIFO ring buffer of floats; once full, new items overwrite the oldest ones.
 */
@SuppressWarnings("unchecked")
public class AbstractFloatSortedList extends AbstractFloatList
{
	public static final Parcelable.Creator CREATOR=new com.google.android.material.timepicker.ChartListCreator(4);
	public final int capacity;
	/**
	 * Half the capacity is enough because getData only ever copies the shorter of the two ring
	 * segments here, and that segment holds at most 64 of 128 items.
	 */
	public final float[] scratch;
	public int head=-1;

	public AbstractFloatSortedList()
	{
		super(128);
		capacity=128;
		scratch=new float[64];
	}

	@Override
	public void insertArray(int n,float[] array)
	{
		// writeIndex may already advance head; splitOffset is the number of slots from index to
		// the physical end of the array.
		int index=writeIndex();
		int splitOffset=capacity-index;
		if (n>capacity)
		{
			// Only the last capacity values survive, stored in order from slot 0; for example, n
			// 200 keeps array[72..199].
			System.arraycopy(array,n-capacity,data,0,capacity);
			head=-1;
			size=capacity;
		}
		else if (n<splitOffset)
		{
			// The batch fits before the physical end, so one copy is enough, and head ends on the
			// last slot written.
			System.arraycopy(array,0,data,index,n);
			size=Math.min(size+n,capacity);
			head=index+n-1;
		}
		else
		{
			// Example: with index 120 and n 20, splitOffset is 8, so slots 120-127 and then 0-11
			// are filled and head becomes 11.
			int remainder=n-splitOffset;
			System.arraycopy(array,0,data,index,splitOffset);
			System.arraycopy(array,splitOffset,data,0,remainder);
			size=Math.min(size+n,capacity);
			head=remainder-1;
		}
		modCount++;
	}

	@Override
	public boolean insertArrayRange(float[] array,int offset,int n)
	{
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	@Override
	public final void copyTo(DoubleValues values,IntegerValues indices)
	{
		int size=indices.size();
		// values is resized first so that its items array has room for one result per requested
		// index; the ring is passed unrotated together with head.
		values.setSize(size);
		double[] valueArray=values.getItemsArray();
		int[] indexArray=indices.getItemsArray();
		SciListUtil.a.gatherFloat(this.data,this.head,valueArray,indexArray,size);
	}

	@Override
	public void clear()
	{
		if (size>0)
		{
			// Only occupied slots are zeroed, and modCount changes only when something was
			// removed.
			Arrays.fill(data,0,size,(float)0);
			size=0;
			head=-1;
			modCount++;
		}
	}

	@Override
	public void append(float f)
	{
		int index=writeIndex();
		data[index]=f;
		size=Math.min(size+1,capacity);
		modCount++;
	}

	@Override
	public boolean insert(int i,float f)
	{
		throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
	}

	@Override
	public final float getAt(int i)
	{
		int index=ArrayTypeRegistry.wrapIndex(i,size,head);
		return data[index];
	}

	/**
	 * Rotates the ring so that the oldest item is at index 0 and returns the backing array.
	 */
	@Override
	public final float[] getData()
	{
		// Example: with size 128 and head 9, the newest 10 items sit in slots 0-9 and the oldest
		// 118 in slots 10-127; the 10 go to scratch, the 118 slide down, and the 10 are appended.
		if (head>=0)
		{
			int splitOffset=head+1;
			int remainder=size-splitOffset;
			float[] temp=scratch;
			if (splitOffset<remainder)
			{
				System.arraycopy(data,0,temp,0,splitOffset);
				System.arraycopy(data,splitOffset,data,0,remainder);
				System.arraycopy(temp,0,data,remainder,splitOffset);
				Arrays.fill(temp,0,splitOffset,(float)0);
			}
			else
			{
				System.arraycopy(data,splitOffset,temp,0,remainder);
				System.arraycopy(data,0,data,remainder,splitOffset);
				System.arraycopy(temp,0,data,0,remainder);
				Arrays.fill(temp,0,remainder,(float)0);
			}
			head=-1;
		}
		return data;
	}

	@Override
	public void deleteRange(int offset,int n)
	{
		// When the end slot is not after the start slot, the range crosses the physical end, so
		// the survivors are moved to the front and head drops by index2.
		int index1=ArrayTypeRegistry.wrapIndex(offset,size,head);
		int index2=ArrayTypeRegistry.wrapIndex(offset+n,size,head);
		int remainder=size-n;
		if (index2<=index1)
		{
			head-=index2;
			System.arraycopy(data,index2,data,0,remainder);
		}
		else
		{
			System.arraycopy(data,index2,data,index1,size-index2);
		}
		// Freed slots past the new size are zeroed.
		Arrays.fill(data,remainder,size,(float)0);
		size=remainder;
	}

	@Override
	public float replaceAt(int i,float f)
	{
		int index=ArrayTypeRegistry.wrapIndex(i,size,head);
		float old=data[index];
		data[index]=f;
		modCount++;
		return old;
	}

	/**
	 * Returns the slot for the next write; while the buffer is unwrapped and not full this is the end of the data.
	 */
	public final int writeIndex()
	{
		// Once head is set, writes keep following it even after deletions shrink size.
		if (head<0&&size!=capacity)
		{
			return size;
		}
		// Example: head 127 becomes 0, so the write replaces the oldest item; the clamp stops a
		// partly filled ring from skipping past its end.
		head=++head%capacity;
		if (head>size)
		{
			head=size;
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
		// capacity and head follow the base class fields, so a reader must restore them in that
		// order.
		super.writeToParcel(parcel,flags);
		parcel.writeInt(capacity);
		parcel.writeInt(head);
	}
}
