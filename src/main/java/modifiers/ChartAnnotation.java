package modifiers;

import android.view.View;

/**
 * The view group that tooltips put themselves into while they are shown (TooltipViewGroup).
 */
public interface ChartAnnotation {
    /**
     * Tooltips add themselves here when shown and are removed when hidden.
     */
    void addView(View child);

    void removeView(View child);
}
