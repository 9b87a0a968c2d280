package deltas;

/**
 * Minor and major tick step of an axis, boxed because the tick calculator keeps its steps as
 * Comparable (a date axis's steps are not doubles).
 */
public final class DeltaPair {
    public final Comparable minor;
    public final Comparable major;

    /**
     * Each double is autoboxed to a Double, which is Comparable.
     */
    public DeltaPair(double minor, double major) {
        this.minor = minor;
        this.major = major;
    }
}
