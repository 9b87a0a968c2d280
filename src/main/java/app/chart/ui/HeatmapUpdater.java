/*
 * Shows a text in the fifth view of a UCPriceChgViewV2 and tints its second view with
 * StyleHeatmap10, chosen by value.
 */
package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class HeatmapUpdater implements Runnable {

    public final UCPriceChgViewV2 priceView;

    public final String text;

    public final double value;

    public HeatmapUpdater(UCPriceChgViewV2 priceView, String text, double value) {
        this.priceView = priceView;
        this.text = text;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing happens until the view's holder exists. A missing fifth view skips only the
        // text.
        if (this.priceView.views == null) {
            return;
        }
        if (this.priceView.views.fifth != null) {
            ((TextView) this.priceView.views.fifth).setText(this.text);
        }
        ColorUtil.setColorByStyle((View) this.priceView.views.second, CellStyle.StyleHeatmap10, Double.valueOf(this.value), false);
    }
}
