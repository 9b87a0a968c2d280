/*
 * Turns an integer type code into a new empty list from one of two parallel families: createList
 * gives the plain list for the code, and createSearchableList gives the SearchableList
 * counterpart. Codes 0 to 13 are handled; any other code yields an ObjectList from createList but
 * null from createSearchableList, so callers of the latter must check for null.
 */
package app.chart.list;

public final class TypeCode implements ListMarker {
    /**
     * Fixed at construction; each create call builds a new list, so one TypeCode can be reused.
     */
    public final int type;

    public TypeCode(int type) {
        this.type = type;
    }

    public final SortableList createList() {
        switch (this.type) {
            case 0:
                return new DoubleFifoBuffer();
            case 1:
                return new AbstractFloatSortedList();
            case 2:
                return new LongFifoBuffer();
            case 3:
                return new AbstractIntSortedList();
            case 4:
                return new AbstractShortSortedList();
            // Codes 5 and 6 give the 128-slot FIFO buffers, which reject insert and subList.
            case 5:
                return new ByteFifoBuffer();
            case 6:
                return new LongFifoBuffer2();
            case 7:
                // Codes 7 to 13 pass 128 to the list constructor.
                return new DoubleArrayList(128);
            case 8:
                return new FloatArrayList(128);
            case 9:
                return new LongList(128);
            case 10:
                return new IntArrayList(128);
            case 11:
                return new ShortList(128);
            case 12:
                return new ByteList(128);
            case 13:
                return new LongArrayList(128);
            default:
                return new ObjectList(128);
        }
    }

    public final SearchableList createSearchableList() {
        switch (this.type) {
            case 0:
                return new DoubleList();
            case 1:
                return new FloatSortedList();
            case 2:
                return new LongSortedList();
            case 3:
                return new IntSortedList();
            case 4:
                return new ShortSortedList();
            case 5:
                return new ByteList2();
            case 6:
                return new LongList2();
            case 7:
                // Codes 7 to 13 mark the new empty list as sorted and evenly spaced with step 1.0;
                // the flag fields are named differently per class (step, spacing, isSorted,
                // isEquallySpaced), so each arm sets its own.
                DoubleSortedList doubleList = new DoubleSortedList(128);
                doubleList.sorted = true;
                doubleList.evenlySpaced = true;
                doubleList.step = 1.0d;
                return doubleList;
            case 8:
                FloatSortedList2 floatList = new FloatSortedList2(128);
                floatList.sorted = true;
                floatList.evenlySpaced = true;
                floatList.step = 1.0d;
                return floatList;
            case 9:
                LongSeriesList longList = new LongSeriesList(128);
                longList.sorted = true;
                longList.evenlySpaced = true;
                longList.spacing = 1.0d;
                return longList;
            case 10:
                IntSortedList2 intList = new IntSortedList2(128);
                intList.sorted = true;
                intList.evenlySpaced = true;
                intList.step = 1.0d;
                return intList;
            case 11:
                ShortSeriesList shortList = new ShortSeriesList(128);
                shortList.sorted = true;
                shortList.evenlySpaced = true;
                shortList.spacing = 1.0d;
                return shortList;
            case 12:
                // Code 12 builds a ByteList in both methods, here with the flags set; code 13
                // builds a LongList, the class createList returns for code 9.
                ByteList byteList = new ByteList(128);
                byteList.isSorted = true;
                byteList.isEquallySpaced = true;
                byteList.step = 1.0d;
                return byteList;
            case 13:
                LongList dateList = new LongList(128);
                dateList.isSorted = true;
                dateList.isEquallySpaced = true;
                dateList.step = 1.0d;
                return dateList;
            default:
                return null;
        }
    }
}
