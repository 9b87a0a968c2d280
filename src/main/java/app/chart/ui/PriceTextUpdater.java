/*
 * Writes a change text into the fourth view of a UCPriceChgViewV2 and colours the arrow image and
 * the text views from value when run.
 */
package app.chart.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class PriceTextUpdater implements Runnable {

    public final UCPriceChgViewV2 priceView;

    public final String text;

    public final double value;
    public final boolean flash;

    public PriceTextUpdater(UCPriceChgViewV2 priceView, String text, double value, boolean flash) {
        this.priceView = priceView;
        this.text = text;
        this.value = value;
        this.flash = flash;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Returns early until the view's holder exists.
        if (this.priceView.views == null) {
            return;
        }
        if (this.priceView.views.fourth != null) {
            ((TextView) this.priceView.views.fourth).setText(this.text);
        }
        // The arrow never flashes, while the text views pass flash through.
        ColorUtil.setColorByStyle((ImageView) this.priceView.views.sixth, CellStyle.UpDownArrow, Double.valueOf(this.value), false);
        // The first view is recoloured only while dirty is false, so once the view is marked dirty
        // its own colour is kept.
        if (!this.priceView.dirty) {
            ColorUtil.setColorByStyle((TextView) this.priceView.views.first, CellStyle.UpDownNoChg, Double.valueOf(this.value), this.flash);
        }
        ColorUtil.setColorByStyle((TextView) this.priceView.views.fourth, CellStyle.UpDownNoChg, Double.valueOf(this.value), this.flash);
        ColorUtil.setColorByStyle((TextView) this.priceView.views.fifth, CellStyle.UpDownNoChg, Double.valueOf(this.value), this.flash);
    }
}
