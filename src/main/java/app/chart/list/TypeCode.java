package app.chart.list;

/**
 * Maps a numeric element-type code to concrete lists. Codes 0 to 6 give fixed-capacity FIFO
 * buffers. Codes 7 to 13 give growable lists, each started at 128 slots.
 */
public final class TypeCode implements ListMarker {
    public final int type;

    public TypeCode(int type) {
        this.type = type;
    }

    /**
     * Any code outside 0 to 13, including a negative one, falls back to an ObjectList, so this
     * never returns null.
     */
    public final SortableList createList() {
        switch (this.type) {
            case 0:
                return new DoubleFifoBuffer();
            case 1:
                return new FloatFifoBuffer();
            case 2:
                return new LongFifoBuffer();
            case 3:
                return new IntegerFifoBuffer();
            case 4:
                return new ShortFifoBuffer();
            case 5:
                return new ByteFifoBuffer();
            case 6:
                return new LongFifoBuffer2();
            case 7:
                return new DoubleList(128);
            case 8:
                return new FloatList(128);
            case 9:
                return new LongList(128);
            case 10:
                return new IntegerList(128);
            case 11:
                return new ShortList(128);
            case 12:
                return new ByteList(128);
            case 13:
                return new DateList(128);
            default:
                return new ObjectList(128);
        }
    }

    /**
     * Unlike createList, an unknown code returns null here, so callers must check the result.
     */
    public final SearchableList createSearchableList() {
        switch (this.type) {
            case 0:
                return new DoubleSearchableFifo();
            case 1:
                return new FloatSearchableFifo();
            case 2:
                return new LongSearchableFifo();
            case 3:
                return new IntegerSearchableFifo();
            case 4:
                return new ShortSearchableFifo();
            case 5:
                return new ByteSearchableFifo();
            case 6:
                return new DateSearchableFifo();
            case 7:
                // Lists for codes 7 to 13 start out empty but flagged as sorted and evenly spaced
                // with a step of 1.0. The setup is the same for every element type.
                DoubleSearchableList doubleList = new DoubleSearchableList(128);
                doubleList.sorted = true;
                doubleList.evenlySpaced = true;
                doubleList.spacing = 1.0d;
                return doubleList;
            case 8:
                FloatSearchableList floatList = new FloatSearchableList(128);
                floatList.sorted = true;
                floatList.evenlySpaced = true;
                floatList.spacing = 1.0d;
                return floatList;
            case 9:
                LongSearchableList longList = new LongSearchableList(128);
                longList.sorted = true;
                longList.evenlySpaced = true;
                longList.spacing = 1.0d;
                return longList;
            case 10:
                IntegerSearchableList intList = new IntegerSearchableList(128);
                intList.sorted = true;
                intList.evenlySpaced = true;
                intList.spacing = 1.0d;
                return intList;
            case 11:
                ShortSearchableList shortList = new ShortSearchableList(128);
                shortList.sorted = true;
                shortList.evenlySpaced = true;
                shortList.spacing = 1.0d;
                return shortList;
            case 12:
                ByteSearchableList byteList = new ByteSearchableList(128);
                byteList.sorted = true;
                byteList.evenlySpaced = true;
                byteList.spacing = 1.0d;
                return byteList;
            case 13:
                DateSearchableList dateList = new DateSearchableList(128);
                dateList.sorted = true;
                dateList.evenlySpaced = true;
                dateList.spacing = 1.0d;
                return dateList;
            default:
                return null;
        }
    }
}
