/*
 * Header row for the derivatives list: it finds three labels in the row view and applies theme
 * colours, fixed caption texts and one fixed small font size to them. Each apply method checks
 * every label for null, so a layout missing one of the ids still styles the others.
 */
package app.portfolio.derivatives;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.fund.ui.LabelGroup;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

import app.lang.Language;

public final class HeaderViewHolder extends RowHolder {

    public final LabelGroup views = new LabelGroup();

    public HeaderViewHolder(View rowView) {
        super(rowView);
        // Labels are looked up by id once. statusLabel takes lbl_Qty and categoryLabel takes
        // lbl_Time, matching the execution quantity/price and execution time captions set in
        // applyLanguage.
        views.nameLabel = (TextView) rowView.findViewById(ViewIds.lbl_Name);
        views.statusLabel = (TextView) rowView.findViewById(ViewIds.lbl_Qty);
        views.categoryLabel = (TextView) rowView.findViewById(ViewIds.lbl_Time);
    }

    @Override
    public final void applyTheme(CardColor cardColor) {
        if (itemView != null) {
            // The row background uses the application background colour, and all three labels
            // share one text colour. The cardColor argument is not read, so every header looks the
            // same whatever card colour is passed.
            itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (views.statusLabel != null) {
            views.statusLabel.setTextColor(fg);
        }
        if (views.categoryLabel != null) {
            views.categoryLabel.setTextColor(fg);
        }
        if (views.nameLabel != null) {
            views.nameLabel.setTextColor(fg);
        }
    }

    @Override
    public final void applyLanguage(Language language) {
        if (views.nameLabel != null) {
            // Captions are fixed string resource ids, and the language argument is not read here.
            views.nameLabel.setText(StringResIds.LBL_NAME);
        }
        if (views.statusLabel != null) {
            views.statusLabel.setText(StringResIds.LBL_EXECQTY_PRICE);
        }
        if (views.categoryLabel != null) {
            views.categoryLabel.setText(StringResIds.LBL_EXEC_TIME);
        }
    }

    /**
     * All three header labels share the x-small size whatever the scale passed in.
     */
    @Override
    public final void applyFontScale(float fontScale) {
        float size = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        if (views.categoryLabel != null) {
            ColorUtil.setTextSizeCompat(views.categoryLabel, size, true);
        }
        if (views.statusLabel != null) {
            ColorUtil.setTextSizeCompat(views.statusLabel, size, true);
        }
        if (views.nameLabel != null) {
            ColorUtil.setTextSizeCompat(views.nameLabel, size, true);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
