/*
 * A header row with three localized captions for name, margin availability and subscribe price.
 * The row is painted with the application background and one text color, and its captions get the
 * x-small size. It binds no data, so its text is set only by applyLanguage.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.list.ui.RowHolder;
import app.fund.ui.LabelGroup;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.lang.Language;

public final class SubscribeRowHolder extends RowHolder {

    public final LabelGroup cells = new LabelGroup();

    public SubscribeRowHolder(View itemView) {
        super(itemView);
        LabelGroup grp = cells;
        grp.nameLabel = (TextView) itemView.findViewById(ViewIds.lblName);
        // lblName, lblMargin and lblPrice are the same ids that IpoRowHolder writes an IPO's name,
        // "T" flag label and price into.
        grp.statusLabel = (TextView) itemView.findViewById(ViewIds.lblMargin);
        grp.categoryLabel = (TextView) itemView.findViewById(ViewIds.lblPrice);
    }

    @Override
    public final void applyTheme(CardColor cardType) {
        if (super.itemView != null) {
            // The background uses the application color, not the table-row color that IpoRowHolder
            // applies to its cards.
            super.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        int titleColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);


        if (this.cells.nameLabel != null) {
            this.cells.nameLabel.setTextColor(titleColor);
        }

        if (this.cells.statusLabel != null) {
            this.cells.statusLabel.setTextColor(titleColor);
        }

        if (this.cells.categoryLabel != null) {
            this.cells.categoryLabel.setTextColor(titleColor);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        if (this.cells.nameLabel != null) {
            // Captions are set only here, so a new language shows only after applyLanguage is
            // called; a missing view is skipped.
            this.cells.nameLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
        }

        if (this.cells.statusLabel != null) {
            this.cells.statusLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_AVAILABLE));
        }

        if (this.cells.categoryLabel != null) {
            this.cells.categoryLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_PRICE));
        }
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // fontScale is not read; all three captions share the x-small size.
        float titleFontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        if (this.cells.nameLabel != null) {
            ColorUtil.setTextSizeCompat(this.cells.nameLabel, titleFontSize, true);
        }

        if (this.cells.statusLabel != null) {
            ColorUtil.setTextSizeCompat(this.cells.statusLabel, titleFontSize, true);
        }

        if (this.cells.categoryLabel != null) {
            ColorUtil.setTextSizeCompat(this.cells.categoryLabel, titleFontSize, true);
        }
    }
}
