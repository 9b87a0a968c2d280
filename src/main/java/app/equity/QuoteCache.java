package app.equity;

import app.model3.Quote2;
import app.util.MarketUtils;

/**
 * Looks quotes up by code in the app's shared symbol store; with create set, a code not yet
 * known gets a new, empty quote that later feed updates fill in.
 */
public final class QuoteCache {
    /**
     * No instances; only the static lookup is used.
     */
    private QuoteCache() {
    }

    /**
     * Empty codes give null; with create false, a code that is not in the store also gives null.
     */
    public static Quote2 getQuote(String code, boolean create) {
        // The null cases described above come from getSegment; this method adds no checks of its
        // own.
        return MarketUtils.symbolStore.getSegment(code, create);
    }
}
