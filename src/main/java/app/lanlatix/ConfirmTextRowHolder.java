/*
 * A caption/value row holder that carries a Notification in valueItem but has no binding method of
 * its own. It only applies theme colours, font size and a language refresh to its two TextViews.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.fund.ui.CaptionValueViews;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.order.Notification;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class ConfirmTextRowHolder extends RowHolder {

    public static final int DEFAULT_INDEX = 0;

    public Notification valueItem;
    public final CaptionValueViews cells = new CaptionValueViews();

    public ConfirmTextRowHolder(View view) {
        super(view);
        // Either lookup can return null, which is why every hook below checks both cells.
        this.cells.caption = (TextView) view.findViewById(ViewIds.lblCap);
        this.cells.value   = (TextView) view.findViewById(ViewIds.lblVal);
    }

    @Override
    public final void applyTheme(CardColor cardColor) {
        TextView lblCap = cells.caption;
        TextView lblVal = cells.value;
        if (lblCap != null) lblCap.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        if (lblVal != null) lblVal.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
    }

    @Override
    public final void applyLanguage(Language language) {
        enabled = false;
        // Posts a UiTask tagged 9 for this holder to the UI thread after clearing enabled.
        MarketUtils.runOnUiThread(new UiTask(9, this));
    }

    @Override
    public final void applyFontScale(float scale) {
        // The size comes from the medium font dimension and ignores the scale argument.
        float font_size = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        if (cells.caption != null) ColorUtil.setTextSizeCompat(cells.caption, font_size, true);
        if (cells.value   != null) ColorUtil.setTextSizeCompat(cells.value,   font_size, true);
    }
}
