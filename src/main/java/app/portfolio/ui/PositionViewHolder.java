/*
 * Binds one portfolio row's labels to a Quote2 and a StockPosition and keeps them current.
 * bindQuote and bindPosition swap listener registrations, rebuild the list of keys to watch from
 * futuresMode and coverMode, then render every listed key. Later changes arrive through onChange,
 * which routes them by source type to updateQuoteField or updatePositionField. Those two methods
 * map a key to a label, format the value and post label visibility changes to the UI thread
 * through UiUpdateTask. applyTheme and applyFontScale restyle the same labels and redraw a few
 * values.
 */
package app.portfolio.ui;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.model3.Quote2;
import app.order.StockPosition;
import app.quote3.MarketConfig;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.watchlist.edit.ButtonStyleHolder;

import java.util.ArrayList;

public final class PositionViewHolder extends RowHolder {
    public final ButtonStyleHolder labels = new ButtonStyleHolder();
    /**
     * Keys this row listens to on the bound quote; the list is rebuilt only when a different quote
     * is bound, and it is guarded by its own monitor because it is also iterated while labels are
     * filled.
     */
    public final ArrayList quoteFields = new ArrayList();
    /**
     * Keys watched on the bound position, with the same rebuild rule and locking as quoteFields.
     */
    public final ArrayList positionFields = new ArrayList();

    public Quote2 quote;
    public StockPosition position;

    /**
     * Both flags are read when bindQuote and bindPosition build their field lists, so set them
     * before binding; rebinding the same object keeps the list built earlier.
     */
    public boolean futuresMode;
    public boolean coverMode;

    public PositionViewHolder(View view) {
        super(view);
        this.quote = null;
        this.position = null;
        this.futuresMode = false;
        this.coverMode = false;

        // findViewById returns null for ids missing from this layout, which is why the styling
        // code checks each label before use.
        this.labels.nameLabel = (TextView)view.findViewById(ViewIds.lbl_Name);
        this.labels.exchangeLabel = (TextView)view.findViewById(ViewIds.lbl_Exchg);
        this.labels.symbolLabel = (TextView)view.findViewById(ViewIds.lbl_Symbol);
        this.labels.nominalLabel = (TextView)view.findViewById(ViewIds.lbl_Nominal);
        this.labels.qtyLabel = (TextView)view.findViewById(ViewIds.lbl_Qty);
        this.labels.availQtyLabel = (TextView)view.findViewById(ViewIds.lbl_AvailQty);
        this.labels.coverQtyLabel = (TextView)view.findViewById(ViewIds.lbl_CoverQty);
        this.labels.priceLabel = (TextView)view.findViewById(ViewIds.lbl_Price);
        this.labels.marketValueLabel = (TextView)view.findViewById(ViewIds.lbl_MktVal);
        this.labels.profitLabel = (TextView)view.findViewById(ViewIds.lbl_Profit);
        this.labels.background = view.findViewById(ViewIds.viewBG);

        // Rounds the row background with a 15 dp radius, converted to pixels for the current
        // display.
        if (this.labels.background!=null)
            DateUtils.setCornerRadius(this.labels.background, MarketUtils.settings.dpToPx(15));
    }

