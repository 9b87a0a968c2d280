/*
 * Header row of the trade history list. The constructor binds four heading labels and a separator
 * from the row view into a QuoteViews holder, and the three RowHolder hooks then fill them:
 * applyLanguage writes the localized headings, applyTheme colours the separator and applyFontScale
 * sizes every heading alike. Each hook skips any view the layout lacks, so the holder still works
 * with layouts that have fewer labels.
 */
package app.tradehistory;

import android.view.View;
import android.widget.TextView;

import app.cryptobox.QuoteViews;
import app.enums.CardColor;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

import app.lang.Language;

public final class HeaderRowHolder extends RowHolder
{
    /**
     * Filled once by the constructor. A field stays null when the layout has no matching view, and
     * every hook checks for that before touching it.
     */
    public final QuoteViews cells = new QuoteViews();

    public HeaderRowHolder(View v)
    {
        super(v);
        this.cells.nameView = (TextView)v.findViewById(ViewIds.lbl_Name);
        this.cells.priceView = (TextView)v.findViewById(ViewIds.lbl_Price);
        // netChgView holds the input-time heading and pctChgView the status heading, as set in
        // applyLanguage.
        this.cells.netChgView = (TextView)v.findViewById(ViewIds.lbl_Time);
        this.cells.pctChgView = (TextView)v.findViewById(ViewIds.lbl_Status);
        this.cells.background = v.findViewById(ViewIds.viewSep);
    }

    /**
     * cardColor is not read. The separator always takes the theme's default separator colour,
     * looked up again on each call so a theme switch is picked up.
     */
    @Override
    public final void applyTheme(CardColor cardColor)
    {
        if (this.cells.background != null)
        {
            this.cells.background.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
    }

    @Override
    public final void applyLanguage(Language language)
    {
        if (this.cells.nameView != null)
        {
            this.cells.nameView.setText(MarketUtils.getStringRes(StringResIds.LBL_NAME));
        }
        if (this.cells.priceView != null)
        {
            this.cells.priceView.setText(MarketUtils.getStringRes(StringResIds.LBL_QTY_PRICE));
        }
        if (this.cells.netChgView != null)
        {
            this.cells.netChgView.setText(MarketUtils.getStringRes(StringResIds.LBL_INPUT_TIME));
        }
        if (this.cells.pctChgView != null)
        {
            this.cells.pctChgView.setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
        }
    }

    @Override
    public final void applyFontScale(float fontScale)
    {
        // fontScale is not read. All four headings get the same extra-small size from the
        // dimension resources, so the header keeps one size whatever value is passed.
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        if (this.cells.pctChgView != null)
        {
            ColorUtil.setTextSizeCompat(this.cells.pctChgView, fontSize, true);
        }
        if (this.cells.netChgView != null)
        {
            ColorUtil.setTextSizeCompat(this.cells.netChgView, fontSize, true);
        }
        if (this.cells.priceView != null)
        {
            ColorUtil.setTextSizeCompat(this.cells.priceView, fontSize, true);
        }
        if (this.cells.nameView != null)
        {
            ColorUtil.setTextSizeCompat(this.cells.nameView, fontSize, true);
        }
    }
}
