/*
 * Builds lookup tables that turn a position in some other array of values into a small case
 * number, with 0 meaning no case. Every table is a public static final int array, filled once when
 * the class is initialized, for example on the first read of any of its fields. Three tables are
 * sized by the values() arrays of MessageType, ActionType and PageType. Four are sized by the
 * length of the array BitFlags.values returns for a given number. Each entry is written in its own
 * try block, and in every table the case numbers run from 1 upward in the order the entries are
 * written.
 */
package app.switchmap;

import app.flags.BitFlags;

import app.enums.PageType;
import app.protocol.MessageType;
import app.trade.message.ActionType;

/**
 * Has only static members and, being abstract, cannot be instantiated, so the tables are read
 * through the class name; for example SwitchMaps.positionFieldSwitch[6] gives 1. Reading an index
 * at or past a table's length throws ArrayIndexOutOfBoundsException rather than returning 0.
 */
public abstract class SwitchMaps {

    /**
     * Created at its declaration, before the static block runs. The block sets indexes 10, 11, 12,
     * 29, 25 and 43 to cases 1 to 6, so MessageType.values() must have at least 44 elements.
     */
    public static final int[] $SwitchMap$protocol$MessageType = new int[MessageType.values().length];

    /**
     * Blank final, assigned in the static block. Fifteen distinct indexes get cases 1 to 15 in
     * written order; for example index 23 becomes 1 and index 83 becomes 15.
     */
    public static final int[] $SwitchMap$trade$ActionType;

    /**
     * Holds 13 cases. Reading an index that the static block does not set, such as 0 or 8, gives
     * 0.
     */
    public static final int[] instrumentFieldSwitch;

    /**
     * No entry is ever written, so every element reads as 0, whatever index in range is used.
     */
    public static final int[] threeValueSwitch;

    /**
     * Holds 7 cases; reading index 6 gives 1 and index 9 gives 6.
     */
    public static final int[] positionFieldSwitch;

    /**
     * Gets 68 entries, cases 1 to 68. Among indexes 0 to 75, only 0, 15, 17, 28, 29, 49, 53 and 57
     * stay 0.
     */
    public static final int[] $SwitchMap$enums$PageType;

    public static final int[] depositFieldSwitch;

    static {
        // A store at or past an array's length throws ArrayIndexOutOfBoundsException, which these
        // catch clauses do not cover. It would abort the static initializer, and the first access
        // to the class would then fail with ExceptionInInitializerError.
        try {
            // Index 10 maps to case 1 and the next two stores take 11 and 12, so the first three
            // cases sit on consecutive indexes.
            $SwitchMap$protocol$MessageType[10] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$protocol$MessageType[11] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$protocol$MessageType[12] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 29 becomes case 4 before index 25 becomes case 5, so a larger index can hold a
            // smaller case number.
            $SwitchMap$protocol$MessageType[29] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$protocol$MessageType[25] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$protocol$MessageType[43] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        // Java requires a blank static final to be assigned exactly once in the static
        // initializer, which happens here. The largest index written is 83, so ActionType.values()
        // needs at least 84 elements.
        $SwitchMap$trade$ActionType = new int[ActionType.values().length];
        try {
            // The first ActionType entry is index 23; indexes 0 and 1 are never written and read
            // back as 0.
            $SwitchMap$trade$ActionType[23] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[4] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[14] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[16] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 50 gets case 8, and 58 and 62 get 9 and 10, before 48 gets 11; the order of
            // writing, not index size, sets the case.
            $SwitchMap$trade$ActionType[50] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[58] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[62] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[48] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[79] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[82] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$trade$ActionType[80] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 83 gives case 15, the highest case number in this table.
            $SwitchMap$trade$ActionType[83] = 15;
        } catch (NoSuchFieldError ignored) {
        }


        // The length comes from the array BitFlags.values returns for 55. The largest index written is
        // 40, so that array needs at least 41 elements. Indexes 7, 9, 10, 11, 14, 15, 20, 21, 22,
        // 23, 36, 39 and 40 become cases 13, 11, 12, 10, 5, 6, 4, 8, 7, 3, 9, 2 and 1.
        instrumentFieldSwitch = new int[BitFlags.values(55).length];
        try {
            instrumentFieldSwitch[40] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[39] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[23] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[20] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[14] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[15] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[22] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[21] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[36] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[11] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[9] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[10] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            instrumentFieldSwitch[7] = 13;
        } catch (NoSuchFieldError ignored) {
        }


        // Created with all elements 0, so the length of BitFlags.values(3) is the only input that
        // shapes this table.
        threeValueSwitch = new int[BitFlags.values(3).length];

        // The largest index written is 9, so the array from BitFlags.values(11) needs at least 10
        // elements. Indexes 2, 3, 4 and any past 9 stay 0.
        positionFieldSwitch = new int[BitFlags.values(11).length];
        try {
            // Entries here are also written in case order rather than index order: index 6 gets
            // case 1, then index 0 gets case 2.
            positionFieldSwitch[6] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            positionFieldSwitch[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            positionFieldSwitch[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            positionFieldSwitch[8] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            positionFieldSwitch[7] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            positionFieldSwitch[9] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 5 as case 7 is the last position entry, and cases 1 to 7 are each used once.
            positionFieldSwitch[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }


        // The largest index written is 75, so PageType.values() needs at least 76 elements.
        // Entries start with index 23 as case 1.
        $SwitchMap$enums$PageType = new int[PageType.values().length];
        try {
            $SwitchMap$enums$PageType[23] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[24] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[46] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[11] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[20] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[6] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[19] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[2] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[1] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[4] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[7] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[5] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[14] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[16] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[8] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[9] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[10] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[12] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[22] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[13] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[21] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[25] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[26] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[27] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[42] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[48] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[31] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[32] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[30] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[43] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[36] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[37] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[33] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[34] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[35] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[39] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[47] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[40] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[44] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[45] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[38] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[41] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[50] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[51] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[52] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 3 gets case 46, although it is one of the smallest indexes, because case
            // numbers follow the order of writing.
            $SwitchMap$enums$PageType[3] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[18] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[59] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[61] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[60] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[54] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[66] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[64] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[55] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[56] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[69] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[67] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[68] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[73] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[58] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[62] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[63] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[65] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[70] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[72] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[71] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$enums$PageType[74] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Index 75 with case 68 is the last PageType entry, and it is also the largest index
            // written to this table.
            $SwitchMap$enums$PageType[75] = 68;
        } catch (NoSuchFieldError ignored) {
        }

        // Only indexes 3 and 1 are set, to cases 1 and 2, so the array from BitFlags.values(6) needs at
        // least 4 elements. Every other index stays 0.
        depositFieldSwitch = new int[BitFlags.values(6).length];
        try {
            depositFieldSwitch[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Last store in the block. Once it runs, all seven tables are complete, and no code in
            // this class changes them again.
            depositFieldSwitch[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

    }

}
