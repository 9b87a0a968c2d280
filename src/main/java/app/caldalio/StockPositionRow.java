/*
 * Drives one table row that shows a stock holding together with an index quote, plus buy, sell and
 * detail buttons. createCell files each cell view into a NumPadViews holder slot, chosen by an
 * ordinal from the cell, and wires the button listeners. bindSources registers this row as a
 * change listener on a Holding for summaryFields and on a Quote2 for indexFields, unregistering
 * earlier sources first. Per-field change notifications, full updates and colour changes all
 * funnel into refreshStockField or refreshIndexField. These format a value and post it to the
 * matching holder slot.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.calendar.UiUpdateTask;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.login.NumPadViews;
import app.model2.Venue;
import app.model3.Quote2;
import app.order.Holding;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class StockPositionRow extends TableRowController implements ChangeListener {

    /**
     * Filled with this row's cell views by createCell and read back by slot in the refresh
     * methods.
     */
    public final NumPadViews viewHolder = new NumPadViews();

    /**
     * Passed to the holding's registerAll in bindSources and iterated in list order by
     * updateContent.
     */
    public final ArrayList<AppSettingKey> summaryFields = new ArrayList<AppSettingKey>();
    /**
     * The same role as summaryFields, for the index quote.
     */
    public final ArrayList<AppSettingKey> indexFields   = new ArrayList<AppSettingKey>();
    /**
     * The currently bound holding, or null when unbound. RowButtonClickListener ignores clicks
     * while this is null.
     */
    public Holding quote = null;
    public Quote2   indexQuote = null;

    public StockPositionRow(Activity activity, ViewGroup parent) {
        super(activity, parent);

        // For deviceClass 3, the base row height and padding are overridden.
        if (imageHelper.deviceClass == 3) {
            rowHeight = 40;
            paddingDp = 1;
        }

        summaryFields.clear();
        summaryFields.add(AppSettingKey.StockCode);
        summaryFields.add(AppSettingKey.AvailQty);
        summaryFields.add(AppSettingKey.ReceivingQty);
        summaryFields.add(AppSettingKey.OnHoldQty);

        summaryFields.add(AppSettingKey.MarketPrice);
        summaryFields.add(AppSettingKey.MarketValue);
        summaryFields.add(AppSettingKey.PriceChgFlag);

        summaryFields.add(AppSettingKey.UnrealizedPL);
        summaryFields.add(AppSettingKey.UnrealizedPLPct);
        summaryFields.add(AppSettingKey.Weight);


        summaryFields.add(AppSettingKey.AvgBoughtPrice);

        indexFields.clear();
        indexFields.add(AppSettingKey.IndexType);
    }

    @Override
    public final View createCell(int cellIndex, TableCell cell) {
        // The base class builds the view, and the switch then casts it to the slot's widget type.
        // The base must therefore have produced a matching TextView, ImageView, Button or
        // ImageButton, or the cast fails.
        View rVal = super.createCell(cellIndex, cell);

        // cases are field ordinals
        switch (cell.align.ordinal()) {
            case 261:
                viewHolder.enterButton = (TextView) rVal;
                break;

            case 262:
                viewHolder.okLabel = (TextView) rVal;
                break;

            case 377:
                viewHolder.titleView = (ImageView) rVal;
                break;

            case 530:
                viewHolder.rootLayout = (TextView) rVal;
                break;

            case 540:
                viewHolder.hintView = (TextView) rVal;
                break;

            case 551:
                viewHolder.leftButton = (TextView) rVal;
                break;

            case 876:
                viewHolder.valueLabel = (TextView) rVal;
                break;

            case 542:
                viewHolder.inputField = (TextView) rVal;
                break;

            case 543:
                viewHolder.modeButtonA = (TextView) rVal;
                break;

            case 544:
                viewHolder.modeButtonB = (TextView) rVal;
                break;

            case 546:
                viewHolder.modeButtonC = (TextView) rVal;
                break;

            case 547:
                viewHolder.clearButton = (TextView) rVal;
                break;

            case 548:
                viewHolder.confirmButton = (TextView) rVal;
                break;

            // The sell button gets listener kind 2, which reaches the listener's default branch
            // and sends the sell key.
            case 575:
                Button qtyBtn = (Button) rVal;
                qtyBtn.setText(StringResIds.BTN_SELL);
                qtyBtn.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SELL));
                qtyBtn.setBackgroundResource(DrawableIds.btn_table_sell);
                qtyBtn.setOnClickListener(new RowButtonClickListener(this,2));
                viewHolder.qtyLabel = qtyBtn;
                break;

            // The buy button gets listener kind 1.
            case 574:
                Button priceBtn = (Button) rVal;
                priceBtn.setText(StringResIds.BTN_BUY);
                priceBtn.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_BUY));
                priceBtn.setBackgroundResource(DrawableIds.btn_table_buy);
                priceBtn.setOnClickListener(new RowButtonClickListener(this,1));
                viewHolder.priceLabel = priceBtn;
                break;

            // The detail image button gets listener kind 0, but only when the cast yields a
            // non-null button.
            case 576:
                viewHolder.backspaceButton = (ImageButton) rVal;
                if (viewHolder.backspaceButton != null) {
                    ((ImageButton) viewHolder.backspaceButton).setImageResource(DrawableIds.btn_ob_detail);
                    ((ImageButton) viewHolder.backspaceButton).setOnClickListener(new RowButtonClickListener(this,0));
                }
                break;

            // Cells whose ordinal has no case are returned without being stored in the holder.
            default:
                return rVal;
        }

        return rVal;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void finalize() throws Throwable {
        // Calls unregisterAll on both bound sources before the base finalizer runs. Refresh is
        // false, so no redraw is attempted.
        bindSources(null, null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // With no holding bound, a new Holding is constructed so that every summary field is still
        // refreshed rather than skipped by refreshStockField's null check.
        Holding quote = this.quote == null ? new Holding("", "") : this.quote;

        for (AppSettingKey key : summaryFields)
            refreshStockField(key, quote);

        // The same treatment for the index quote: a new Quote2 is rendered when none is bound.
        Quote2 indexQuote = this.indexQuote == null ? new Quote2("") : this.indexQuote;

        for (AppSettingKey key : indexFields)
            refreshIndexField(key, indexQuote);
    }

    @Override
    public final void onDataBound(Language language) {
        final NumPadViews vHolder = viewHolder;

        // Reapplies the buy and sell labels when language data is bound, skipping buttons that
        // have not been created.
        if (vHolder.priceLabel != null) ((Button) vHolder.priceLabel).setText(StringResIds.BTN_BUY);

        if (vHolder.qtyLabel != null) {
            ((Button) vHolder.qtyLabel).setText(StringResIds.BTN_SELL);
        }
    }

    @Override
    public final void applyRowColors(CardColor cardColor) {
        // After the base colours are applied, the buy and sell text colours are re-read from the
        // theme. The two styled fields are then refreshed. With no holding bound,
        // refreshStockField returns at once.
        super.applyRowColors(cardColor);


        if (viewHolder.priceLabel != null)
            ((Button) viewHolder.priceLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_BUY));

        if (viewHolder.qtyLabel != null)
            ((Button) viewHolder.qtyLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SELL));


        refreshStockField(AppSettingKey.PriceChgFlag, quote);
        refreshStockField(AppSettingKey.UnrealizedPL, quote);
    }

    /**
     * Passing null for either source only unbinds it. When refresh is true, the base refresh runs
     * once after both sources are rebound.
     */
    public final void bindSources(Holding quote, Quote2 indexQuote, boolean refresh) {

        // Unbind first
        final ListenerRegistry quoteSource = this.quote;

        if (quoteSource != null) {
            quoteSource.unregisterAll(this);
            this.quote = null;
        }
        // Registration covers only the keys in summaryFields. onChange still refreshes any key
        // that arrives.
        if (quote != null) {
            this.quote = quote;
            quote.registerAll(this, summaryFields);
        }

        final ListenerRegistry indexSource = this.indexQuote;

        if (indexSource != null) {
            indexSource.unregisterAll(this);
            this.indexQuote = null;
        }
        // The index quote is swapped the same way, registering for indexFields.
        if (indexQuote != null) {
            this.indexQuote = indexQuote;
            indexQuote.registerAll(this, indexFields);
        }

        if (refresh)
            refresh();
    }

    public final void refreshStockField(AppSettingKey fieldKey, Holding quote) {

        // A null holding or the None key does nothing. Keys with no matching case are ignored.
        if (quote == null || fieldKey == AppSettingKey.None)
            return;

        String rawText;

        // cases are field ordinals
        switch (fieldKey.ordinal()) {
            case 530:
                postMessage((TextView) viewHolder.rootLayout, quote.marketCode);
                break;

            case 540:
                rawText = ValueFormatter.formatByType(QuoteField.FormatQty, quote.availQty, Integer.MIN_VALUE);
                postMessage((TextView) viewHolder.hintView, rawText);
                break;

            case 551:
                rawText = ValueFormatter.formatByType(QuoteField.AvgBoughtPrice, quote.avgBoughtPrice, Integer.MIN_VALUE);
                postMessage(viewHolder.leftButton, rawText);
                break;

            // Market value is formatted as turnover and styled StyleDownOnly by its own value.
            case 876:
                rawText = ValueFormatter.formatByType(QuoteField.Turnover, quote.marketValue, Integer.MIN_VALUE);
                postMessageFull(viewHolder.valueLabel, rawText, CellStyle.StyleDownOnly, quote.marketValue, false);
                break;

            case 542:
                rawText = ValueFormatter.formatByType(QuoteField.FormatQty, quote.receivingQty, Integer.MIN_VALUE);
                postMessage(viewHolder.inputField, rawText);
                break;

            case 543:
                rawText = ValueFormatter.formatByType(QuoteField.FormatQty, quote.onHoldQty, Integer.MIN_VALUE);
                postMessage((TextView) viewHolder.modeButtonA, rawText);
                break;

            // Two ordinals share the market price display, which is styled StyleUpDown by
            // priceChgFlag rather than by the price itself.
            case 544:
            case 545:
                rawText = ValueFormatter.formatByType(QuoteField.MarketPrice, quote.marketPrice, Integer.MIN_VALUE);
                postMessageFull((TextView) viewHolder.modeButtonB, rawText, CellStyle.StyleUpDown, quote.priceChgFlag, false);
                break;

            case 546:
                rawText = ValueFormatter.formatByType(QuoteField.UnrealizedPL, quote.unrealizedPl, Integer.MIN_VALUE);
                postMessageFull((TextView) viewHolder.modeButtonC, rawText, CellStyle.StyleDownOnly, quote.unrealizedPl, false);
                break;

            case 547:
                rawText = ValueFormatter.formatByType(QuoteField.UnrealizedPLPct, quote.unrealizedPlPct, Integer.MIN_VALUE);
                postMessage((TextView) viewHolder.clearButton, rawText);
                break;

            case 548:
                rawText = ValueFormatter.formatByType(QuoteField.Weight, quote.weight, Integer.MIN_VALUE);
                postMessage(viewHolder.confirmButton, rawText);
                break;
        }
    }

    public final void refreshIndexField(AppSettingKey fieldKey, Quote2 quote) {

        // Mirrors refreshStockField: a null quote or the None key does nothing, and unmatched keys
        // are ignored.
        if (quote == null || fieldKey == AppSettingKey.None)
            return;

        String rawText;

        // cases are field ordinals
        switch (fieldKey.ordinal()) {
            case 195:
                postMessage(viewHolder.rightButton, quote.longName.toString());
                break;

            // This case posts no text. It queues a UiUpdateTask on the row's activity with the
            // quote instead.
            case 377:
                MarketUtils.runOnActivity(new UiUpdateTask(this, 19, quote), activity);
                break;

            // When the bid at-flag is set, the cell shows the label from getAtoAtcLabel for the
            // quote's exchange instead of a formatted bid price. The base updating flag is passed
            // through.
            case 261:
            case 402:
                if (quote.atFlagBid)
                    rawText = ValueFormatter.getAtoAtcLabel(quote.exchange);
                else
                    rawText = ValueFormatter.formatByType(QuoteField.TablePrice, Double.valueOf(quote.bidPrice), Integer.MIN_VALUE);

                postMessageFull(viewHolder.enterButton, rawText, CellStyle.StyleVal, null, updating);
                break;

            case 262:
            case 403:
                // Ask side, with the same rule as the bid case but using atFlagAsk and askPrice.
                if (quote.atFlagAsk)
                    rawText = ValueFormatter.getAtoAtcLabel(quote.exchange);
                else
                    rawText = ValueFormatter.formatByType(QuoteField.TablePrice, Double.valueOf(quote.askPrice), Integer.MIN_VALUE);

                postMessageFull((TextView) viewHolder.okLabel, rawText, CellStyle.StyleVal, null, updating);
                break;
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey fieldKey) {
        // Dispatches on the source type: holdings refresh stock fields and quotes refresh index
        // fields.
        if (source instanceof Holding)
            refreshStockField(fieldKey, (Holding) source);
        else if (source instanceof Quote2)
            refreshIndexField(fieldKey, (Quote2) source);
        else if(source instanceof Venue) {
            Venue vo = (Venue) source;

            final Quote2 quote = indexQuote;

            // A venue change matters only when it matches the bound index quote's exchange. In
            // that case the bid and ask at-flag cells are redrawn, since their labels depend on
            // the exchange.
            if(quote != null && quote.exchange == vo.defaultCode) {
                refreshIndexField(AppSettingKey.ATFlagBid, quote);
                refreshIndexField(AppSettingKey.ATFlagAsk, indexQuote);
            }
        }
    }


}
