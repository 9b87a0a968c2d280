/*
 * Value pair whose equality and hash come from both fields in order, so (a, b) and (b, a) differ.
 */
package pair;

public final class ComparablePair {

    public Comparable first;
    public Comparable second;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ComparablePair that = (ComparablePair) o;

        // Both fields must be non-null here and in hashCode, or a NullPointerException is thrown.
        return first.equals(that.first) && second.equals(that.second);
    }

    @Override
    public final int hashCode() {
        int result = first.hashCode();
        // Example: hashes 1 and 2 give 31 * 1 + 2 = 33.
        result = 31 * result + second.hashCode();
        return result;
    }
}