    @Override  // from RowHolder
    public final void applyTheme(CardColor color) {
        // Primary values use the standard value colour; the symbol, available quantity and average
        // price use the sub colour.
        int text_standard = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (this.labels.nameLabel!=null) this.labels.nameLabel.setTextColor(text_standard);
        if (this.labels.nominalLabel!=null) ((TextView)this.labels.nominalLabel).setTextColor(text_standard);
        if (this.labels.qtyLabel!=null) ((TextView)this.labels.qtyLabel).setTextColor(text_standard);

        int text_light = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        if (this.labels.symbolLabel!=null) this.labels.symbolLabel.setTextColor(text_light);
        if (this.labels.availQtyLabel!=null) ((TextView)this.labels.availQtyLabel).setTextColor(text_light);
        if (this.labels.priceLabel!=null) ((TextView)this.labels.priceLabel).setTextColor(text_light);

        if (this.labels.background!=null)
            DateUtils.setBackgroundColor(this.labels.background, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
        // Redraws values after the colours change: in futures or cover mode the nominal comes from
        // the quote, otherwise three fields come from the position. Both update methods ignore a
        // null object, so before binding this only recolours.
        if ( this.futuresMode || this.coverMode )
            this.updateQuoteField(AppSettingKey.Nominal, this.quote);
        else {
            this.updatePositionField(AppSettingKey.Nominal, this.position);
            this.updatePositionField(AppSettingKey.Market,  this.position);
            this.updatePositionField(AppSettingKey.StockMarketValue, this.position);
        }
    }

    /**
     * Passing the quote already bound skips re-registration but still re-renders; passing null
     * unregisters the old quote and renders from an empty Quote2.
     */
    public final void bindQuote(Quote2 quote) {
        // Hook up to Quote object to get field updates
        if (this.quote != quote) {
            // Unregister first so the old quote stops calling onChange for a row that now shows
            // something else.
            if (this.quote != null) {
                this.quote.unregisterAll(this);
                this.quote = null;
            }
            if (quote != null)  {
                this.quote = quote;

                // Symbol is always watched; Nominal only in futures or cover mode, the same modes
                // in which applyTheme takes the nominal from the quote.
                synchronized(this.quoteFields) {
                    this.quoteFields.clear();
                    this.quoteFields.add(AppSettingKey.Symbol);
                    if (this.futuresMode || this.coverMode)
                        this.quoteFields.add(AppSettingKey.Nominal);
                }
                this.quote.registerAll(this, this.quoteFields);
            }
        }

        this.enabled = false;
        // With nothing bound, a new Quote2 built from an empty string is used so that each listed
        // key is still rendered and the row's earlier values are overwritten.
        quote = this.quote!=null ? this.quote : new Quote2("");

        synchronized(this.quoteFields) {
            for (AppSettingKey ekey : (ArrayList<AppSettingKey>) this.quoteFields) {
                this.updateQuoteField(ekey, quote);
            }
        }
        // The DeferredAction is queued on the UI thread, so it runs after the synchronous label
        // updates above.
        MarketUtils.runOnUiThread(new DeferredAction(this, 1));
    }

    /**
     * Same flow as bindQuote: re-register on change, rebuild the watched keys, then render each
     * key from the bound position or, when none is bound, from a StockPosition built with two
     * nulls.
     */
    public final void bindPosition(StockPosition position) {
        // Hook up to StockPosition object to get field updates
        if (this.position != position) {
            if (this.position != null) {
                this.position.unregisterAll(this);
                this.position = null;
            }
            if (position != null)  {
                this.position = position;

                synchronized(this.positionFields) {
                    this.positionFields.clear();
                    this.positionFields.add(AppSettingKey.StockCode);
                    this.positionFields.add(AppSettingKey.StockName);
                    this.positionFields.add(AppSettingKey.AvgPrice);
                    this.positionFields.add(AppSettingKey.Market);
                    // Futures and cover rows watch net quantity and unrealized P/L, and cover rows
                    // add cover quantity; other rows watch nominal, both market values, available
                    // and settled quantities and realized P/L. So each mode feeds one P/L key to
                    // the profit label.
                    if (this.futuresMode || this.coverMode) {
                        this.positionFields.add(AppSettingKey.NetQty);
                        this.positionFields.add(AppSettingKey.UnrealizedPL);
                        if (this.coverMode)
                            this.positionFields.add(AppSettingKey.CoverQty);
                    }
                    else {
                        this.positionFields.add(AppSettingKey.Nominal);
                        this.positionFields.add(AppSettingKey.StockMarketValue);
                        this.positionFields.add(AppSettingKey.StockMarketValueRT);
                        this.positionFields.add(AppSettingKey.AvailQty);
                        this.positionFields.add(AppSettingKey.SettledQty);
                        this.positionFields.add(AppSettingKey.RealizedPL);
                    }
                }
                this.position.registerAll(this, this.positionFields);
            }
        }

        this.enabled = false;
        position = this.position!=null ? this.position : new StockPosition(null, null);

        synchronized(this.positionFields) {
            for (AppSettingKey ekey : (ArrayList<AppSettingKey>) this.positionFields) {
                this.updatePositionField(ekey, position);
            }
        }
        MarketUtils.runOnUiThread(new DeferredAction(this, 0));
    }

    /**
     * Only the key with ordinal 230 has any effect here; it writes quote.nominal to the nominal
     * label in the futures format for futures or cover rows, and in the plain nominal format
     * otherwise.
     */
    public final void updateQuoteField(AppSettingKey fieldKey, Quote2 quote) {
        // WARNING - Quote object could be empty, and hence some of the values may return 0 or empty string
        if (quote != null && fieldKey != AppSettingKey.None && fieldKey.ordinal() == 230) {
            QuoteField fmtFld = !this.futuresMode && !this.coverMode ? QuoteField.Nominal : QuoteField.FuturesNominal;
            setText((TextView)this.labels.nominalLabel, ValueFormatter.formatByType(fmtFld, quote.nominal, Integer.MIN_VALUE));
        }
    }

    public final void updatePositionField(AppSettingKey fieldKey, StockPosition pos) {
        // A null position or the None key is ignored; keys that match no case below also do
        // nothing.
        if (pos == null || fieldKey == AppSettingKey.None)
            return;

        TextView txt_version;

        // Dispatches on the key's ordinal; each case reads one StockPosition field, formats it and
        // writes it to the label for that field.
        switch (fieldKey.ordinal()) {
            case 230: {
                boolean dispFuturesNominal = this.futuresMode || this.coverMode;
                QuoteField fmtFld = dispFuturesNominal ? QuoteField.FuturesNominal : QuoteField.Nominal;
                txt_version = (TextView)this.labels.nominalLabel;
                setText(txt_version, ValueFormatter.formatByType(fmtFld, pos.nominal, Integer.MIN_VALUE));
                break;
            }
            // The name is written only for plain equity rows while no quote is bound; in futures
            // or cover mode, or once bindQuote has set a quote, the name label is left as it is.
            // The text comes from the position's attributes, with the current theme language and
            // English passed in.
            case 489:  {
                if ( !this.futuresMode && !this.coverMode && (this.quote==null) ) {
                    txt_version = this.labels.nameLabel;
                    String value = pos.attributes.getText(RowHolder.themeState.language, Language.English);
                    setText(txt_version, value);
                }
                break;
            }
            case 530:  {
                String value = ValueFormatter.formatStockCode(pos.stockCode, pos.market, true);
                txt_version = this.labels.symbolLabel;
                setText(txt_version, value);
                break;
            }
            // This case and the next both write availQtyLabel, one with settledQty and one with
            // availQty, so the label shows whichever updated last; on bind the order of
            // positionFields decides.
            case 633: {
                txt_version = (TextView)this.labels.availQtyLabel;
                setText(txt_version, ValueFormatter.formatDecimal(pos.settledQty, pos.instrType, null));
                break;
            }
            case 540: {
                txt_version = (TextView)this.labels.availQtyLabel;
                setText(txt_version, ValueFormatter.formatDecimal(pos.availQty, pos.instrType, null));
                break;
            }
            case 619: {
                txt_version = (TextView)this.labels.qtyLabel;
                setText(txt_version, ValueFormatter.formatDecimal(pos.netQty, pos.instrType, null));
                break;
            }
            case 637: {
                txt_version = (TextView)this.labels.coverQtyLabel;
                setText(txt_version, ValueFormatter.formatByType(QuoteField.FormatQty, pos.coverQty, Integer.MIN_VALUE));
                break;
            }
            // Unrealized and realized P/L share profitLabel but use different up/down cell styles;
            // only one of the two is in the watched list for a given mode.
            case 546: {  // UnrealizedPL
                txt_version = (TextView)this.labels.profitLabel;
                CellStyle updown = CellStyle.UpDownVal;
                Double parsed = pos.unrealizedPL;
                setViewValue(txt_version, ValueFormatter.formatByType(QuoteField.FormatProfitKMBT, parsed, Integer.MIN_VALUE), updown, parsed, false);
                break;
            }
            case 558: {  // RealizedPL
                txt_version = (TextView)this.labels.profitLabel;
                CellStyle updown = CellStyle.UpDownValSub;
                Double parsed = pos.realizedPL;
                setViewValue(txt_version, ValueFormatter.formatByType(QuoteField.FormatProfitKMBT, parsed, Integer.MIN_VALUE), updown, parsed, false);
                break;
            }
            // Both keys render one market value: the real-time figure when MarketConfig enables a
            // provider for the position's market, the stored marketValue otherwise. For example
            // with stockMarketValueRT 10500 and marketValue 10000, an enabled market shows 10500
            // and any other shows 10000.
            case 877:
            case 878: {
                Exchange market = pos.market;
                double mktVal;
                if (MarketConfig.isProviderEnabled(market))
                    mktVal = pos.stockMarketValueRT;
                else
                    mktVal = pos.marketValue;
                txt_version = (TextView)this.labels.marketValueLabel;
                CellStyle mktValStyle = CellStyle.StyleDownOnly;
                setViewValue(txt_version, ValueFormatter.formatByType(QuoteField.FormatCashAmtKMBT, mktVal, Integer.MIN_VALUE), mktValStyle, Double.valueOf(mktVal), false);
                break;
            }
            // With debugEnabled in futures mode the exchange label is forced to Exchange.Local;
            // otherwise it follows the position's market, and the chosen exchange is passed to
            // setViewValue along with its label text.
            case 211:  {
                Exchange market = pos.market;
                Exchange exchangeId;
                if (debugEnabled && this.futuresMode)
                    exchangeId = Exchange.Local;
                else
                    exchangeId = market;

                CellStyle exchgStyle = CellStyle.Exchange;
                String market_btn_text = ValueFormatter.getMarketButtonLabel(exchangeId, true);
                setViewValue(this.labels.exchangeLabel, market_btn_text, exchgStyle, exchangeId, false);

                // Re-runs the StockCode key so the field tied to it is redrawn together with the
                // exchange label.
                updatePositionField(AppSettingKey.StockCode, pos);
                break;
            }
            case 240: {
                setText((TextView)this.labels.priceLabel, ValueFormatter.formatByType(QuoteField.FormatAvgPrice, pos.avgPrice, Integer.MIN_VALUE));
                // Hides the profit label while there is no usable average price
                boolean noAvgPrice = Double.isNaN(pos.avgPrice.doubleValue()) || (pos.avgPrice.doubleValue() <= 0.0);
                // The visibility change is posted as UiUpdateTask kind 0 rather than applied here.
                // For example avgPrice NaN or 0.0 gives true and hides the profit label as
                // INVISIBLE, keeping its space; 12.5 gives false and shows it.
                MarketUtils.runOnUiThread(new UiUpdateTask((Object)this, noAvgPrice, 0));
                break;
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry parent, AppSettingKey mapping) {
        // Change callbacks from the registerAll subscriptions land here; the source's type picks
        // the update method, and any other source is ignored.
        if (parent instanceof Quote2)
            this.updateQuoteField(mapping, (Quote2)parent);
        else if (parent instanceof StockPosition)
            this.updatePositionField(mapping, (StockPosition)parent);
    }

    @Override
    public final void applyLanguage(Language l) {
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // Market value, P/L and quantity always use the medium size. When debugEnabled is set,
        // available quantity, nominal, average price, name and symbol drop to the small size, and
        // the exchange button always uses fontsize_xx_small.
        float textSize_Small = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float textSize_Medium = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        if (labels.marketValueLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.marketValueLabel), textSize_Medium, true);  // Mkt Val
        if (labels.profitLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.profitLabel), textSize_Medium, true);  // P/L
        if (labels.qtyLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.qtyLabel), textSize_Medium, true);  // Qty
        if (labels.availQtyLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.availQtyLabel), debugEnabled ? textSize_Small:textSize_Medium, true);  // Avail Qty
        if (labels.nominalLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.nominalLabel), debugEnabled ? textSize_Small:textSize_Medium, true);  // Nominal
        if (labels.priceLabel!=null) ColorUtil.setTextSizeCompat(((TextView)labels.priceLabel), debugEnabled ? textSize_Small:textSize_Medium, true);  // Avg Price
        if (labels.nameLabel!=null) ColorUtil.setTextSizeCompat(labels.nameLabel, debugEnabled ? textSize_Small:textSize_Medium, true);  // Name

        if (labels.exchangeLabel!=null) ColorUtil.setTextSizeCompat(labels.exchangeLabel, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);  // ExchgBtn

        if (labels.symbolLabel!=null) ColorUtil.setTextSizeCompat(labels.symbolLabel, !debugEnabled ? textSize_Medium:textSize_Small, true);  // Symbol
    }
}
