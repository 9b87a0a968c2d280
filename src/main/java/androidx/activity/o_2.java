/*
 * Stateless static helpers, called without an instance because the constructor is private: string
 * joins, a float formula, null checks that throw, and maps from ints to codes or names. The int
 * maps all follow the ordinal-plus-one encoding, so they either subtract one or switch on fixed
 * cases.
 */
package androidx.activity;

import java.util.Locale;

/**
 * Small statics shared by many callers: string and arithmetic helpers, the null check that comes
 * before a call on a value that can only be null, and the lookups for enums that are kept as plain
 * ints. Such an int is the constant's ordinal plus one, so 0 stands for no value (see
 * app.flags.BitFlags).
 */
public final class o_2 {
    private o_2() {
    }

    /** a + b, e.g. a folder and a file name. */
    public static String concat(String a, String b) {
        // Java string concatenation turns a null argument into the text null, so this never
        // throws.
        return a + b;
    }

    /** Appends a and then b to builder and returns the whole text. */
    public static String appendBoth(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        // The result includes whatever builder held before, not just a and b, and the builder
        // stays changed for the caller.
        return builder.toString();
    }

    /**
     * (a - b) * c + d. With a = end, b = d = start and c = fraction this interpolates linearly; with
     * d = another product it is a two-term dot product.
     */
    public static float scaleDiffAdd(float a, float b, float c, float d) {
        // Example: a = 10, b = 2, c = 0.5, d = 2 gives (10 - 2) * 0.5 + 2 = 6.
        return (a - b) * c + d;
    }

    /**
     * Appends the formatted text to builder and returns value boxed, so that the caller can put it
     * straight into the argument array of the next format.
     */
    public static Integer appendFormatted(Locale locale, String format, Object[] args, StringBuilder builder, int value) {
        // args is passed as the varargs array of String.format, so its elements fill the format's
        // placeholders in order, formatted for the given locale.
        builder.append(String.format(locale, format, args));
        return Integer.valueOf(value);
    }

    /** Throws NullPointerException when value is null; the caller goes on with a non-null value. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Same check as {@link #checkNotNull}, for the view handed to a behavior. */
    public static void checkViewNotNull(Object view) {
        if (view == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The search mode in the form the list kernels of SciListUtil take: its ordinal, so 1 (exact)
     * gives 0, 2 (nearest) 1, 3 (round down) 2 and 4 (round up) 3.
     */
    public static int searchModeOrdinal(int searchMode) {
        // There is no range check: 0, the no-value encoding, gives -1.
        return searchMode - 1;
    }

    /**
     * Type code written to the profile's section table for a section type: 1 dex files gives 0,
     * 2 extra descriptors 1, 3 classes 2, 4 methods 3 and 5 types 4.
     */
    public static long sectionTypeCode(int sectionType) {
        // The int difference is widened to long on return, so 3 gives 2L.
        return sectionType - 1;
    }

    /**
     * Exchange code of an exchange constant; the code equals the constant's ordinal, so 2 gives 1
     * (HOSE), 3 gives 2 (HNX), 4 gives 3 (UPCOM) and 5 gives 4 (FUTURES).
     */
    public static int exchangeCode(int exchange) {
        return exchange - 1;
    }

    /** Name of a watchlist profile type, as matched (upper-cased) in the profile XML. */
    public static String profileTypeName(int profileType) {
        // Profile type 2 has no case here, so like any unlisted value it yields the four-letter
        // string null, not a null reference.
        switch (profileType) {
            case 1:
                return "UNKNOWN";
            case 3:
                return "PREDEFINED";
            case 4:
                return "SERVER";
            case 5:
                return "INDEX";
            case 6:
                return "FUTURES";
            default:
                return "null";
        }
    }

    /**
     * Command name that starts each line sent on the quote stream. 6 removes single fields of a
     * registered range (the counterpart of C1, which adds them); 9 and 10 register a list of
     * symbols, 13 and 14 a single symbol with the extra 1385 field.
     */
    public static String commandName(int command) {
        // Only these five commands have names; every other value gets the string null.
        switch (command) {
            case 6:
                return "C6";
            case 9:
                return "B10";
            case 10:
                return "B11";
            case 13:
                return "L10";
            case 14:
                return "L11";
            default:
                return "null";
        }
    }

    /** Name of a collection change action: 1 add, 2 remove, 3 replace, 4 reset (clear). */
    public static String actionName(int action) {
        // 0, the no-value encoding, also falls to the string null.
        switch (action) {
            case 1:
                return "Add";
            case 2:
                return "Remove";
            case 3:
                return "Replace";
            case 4:
                return "Reset";
            default:
                return "null";
        }
    }
}
