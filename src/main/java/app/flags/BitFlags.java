package app.flags;

/**
 * Helpers for enums that are kept as plain ints. Such a value is the constant's ordinal plus
 * one, so 0 stands for "no value": the first constant is 1, the second 2, and so on.
 */
public final class BitFlags {
    private BitFlags() {
    }

    /** The ordinal of the constant the value stands for, e.g. 1 gives 0 and 4 gives 3. */
    public static int ordinal(int value) {
        // The "no value" 0 gives -1, which is no valid ordinal; call check first when 0 is
        // possible.
        return value - 1;
    }

    /** True when both values stand for the same constant. */
    public static boolean matches(int value, int other) {
        // Plain equality, so 0 matches only 0.
        return value == other;
    }

    /** The values of all count constants in order, 1 to count, as values() gives them. */
    public static int[] values(int count) {
        // A count of 0 gives an empty array; a negative count throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** Throws when the value is 0, that is when no constant is set. */
    public static void check(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
    }
}
