package visuals;

import android.view.View;

/**
 * A chart element backed by a view, into whose coordinates touch points are converted.
 */
public interface HitTestFlags {
    View getView();
}
