package holders;

import android.view.View;

/**
 * The views of the mini chart (UCChartMiniView): detail text, period selector, expand button,
 * separator, loading overlay and the two snapshot images shown in place of the charts. Held as
 * View; the view casts them where it uses them.
 */
public final class LayoutHolder {
    /**
     * These stay null until the mini chart assigns them, and each use casts to the real view type.
     */
    public View detailLabel;
    public View selectView;
    public View expandButton;
    public View separator;
    public View loadingView;
    public View tickImage;
    public View volumeImage;
}
