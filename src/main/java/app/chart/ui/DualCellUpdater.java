/*
 * Writes width, text and colours into a pair of grid cells, a code cell and a name cell, when run.
 * Either cell may be null and is then skipped, so one task can update just one side.
 */
package app.chart.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class DualCellUpdater implements Runnable {

    public final TextView codeView;

    public final int codeWidth;

    public final float textSize;
    public final String codeText;
    public final boolean highlighted;
    /**
     * light switches only the code cell to the lighter bid/ask style. The name cell always uses
     * StyleBidAsk.
     */
    public final boolean light;
    public final double direction;
    public final TextView nameView;
    public final int nameWidth;
    public final String nameText;

    public DualCellUpdater(TextView codeView, int codeWidth, float textSize, String codeText, boolean highlighted, boolean light, double direction, TextView nameView, int nameWidth, String nameText) {
        this.codeView = codeView;
        this.codeWidth = codeWidth;
        this.textSize = textSize;
        this.codeText = codeText;
        this.highlighted = highlighted;
        this.light = light;
        this.direction = direction;
        this.nameView = nameView;
        this.nameWidth = nameWidth;
        this.nameText = nameText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CellStyle cellStyle = CellStyle.StyleBidAsk;
        if (this.codeView != null) {
            // The cast requires the cell to carry RelativeLayout.LayoutParams, as cells placed by
            // BrokerGridLayouter do. If no params exist, the width is left unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.codeView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = this.codeWidth;
                this.codeView.setLayoutParams(layoutParams);
            }
            this.codeView.setGravity(Gravity.CENTER);
            // Text size is applied in pixels to the code cell only. The name cell keeps whatever
            // size it already has.
            this.codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            this.codeView.setText(this.codeText);
            // Highlight is set per cell, so the code and name backgrounds are coloured
            // independently of any row background.
            if (this.highlighted) {
                this.codeView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BROKER_HL));
            } else {
                this.codeView.setBackgroundResource(ColorRes.transparent);
            }
            ColorUtil.setColorByStyle(this.codeView, this.light ? CellStyle.StyleBidAskLight : cellStyle, Double.valueOf(this.direction), false);
        }
        if (this.nameView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.nameView.getLayoutParams();
            if (layoutParams != null) {
                // The name width is set the same way, so the caller decides how the row splits
                // between code and name.
                layoutParams.width = this.nameWidth;
                this.nameView.setLayoutParams(layoutParams);
            }
            // Names read from the start of the cell.
            this.nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.nameView.setText(this.nameText);
            if (this.highlighted) {
                this.nameView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BROKER_HL));
            } else {
                this.nameView.setBackgroundResource(ColorRes.transparent);
            }
            // direction is passed to both cells, so code and name share the same bid or ask
            // colouring.
            ColorUtil.setColorByStyle(this.nameView, cellStyle, Double.valueOf(this.direction), false);
        }
    }
}
