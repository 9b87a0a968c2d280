/*
 * Holds one broker queue row, with a code caption and a name value, and turns a broker id into
 * display text. It posts that text to the UI thread as a BrokerRowUpdater. The font, theme and
 * language hooks do nothing, so the row's styling comes only from updateSpread.
 */
package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.fund.ui.CaptionValueViews;
import app.locale.LocalizedText;
import app.list.ui.BaseItemHolder;
import app.lang.Language;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class BrokerQueueHolder extends BaseItemHolder {
    public final CaptionValueViews cells = new CaptionValueViews();
    public int fontSize = 18;
    public boolean showName = false;

    public BrokerQueueHolder(View view) {
        super(view);
        this.cells.caption = (TextView) view.findViewById(ViewIds.lblCode);
        this.cells.value = (TextView) view.findViewById(ViewIds.lblName);
    }

    /**
     * Font scale, theme and language hooks are deliberately no-ops for this row type.
     */
    @Override // app.list.ui.BaseItemHolder
    public final void applyFontScale(float f) {
    }

    @Override // app.list.ui.BaseItemHolder
    public final void applyTheme(CardColor cardColor) {
    }

    @Override // app.list.ui.BaseItemHolder
    public final void applyLanguage(Language language) {
    }

    public final void updateSpread(int brokerId, boolean isBid, boolean highlight) {
        String str = null;
        // Negative ids carry a queue spread instead of a broker id.
        boolean isSpread = brokerId < 0;
        // Bid rows pass +1 and ask rows pass -1 as the direction that drives the row colour.
        double d = isBid ? 1.0d : -1.0d;
        // A negative id is formatted as a bid or ask spread from its absolute value, a positive id
        // is formatted as a broker id, and zero leaves the code empty.
        String code = isSpread ? ValueFormatter.formatByType(isBid ? QuoteField.FormatBidQSpread : QuoteField.FormatAskQSpread, Math.abs(brokerId), Integer.MIN_VALUE) : brokerId > 0 ? ValueFormatter.formatByType(QuoteField.FormatBrokerID, brokerId, Integer.MIN_VALUE) : null;
        // A name is looked up only for positive ids while showName is set. English is passed as
        // the second language argument.
        if (brokerId > 0 && this.showName) {
            LocalizedText localizedName = BaseItemHolder.themeColors.getTextGroup(brokerId);
            str = localizedName != null ? localizedName.getText(BaseItemHolder.themeState.language, Language.English) : null;
        }
        // Spread rows use 80 percent of fontSize, so the default 18 becomes (int) 14.4 = 14 before
        // scaling, and they also take the lighter style.
        MarketUtils.runOnUiThread(new BrokerRowUpdater(this, isSpread, str == null ? "" : str, MarketUtils.scaledFloat((int) (this.fontSize * (isSpread ? 0.8d : 1.0d))), isSpread ? CellStyle.StyleBidAskLight : CellStyle.StyleBidAsk, d, code == null ? "" : code, highlight));
    }
}
