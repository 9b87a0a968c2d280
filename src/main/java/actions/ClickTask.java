package actions;

import android.view.View;

import app.chart.mini.ChartListener;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Click listener of the mini chart's expand button (kind 10, owner the UCChartMiniView): asks
 * the page hosting the chart to open the full chart (ChartListener.onRefresh).
 */
public final class ClickTask implements View.OnClickListener {
    public final Object owner;

    public ClickTask(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // owner must be a UCChartMiniView or the cast throws. A host that is not a ChartListener
        // is ignored.
        Object host = ((UCChartMiniView) owner).host;
        if (host instanceof ChartListener) {
            ((ChartListener) host).onRefresh();
        }
    }
}
