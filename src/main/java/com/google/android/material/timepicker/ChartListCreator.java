/*
 * Rebuilds the chart's typed lists from a Parcel, picking the list class by kind and reading
 * fields in exactly the order the matching writeToParcel wrote them. Fixed-capacity ring buffers
 * are made with their no-argument constructor and filled in place, so their written length and
 * capacity are read only to keep the stream in step. Growable lists are made with the written
 * array length, so their backing array can take the written contents. newArray uses the same kind
 * numbering to return an array of the right element type, which the framework needs when it reads
 * arrays of these lists.
 */
package com.google.android.material.timepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.list.AbstractFloatSortedList;
import app.chart.list.AbstractIntSortedList;
import app.chart.list.AbstractShortSortedList;
import app.chart.list.BaseByteList;
import app.chart.list.ByteFifoBuffer;
import app.chart.list.ByteList;
import app.chart.list.ByteList2;
import app.chart.list.DoubleArrayList;
import app.chart.list.DoubleFifoBuffer;
import app.chart.list.DoubleList;
import app.chart.list.DoubleSortedList;
import app.chart.list.FloatArrayList;
import app.chart.list.FloatSortedList;
import app.chart.list.FloatSortedList2;
import app.chart.list.IntArrayList;
import app.chart.list.IntSortedList;
import app.chart.list.IntSortedList2;
import app.chart.list.LongArrayBuffer;
import app.chart.list.LongArrayList;
import app.chart.list.LongFifoBuffer;
import app.chart.list.LongFifoBuffer2;
import app.chart.list.LongList;
import app.chart.list.LongList2;
import app.chart.list.LongSeriesList;
import app.chart.list.LongSortedList;
import app.chart.list.ObjectList;
import app.chart.list.ShortList;
import app.chart.list.ShortSeriesList;
import app.chart.list.ShortSortedList;

/**
 * CREATOR of the chart's typed lists; {@link #kind} is the list class, one kind per class. Each kind
 * reads back exactly what that class's writeToParcel wrote: the live count, the backing array's
 * length and its contents (unused slots included), and for the ring buffers also their fixed
 * capacity and the slot of the newest item.
 * <ul>
 * <li>Ring buffers with a fixed capacity, made with their no-argument constructor: 1 ByteFifoBuffer,
 * 2 LongFifoBuffer2, 3 DoubleFifoBuffer, 4 AbstractFloatSortedList, 5 AbstractIntSortedList,
 * 6 LongFifoBuffer, 7 AbstractShortSortedList, and their subclasses 8 ByteList2, 9 LongList2,
 * 10 DoubleList, 11 FloatSortedList, 12 IntSortedList, 13 LongSortedList, 14 ShortSortedList.</li>
 * <li>Growable lists, made with the written array length as capacity: 15 BaseByteList,
 * 16 LongArrayList, 17 DoubleArrayList, 18 FloatArrayList, 19 IntArrayList, 20 LongArrayBuffer,
 * 21 ObjectList, 22 ShortList, and their subclasses 23 ByteList, 24 LongList, 25 DoubleSortedList,
 * 26 FloatSortedList2, 27 IntSortedList2, 28 LongSeriesList, 29 ShortSeriesList.</li>
 * </ul>
 */
public final class ChartListCreator implements Parcelable.Creator {
    /**
     * Kinds that share a case build either the base class or its subclass from one read sequence,
     * because the subclass inherits every field being filled.
     */
    public final int kind;

