package j;

import android.view.View;

/**
 * The views of a chart setting row (ChartSettingItem): its box (first), colour button (second),
 * value button (third) and value editor (fourth). Held as View; the row casts them where it uses
 * them.
 */
public final class ViewRefs {
    /**
     * These stay null until the row assigns them, and each use casts to the real view type.
     */
    public View first;
    public View second;
    public View third;
    public View fourth;
}
