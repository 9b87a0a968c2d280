/*
 * Applies a text and its colour to a price cell when run, for one of two owners picked by the
 * constructor. An order queue view (kind 0) supplies the TextView to fill. A UCPriceChgViewV2
 * (kind 1) has its first view filled and coloured with a CellStyle chosen by the caller.
 */
package app.chart.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class PriceChangeUpdater implements Runnable {

    public final RelativeLayout owner;

    /**
     * target holds the TextView for kind 0 and the CellStyle for kind 1, and run casts it back
     * accordingly.
     */
    public final Object target;

    public final String text;
    public final double value;
    public final boolean flash;
    public final int kind;

    public PriceChangeUpdater(UCOrderQueueView queueView, TextView textView, String text, double value, boolean flash) {
        this.kind = 0;
        this.owner = queueView;
        this.target = textView;
        this.text = text;
        this.value = value;
        this.flash = flash;
    }

    public PriceChangeUpdater(UCPriceChgViewV2 priceView, String text, CellStyle cellStyle, double value, boolean flash) {
        this.kind = 1;
        this.owner = priceView;
        this.text = text;
        this.target = cellStyle;
        this.value = value;
        this.flash = flash;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.target;
                String str = this.text;
                textView.setText(str == null ? "" : str);
                // Null text shows as empty and skips colouring, so a cleared cell keeps its last
                // colour.
                if (StringUtils.isEmpty(str)) {
                    return;
                }
                // Only special queues colour by value. Otherwise the static compact flag, shared
                // by every UCOrderQueueView, chooses between ValSub and StyleVal, and value is
                // ignored.
                if (((UCOrderQueueView) this.owner).special) {
                    ColorUtil.setColorByStyle(textView, CellStyle.StylePrevUpDown, Double.valueOf(this.value), this.flash);
                    return;
                } else if (UCOrderQueueView.compact) {
                    ColorUtil.setColorByStyle(textView, CellStyle.ValSub, null, this.flash);
                    return;
                } else {
                    ColorUtil.setColorByStyle(textView, CellStyle.StyleVal, null, this.flash);
                    return;
                }
            default:
                UCPriceChgViewV2 priceView = (UCPriceChgViewV2) this.owner;
                if (priceView.views == null) {
                    return;
                }
                if (priceView.views.first != null) {
                    ((TextView) priceView.views.first).setText(this.text);
                }
                // CellStyle.None leaves the colour as it is, so the text can change without
                // restyling.
                if (((CellStyle) this.target) != CellStyle.None) {
                    ColorUtil.setColorByStyle((TextView) priceView.views.first, (CellStyle) this.target, Double.valueOf(this.value), this.flash);
                    return;
                }
                return;
        }
    }
}
