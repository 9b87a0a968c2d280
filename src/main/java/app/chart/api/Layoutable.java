package app.chart.api;

import android.content.Context;

/**
 * A chart part that lives in a surface's context once it is set up.
 */
public interface Layoutable {
    /**
     * Check this before getContext, because a part that has not been set up has no surface
     * context.
     */
    boolean isInitialized();

    Context getContext();
}
