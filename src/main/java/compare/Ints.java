package compare;

/**
 * Comparison of int values.
 */
public final class Ints {
    private Ints() {
    }

    /**
     * True only when both ints are identical; no tolerance applies.
     */
    public static boolean equal(int first, int second) {
        return first == second;
    }
}
