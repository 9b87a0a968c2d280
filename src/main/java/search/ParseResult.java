package search;

import app.model2.Security;

/**
 * Where a search term was found in a security's code or name: start is the index of the first
 * matched character and end the index after the last, e.g. "inc" in "Apple Inc" gives 6 and 9.
 * Integer.MIN_VALUE for both means nothing matched.
 */
public final class ParseResult {
    public final int start;
    public final int end;

    /**
     * source is not kept; only the two positions are stored.
     */
    public ParseResult(int start, int end, Security source) {
        this.start = start;
        this.end = end;
    }

    public final boolean isFound() {
        // Either sentinel on its own already means not found.
        return this.start != Integer.MIN_VALUE && this.end != Integer.MIN_VALUE;
    }
}
