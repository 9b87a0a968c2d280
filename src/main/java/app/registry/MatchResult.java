/*
 * Immutable pair holding the outcome of a release, a flag and an untyped payload, both fixed at
 * construction and read directly through public final fields.
 */
package app.registry;

/**
 * What releasing template ids of a product range from the quote stream registry left behind
 * (see androidx.fragment.app.j1_2#release): domain lists the template ids no registration holds any
 * more; strictMode is true when nothing is left for the range, so it can be dropped whole.
 */
public final class MatchResult {
    public final boolean strictMode;
    /**
     * Declared as Object, so readers must cast it to the type they expect.
     */
    public final Object domain;

    public MatchResult(boolean strictMode, Object domain) {
        this.strictMode = strictMode;
        this.domain = domain;
    }
}
