/*
 * Builds four lookup tables, each mapping an enum ordinal to a small case number so that a switch
 * can branch on the case number rather than on the enum. All four are filled once, in the static
 * initializer, which runs before any field of the class is first read. Every store sits in its own
 * try, so a NoSuchFieldError in one block leaves the other entries filled, and any slot never
 * assigned stays 0. The indices are fixed literals, not ordinal() calls, so they stay correct only
 * while each enum keeps its current order.
 */
package app.res;

import app.enums.ConnectionState;
import app.enums.PageType;
import app.flags.BitFlags;

public abstract class ConnectionSwitchMaps {
    /**
     * Sized from ConnectionState.values(), one slot per constant; a state with ordinal 4 reads
     * slot 4 and gets 2, while ordinal 0 reads 0, a value no case number here uses.
     */
    public static final int[] $SwitchMap$enums$ConnectionState = new int[ConnectionState.values().length];
    /**
     * Three-slot table holding case numbers 1 to 3.
     */
    public static final int[] threeValueEnumMap;
    /**
     * Holds case numbers 1 to 27 in 27 of its slots; all other slots stay 0.
     */
    public static final int[] fortySixValueEnumMap;
    /**
     * Despite its name, it is sized from PageType.values() and holds case numbers 1 to 23.
     */
    public static final int[] $SwitchMap$enums$EventType;

    static {
        try {
            // Each index must be below its array's length: an out-of-range store throws
            // ArrayIndexOutOfBoundsException, which these catch blocks do not handle, so class
            // initialization would fail.
            $SwitchMap$enums$ConnectionState[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the order of the stores, not the ordinals: ordinals 1, 4, 6, 5,
            // 8 and 7 get 1 through 6.
            $SwitchMap$enums$ConnectionState[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$enums$ConnectionState[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$enums$ConnectionState[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$enums$ConnectionState[8] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$enums$ConnectionState[7] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized by BitFlags.values(3); ordinals 1, 2 and 0 map to cases 1, 2 and 3, in that
        // order.
        threeValueEnumMap = new int[BitFlags.values(3).length];
        try {
            threeValueEnumMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            threeValueEnumMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            threeValueEnumMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        // Case numbers are handed out in the order of the stores below, so slot 28 gets 1 and slot
        // 35 gets 27.
        fortySixValueEnumMap = new int[BitFlags.values(46).length];
        try {
            // No two slots may share a case number; each index in this table is written exactly
            // once, so a lookup is unambiguous.
            fortySixValueEnumMap[28] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[26] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[38] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[14] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[39] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[15] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[37] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[13] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[3] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[24] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[1] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[17] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[2] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[20] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[5] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[7] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[9] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[33] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[41] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[40] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[42] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[19] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[44] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[36] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[32] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            fortySixValueEnumMap[35] = 27;
        } catch (NoSuchFieldError e) {}
        // The PageType.None reads in the blocks below only touch the enum and store nothing; each
        // mapping comes from its fixed index.
        $SwitchMap$enums$EventType = new int[PageType.values().length];
        try {
            // The first store reads no PageType constant; after it, case numbers again follow
            // store order, so slot 42 gets 2 and slot 31 gets 23.
            $SwitchMap$enums$EventType[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The local is never read; if loading PageType.None throws NoSuchFieldError, the store
            // in this block is skipped and the slot stays 0.
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[42] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[35] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[39] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[50] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[40] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[41] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[54] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[55] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[56] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[49] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[38] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[36] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[37] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[51] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            // Slot 62 is the highest index written here, so PageType needs at least 63 constants
            // for this store to stay in range.
            $SwitchMap$enums$EventType[62] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[28] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[33] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[34] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[32] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[29] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            $SwitchMap$enums$EventType[30] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            PageType none = PageType.None;
            // After this block all four tables are complete, and nothing in this class writes to
            // them again.
            $SwitchMap$enums$EventType[31] = 23;
        } catch (NoSuchFieldError e) {}
    }
}
