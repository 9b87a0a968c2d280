/*
 * Colours a whole UCPriceChgViewV2 with the CE_FL style from a short value, skipping repeats.
 */
package app.chart.ui;

import app.util.CellStyle;
import app.util.ColorUtil;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class ShortValueUpdater implements Runnable {

    public final UCPriceChgViewV2 priceView;

    public final short value;

    public ShortValueUpdater(UCPriceChgViewV2 priceView, short value) {
        this.priceView = priceView;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Because lastValue is stored first, a repeated value is skipped, and a new value is saved
        // and applied once.
        if (this.priceView.views == null || this.priceView.lastValue == this.value) {
            return;
        }
        this.priceView.lastValue = this.value;
        ColorUtil.setColorByStyle(this.priceView, CellStyle.CE_FL, Short.valueOf(this.value), false);
    }
}
