/*
 * Holds a row of four text labels plus a separator. The constructor maps the layout labels onto
 * QuoteViews fields, bindValues fills them, and the apply methods resize and recolor them.
 * Visibility of the extra value is not set directly; it is posted to the UI thread as a
 * UiUpdateRunnable.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import app.cryptobox.QuoteViews;
import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.news.web.UiUpdateRunnable;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class ValueRowHolder extends RowHolder {
    public final QuoteViews views = new QuoteViews();
    public CellStyle style = CellStyle.StyleVal;

    public ValueRowHolder(final View itemView) {
        super(itemView);
        // The field names differ from the labels they hold. The caption label goes in pctChgView
        // and the value label in netChgView, while lbl_Val1 and lbl_Val2 go in priceView and
        // nameView, and viewSep goes in background.
        this.views.pctChgView = itemView.findViewById(ViewIds.lbl_Cap);
        this.views.netChgView = itemView.findViewById(ViewIds.lbl_Value);
        this.views.priceView = itemView.findViewById(ViewIds.lbl_Val1);
        this.views.nameView = itemView.findViewById(ViewIds.lbl_Val2);
        this.views.background = itemView.findViewById(ViewIds.viewSep);
    }

    /**
     * This method sets font sizes: all four text views get the medium font size,
     * and missing views are skipped.
     */
    @Override
    public final void applyFontScale(final float fontScale) {
        final float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        final TextView capView = this.views.pctChgView;
        if (capView != null) ColorUtil.setTextSizeCompat(capView, fontSize, true);

        final TextView valueView = this.views.netChgView;
        if (valueView != null) ColorUtil.setTextSizeCompat(valueView, fontSize, true);

        final TextView valueView1 = this.views.nameView;
        if (valueView1 != null) ColorUtil.setTextSizeCompat(valueView1, fontSize, true);

        final TextView valueView2 = this.views.priceView;
        if (valueView2 != null) ColorUtil.setTextSizeCompat(valueView2, fontSize, true);
    }

    /**
     * Applies theme colors to the row views.
     */
    @Override
    public final void applyTheme(CardColor themeItem) {
        // Only the value and caption labels are recolored, the value with the sub-text color and
        // the caption with the main value color. priceView and nameView keep their current color.
        final TextView valueView = this.views.netChgView;
        if (valueView != null) valueView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));

        final TextView capView = this.views.pctChgView;
        if (capView != null) capView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));

        final View separator = this.views.background;
        if (separator != null) separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
    }

    @Override
    public final void applyLanguage(Language language) {
    }

    /**
     * Sets the caption and value texts and updates the visibility of the stock info.
     */
    public final void bindValues(final String capText, final String topText, final String stockText) {
        final QuoteViews vh = this.views;
        setText(vh.pctChgView, capText);
        setText(vh.netChgView, topText);
        // priceView also shows topText, the same string as netChgView.
        setText(vh.priceView, topText);
        setText(vh.nameView, stockText);

        // Visible is true only when stockText is neither null nor empty. For example, passing ""
        // posts false. The change is applied later on the UI thread by UiUpdateRunnable mode 11,
        // not here.
        final Boolean visible = !StringUtils.isNullOrEmpty(stockText);
        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, visible, 11));
    }
}
