/*
 * A header row for the order status list: applyLanguage writes four fixed localized captions,
 * applyTheme paints the row with the application background and every caption in one text color,
 * and applyFontScale gives all of them the x-small size. No data is bound, so the text changes
 * only when applyLanguage runs.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.fund.ui.HeaderLabels;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.lang.Language;

public final class OrderStatusRowHolder extends RowHolder {

    public final HeaderLabels cells = new HeaderLabels();

    public OrderStatusRowHolder(View itemView) {
        super(itemView);
        this.cells.name = (TextView) itemView.findViewById(ViewIds.lblName);
        // The type label is the lblInputTime view, and it receives the input date caption.
        this.cells.type = (TextView) itemView.findViewById(ViewIds.lblInputTime);
        // lblAmt and lblStatus are also the ids that OrderRowHolder writes an order's amount and
        // status into.
        this.cells.amount = (TextView) itemView.findViewById(ViewIds.lblAmt);
        this.cells.status = (TextView) itemView.findViewById(ViewIds.lblStatus);
    }


    @Override
    public final void applyTheme(CardColor cardType) {
        // The background uses the application color rather than the table-row color that
        // OrderRowHolder gives its cards.
        if (super.itemView != null) {
            super.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        int titleColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);


        if (this.cells.name != null) {
            this.cells.name.setTextColor(titleColor);
        }

        if (this.cells.status != null) {
            this.cells.status.setTextColor(titleColor);
        }

        if (this.cells.amount != null) {
            this.cells.amount.setTextColor(titleColor);
        }

        if (this.cells.type != null) {
            this.cells.type.setTextColor(titleColor);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        // Each caption is null-checked because findViewById yields null for an id that the layout
        // lacks.
        if (this.cells.name != null) {
            this.cells.name.setText(MarketUtils.getStringRes(StringResIds.LBL_STOCK_SYS_ORDER));
        }

        if (this.cells.status != null) {
            this.cells.status.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
        }

        if (this.cells.amount != null) {
            this.cells.amount.setText(MarketUtils.getStringRes(StringResIds.LBL_APP_QTY_AMT));
        }

        if (this.cells.type != null) {
            this.cells.type.setText(MarketUtils.getStringRes(StringResIds.LBL_INPUT_DATE));
        }
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // fontScale is not read; all four captions share the x-small size and the same flag.
        float titleFontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        if (this.cells.name != null) {
            ColorUtil.setTextSizeCompat(this.cells.name, titleFontSize, true);
        }

        if (this.cells.status != null) {
            ColorUtil.setTextSizeCompat(this.cells.status, titleFontSize, true);
        }

        if (this.cells.amount != null) {
            ColorUtil.setTextSizeCompat(this.cells.amount, titleFontSize, true);
        }

        if (this.cells.type != null) {
            ColorUtil.setTextSizeCompat(this.cells.type, titleFontSize, true);
        }
    }
}