    public ChartListCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Used only by the growable-list cases, which must read the count before the length and
        // keep it until the list exists to receive it.
        int count;
        int length;
        switch (kind) {
            case 1:
            case 8: {
                // Only the constructor differs between the two kinds; the reads that follow fill
                // inherited fields.
                ByteFifoBuffer list = kind == 1 ? new ByteFifoBuffer() : new ByteList2();
                // The writer fixed the read order as count, array length, array, capacity, newest
                // slot. Dropping any one read would shift every later field.
                list.count = in.readInt();
                // The array length written is the fixed capacity, so the new list's array fits.
                in.readInt();
                // Parcel.readByteArray fills the given array and throws if the written length
                // differs. The fixed capacity of a new buffer must therefore equal the capacity
                // the buffer had when written.
                in.readByteArray(list.data);
                // The capacity is fixed by the constructor; the written copy is skipped.
                in.readInt();
                // The newest-item slot is kept as written. It only has meaning together with the
                // array contents read above, unused slots included.
                list.lastIndex = in.readInt();
                return list;
            }
            case 2:
            case 9: {
                LongFifoBuffer2 list = kind == 2 ? new LongFifoBuffer2() : new LongList2();
                list.count = in.readInt();
                in.readInt();
                in.readLongArray(list.data);
                in.readInt();
                list.lastIndex = in.readInt();
                return list;
            }
            case 3:
            case 10: {
                DoubleFifoBuffer list = kind == 3 ? new DoubleFifoBuffer() : new DoubleList();
                list.count = in.readInt();
                in.readInt();
                // The double buffer names its array buffer and its newest slot head, but the read
                // sequence is the same as for the byte buffer.
                in.readDoubleArray(list.buffer);
                in.readInt();
                list.head = in.readInt();
                return list;
            }
            case 4:
            case 11: {
                AbstractFloatSortedList list = kind == 4 ? new AbstractFloatSortedList() : new FloatSortedList();
                list.size = in.readInt();
                in.readInt();
                in.readFloatArray(list.data);
                in.readInt();
                list.head = in.readInt();
                return list;
            }
            case 5:
            case 12: {
                AbstractIntSortedList list = kind == 5 ? new AbstractIntSortedList() : new IntSortedList();
                list.count = in.readInt();
                in.readInt();
                in.readIntArray(list.items);
                in.readInt();
                list.head = in.readInt();
                return list;
            }
            case 6:
            case 13: {
                LongFifoBuffer list = kind == 6 ? new LongFifoBuffer() : new LongSortedList();
                list.count = in.readInt();
                in.readInt();
                in.readLongArray(list.items);
                in.readInt();
                list.tail = in.readInt();
                return list;
            }
            case 7:
            case 14: {
                AbstractShortSortedList list = kind == 7 ? new AbstractShortSortedList() : new ShortSortedList();
                list.count = in.readInt();
                in.readInt();
                // Shorts travel widened to ints.
                int[] values = in.createIntArray();
                // Copies element by element into the buffer's own short array. The narrowing cast
                // returns each short unchanged because the writer only widened it: -5 travels as
                // the int -5 and comes back as (short) -5.
                for (int i = 0; i < values.length; i++) {
                    list.items[i] = (short) values[i];
                }
                in.readInt();
                list.tail = in.readInt();
                return list;
            }
            case 15:
            case 23: {
                // The count comes first in the stream, but it is assigned only after the array has
                // been read into the new list.
                count = in.readInt();
                length = in.readInt();
                // Relies on the capacity constructor making a backing array of exactly the written
                // length, since readByteArray rejects any other length.
                BaseByteList list = kind == 15 ? new BaseByteList(length) : new ByteList(length);
                in.readByteArray(list.data);
                // Set after construction so the written count replaces whatever count the
                // constructor started with. Slots past the count were read too but are not live.
                list.count = count;
                return list;
            }
            case 16:
            case 24: {
                count = in.readInt();
                length = in.readInt();
                LongArrayList list = kind == 16 ? new LongArrayList(length) : new LongList(length);
                in.readLongArray(list.data);
                list.count = count;
                return list;
            }
            case 17:
            case 25: {
                count = in.readInt();
                length = in.readInt();
                DoubleArrayList list = kind == 17 ? new DoubleArrayList(length) : new DoubleSortedList(length);
                in.readDoubleArray(list.buffer);
                list.count = count;
                return list;
            }
            case 18:
            case 26: {
                count = in.readInt();
                length = in.readInt();
                FloatArrayList list = kind == 18 ? new FloatArrayList(length) : new FloatSortedList2(length);
                in.readFloatArray(list.data);
                // FloatArrayList keeps its live count in size rather than count.
                list.size = count;
                return list;
            }
            case 19:
            case 27: {
                count = in.readInt();
                length = in.readInt();
                IntArrayList list = kind == 19 ? new IntArrayList(length) : new IntSortedList2(length);
                in.readIntArray(list.items);
                list.count = count;
                return list;
            }
            case 20:
            case 28: {
                count = in.readInt();
                length = in.readInt();
                LongArrayBuffer list = kind == 20 ? new LongArrayBuffer(length) : new LongSeriesList(length);
                in.readLongArray(list.items);
                list.count = count;
                return list;
            }
            case 21: {
                // Only the count and the capacity are written, not the DataPoint items, so the
                // list comes back with that many empty slots.
                count = in.readInt();
                // The capacity is read inline as the constructor argument, right after the count.
                ObjectList list = new ObjectList(in.readInt());
                list.count = count;
                return list;
            }
            // Reached by 22, 29 and any kind not listed. Since only 22 picks ShortList, every
            // other kind here builds a ShortSeriesList.
            default: { // 22 and 29
                count = in.readInt();
                length = in.readInt();
                ShortList list = kind == 22 ? new ShortList(length) : new ShortSeriesList(length);
                // As with kind 7, each int is narrowed back into the list's items array.
                int[] values = in.createIntArray();
                for (int i = 0; i < values.length; i++) {
                    list.items[i] = (short) values[i];
                }
                list.count = count;
                return list;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must mirror the numbering in createFromParcel, so that an array of kind k holds exactly
        // the class that kind builds. The default branch covers 29 and any unknown kind, matching
        // the default there.
        switch (kind) {
            case 1:
                return new ByteFifoBuffer[size];
            case 2:
                return new LongFifoBuffer2[size];
            case 3:
                return new DoubleFifoBuffer[size];
            case 4:
                return new AbstractFloatSortedList[size];
            case 5:
                return new AbstractIntSortedList[size];
            case 6:
                return new LongFifoBuffer[size];
            case 7:
                return new AbstractShortSortedList[size];
            case 8:
                return new ByteList2[size];
            case 9:
                return new LongList2[size];
            case 10:
                return new DoubleList[size];
            case 11:
                return new FloatSortedList[size];
            case 12:
                return new IntSortedList[size];
            case 13:
                return new LongSortedList[size];
            case 14:
                return new ShortSortedList[size];
            case 15:
                return new BaseByteList[size];
            case 16:
                return new LongArrayList[size];
            case 17:
                return new DoubleArrayList[size];
            case 18:
                return new FloatArrayList[size];
            case 19:
                return new IntArrayList[size];
            case 20:
                return new LongArrayBuffer[size];
            case 21:
                return new ObjectList[size];
            case 22:
                return new ShortList[size];
            case 23:
                return new ByteList[size];
            case 24:
                return new LongList[size];
            case 25:
                return new DoubleSortedList[size];
            case 26:
                return new FloatSortedList2[size];
            case 27:
                return new IntSortedList2[size];
            case 28:
                return new LongSeriesList[size];
            default:
                return new ShortSeriesList[size];
        }
    }
}
