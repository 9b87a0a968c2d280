package selection;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Shows a selection in a period selector, on the thread it is run on: kind 6 selects index in the
 * period selector of the mini chart (owner).
 */
public final class SelectTask implements Runnable {
    public final int index;
    public final Object owner;

    /**
     * kind is not stored; owner must be a UCChartMiniView, or run fails with a cast error.
     */
    public SelectTask(int index, int kind, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void run() {
        UCTextSelectView selectView = (UCTextSelectView) ((UCChartMiniView) owner).views.selectView;
        // The selector may not exist yet; then nothing is selected.
        if (selectView != null) {
            selectView.setSelected(index);
        }
    }
}
