/*
 * Sets the text of one cell in an order queue view and colours it according to the view's display
 * mode when run.
 */
package app.chart.ui;

import android.widget.TextView;

import app.text.StringUtils;
import app.res.ResourceIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class TextColorUpdater implements Runnable {

    public final UCOrderQueueView queueView;

    public final TextView textView;

    public final String text;
    public final short value;
    public final boolean flash;

    public TextColorUpdater(UCOrderQueueView queueView, TextView textView, String text, short value, boolean flash) {
        this.queueView = queueView;
        this.textView = textView;
        this.text = text;
        this.value = value;
        this.flash = flash;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.text;
        this.textView.setText(str == null ? "" : str);
        // Null shows as an empty string, and empty text is left uncoloured.
        if (StringUtils.isEmpty(str)) {
            return;
        }
        // compact is checked before special, so in compact mode every cell takes the plain bid or
        // ask theme colour. value and flash are then ignored, even for a special view.
        if (UCOrderQueueView.compact) {
            this.textView.setTextColor(MarketUtils.getThemeColor(this.queueView.isBid ? ResourceIds.FGCOLOR_TEXT_BID : ResourceIds.FGCOLOR_TEXT_ASK));
        } else if (this.queueView.special) {
            ColorUtil.setColorByStyle(this.textView, CellStyle.FlagUpDownNoChg, Short.valueOf(this.value), this.flash);
        } else {
            ColorUtil.setColorByStyle(this.textView, CellStyle.StyleVal, null, this.flash);
        }
    }
}
