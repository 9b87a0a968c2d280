/*
 * Shows a quote's open, high, low, average, previous close, volume, turnover, open interest or
 * expiry as label/value rows, and the page type chooses which rows appear. setData builds the row
 * specs with getPairs and lets the base class prepare them. It then copies their keys into fields
 * and registers with the quote for those keys plus the previous close. After that, onChange
 * updates a single row, or every row when the previous close moves, and refreshLayout rewrites
 * every field. onSelect turns a tap on a price row into a price for valueListener.
 */
package com.taltelin.mobilecore.workspace.info.quotevn;

import android.content.Context;
import android.util.AttributeSet;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout2.ValueListener;
import app.model2.Venue;
import app.model3.Quote2;
import app.res.StringResIds;
import app.ui.list.ItemKey;
import app.ui.list.PairDataView;
import app.ui.list.RowListener;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

/**
 * The paired-row quote panel of the VN quote page, the amend page and the trade screen. The page
 * type picks the rows; the venue supplies the ATO/ATC label that the open row shows before the
 * open price is known. On a ticket the price rows are clickable and hand their price to
 * valueListener.
 */
public class QuoteVNStockDataView extends PairDataView implements RowListener {

    private static final int RightMargin = 5;

    /**
     * Keys of the rows filled from the bound quote, rebuilt in setData.
     */
    public final ArrayList fields = new ArrayList();

    /**
     * The bound quote. It is null until setData gets one, and it is cleared again at the start of
     * every rebind. onChange and bindExchange ignore any other quote.
     */
    public Quote2 dataContext = null;
    public Venue exchangeInfo = null;
    /**
     * Read only by getPairs; 5 is not one of its cases, so it falls to the default stock rows.
     */
    public int pageType = 5;

    /**
     * Receives the price of a clicked price row; only asked when selectable is set.
     */
    public ValueListener valueListener = null;
    /**
     * Checked first in onSelect. setIsTicket does not touch it, so clickability and price hand-off
     * are switched separately.
     */
    public boolean selectable = false;
    /**
     * Set by the calendar page for derivative instruments.
     */
    public boolean derivativeMode = false;

    public QuoteVNStockDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.parentView = this;
        rightMargin = RightMargin;
    }

    /**
     * Rebinds the view to a quote, a page layout and the quote's venue. The old quote is
     * unregistered before the rows are rebuilt, and the new one is registered only for the keys
     * this page type shows.
     */
    public final void setData(Quote2 quote, int pageType, Venue venue) {
        // Unregistering first stops the old quote's changes from reaching rows that are about to
        // change shape. Clearing dataContext means a null quote leaves the view unbound.
        if (dataContext != null) {
            dataContext.unregisterAll(this);
            dataContext = null;
        }
        this.pageType = pageType;
        this.exchangeInfo = venue;

        // The new rows are built outside the lock. Only the swap into rowSpecs is synchronized,
        // the same monitor the fields loop below reads under.
        ArrayList pairs = getPairs();
        synchronized (this.rowSpecs) {
            this.rowSpecs.clear();
            this.rowSpecs.addAll(pairs);
        }

        // The base class sees the new specs before fields is filled from them, so fields follows
        // whatever prepareRowSpecs leaves in rowSpecs.
        super.prepareRowSpecs();

        synchronized (this.rowSpecs) {
            this.fields.clear();
            for (ItemKey key : this.rowSpecs) {
                // Keys of type None carry no value and are left out, so they are never registered
                // or refreshed.
                if (key.type != AppSettingKey.None) {
                    this.fields.add(key.type);
                }
            }
        }

        // Rows are rebuilt before the new quote is registered, so a change reported after
        // registration finds its row already in place.
        rebuildRows();
        if (quote != null) {
            dataContext = quote;
            // The previous close restyles the price rows, so it is watched even when not shown.
            ArrayList keys = new ArrayList(this.fields);
            // The contains check keeps PrevClose from being registered twice on page type 3, where
            // it is also a shown row.
            if (!keys.contains(AppSettingKey.PrevClose)) {
                keys.add(AppSettingKey.PrevClose);
            }
            dataContext.registerAll(this, keys);
        }
        // Runs even when no quote was given, so the rows are written from an empty quote rather
        // than left with old values.
        refreshLayout();
    }

    /**
     * The venue changed (market status): the open row is rewritten, since it shows the auction
     * label until the open price is known. A quote other than the bound one is ignored.
     */
    public final void bindExchange(Venue venue, Quote2 quote) {
        this.exchangeInfo = venue;
        // Identity check: a venue update meant for another instrument must not rewrite this view's
        // open row.
        if (quote != null && quote == dataContext) {
            updateValueField(AppSettingKey.Open, quote);
        }
    }

    /**
     * Price rows become clickable on a ticket, so a tap can fill the order price.
     */
    public final void setIsTicket(boolean isTicket) {
        // Both the field and the base class's touch setting change; the rows are then rebuilt so
        // the new clickability takes effect, and refilled.
        this.touchEnabled = isTicket;
        setEnableTouch(isTicket);
        rebuildRows();
        refreshLayout();
    }

    @Override
    public final void refreshLayout() {
        // With no quote bound, the rows are written from a fresh Quote2 so that every row is still
        // set.
        final Quote2 quote = dataContext != null ? dataContext : new Quote2("");
        // editable stays false while every row is written and is set true again only after the
        // loop.
        editable = false;
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            updateValueField((AppSettingKey) fields.get(i), quote);
        }
        editable = true;
    }

    public final void updateValueField(AppSettingKey id, Quote2 quote) {
        // A null quote or a None key is ignored, so callers can pass whatever they receive.
        if (quote == null || id == AppSettingKey.None) {
            return;
        }
        // Defaults are plain value style with no change number; PrevClose, Volume, Value,
        // OpenInterest and ExpiryDate keep them.
        String str = "";
        CellStyle style = CellStyle.StyleVal;
        Number number = null;
        switch (id) {
            case Open:
                // Before the open price is known the venue's auction session label is shown.
                if (Double.isNaN(quote.open) && exchangeInfo != null) {
                    str = ValueFormatter.getAtoAtcLabel(quote.exchange);
                } else {
                    str = ValueFormatter.formatByType(QuoteField.Open, quote.open, Integer.MIN_VALUE);
                    style = CellStyle.StyleUpDown;
                    // The signed change against the previous close goes with StyleUpDown to
                    // setRowValue. For example, an open of 25.5 against a previous close of 25.0
                    // passes 0.5. If either value is NaN, the difference is NaN too.
                    number = quote.open - quote.prevClose;
                }
                break;
            case High:
                str = ValueFormatter.formatByType(QuoteField.High, quote.high, Integer.MIN_VALUE);
                style = CellStyle.StyleUpDown;
                number = quote.high - quote.prevClose;
                break;
            case Low:
                str = ValueFormatter.formatByType(QuoteField.Low, quote.low, Integer.MIN_VALUE);
                style = CellStyle.StyleUpDown;
                number = quote.low - quote.prevClose;
                break;
            case AvgPrice:
                str = ValueFormatter.formatByType(QuoteField.FormatAvgPrice, quote.avgPrice, Integer.MIN_VALUE);
                style = CellStyle.StyleUpDown;
                number = quote.avgPrice - quote.prevClose;
                break;
            case PrevClose:
                str = ValueFormatter.formatByType(QuoteField.PrevClose, quote.prevClose, Integer.MIN_VALUE);
                break;
            case Volume:
                str = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE);
                break;
            case Value:
                str = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE);
                break;
            case OpenInterest:
                str = ValueFormatter.formatByType(QuoteField.FormatOI, quote.openInterest, Integer.MIN_VALUE);
                break;
            case ExpiryDate:
                str = ValueFormatter.formatDate(QuoteField.FuturesExpiryDate, quote.expiryDate);
                break;
            default:
                break;
        }
        // A key that is not among this page's rows finds no spec, so its update is dropped here.
        // An example is PrevClose on the default stock page, which is watched but not shown.
        ItemKey rowDef = findRowSpec(id);
        if (rowDef != null) {
            setRowValue(id, rowDef.isIdOnly, str, style, number, rowDef.isPinned);
        }
    }

    /**
     * Row layout per page type, as the pages pass it: 2 and 4 index (left), 3 index (right), 6, 8
     * and 10 derivative columns, 12 and 13 warrant; every other type (5 stock, 7 my-quote stock,
     * ...) gets the stock rows.
     */
    private ArrayList getPairs() {
        // Each ItemKey takes a label, the key, the row position and a flag that is set only on the
        // volume and turnover rows.
        ArrayList<ItemKey> pairs = new ArrayList<ItemKey>();
        switch (pageType) {
            case 2:
            case 4:
                pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 2, false));
                break;
            case 3:
                pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 1, true));
                pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, true));
                break;
            case 6:
            case 8:
            case 10:
                pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 0, true));
                pairs.add(new ItemKey(StringResIds.LBL_OPEN_INTEREST, AppSettingKey.OpenInterest, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_EXPIRY, AppSettingKey.ExpiryDate, 2, false));
                break;
            case 12:
            case 13:
                pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_EXPIRY, AppSettingKey.ExpiryDate, 3, false));
                break;
            default:
                pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_AVG_PRICE, AppSettingKey.AvgPrice, 3, false));
                pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 4, true));
                pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 5, true));
                break;
        }
        return pairs;
    }

    /**
     * A clicked price row hands its price to valueListener; rows without a price are ignored.
     */
    @Override
    public final void onSelect(AppSettingKey key) {
        // Nothing is passed until the view is selectable, has a listener and has a bound quote.
        if (!selectable || valueListener == null || dataContext == null) {
            return;
        }
        double price;
        switch (key) {
            case Open:
                price = dataContext.open;
                break;
            case High:
                price = dataContext.high;
                break;
            case Low:
                price = dataContext.low;
                break;
            case AvgPrice:
                price = dataContext.avgPrice;
                break;
            case PrevClose:
                price = dataContext.prevClose;
                break;
            // Volume, turnover, open interest and expiry are not prices, so a tap on them passes
            // nothing.
            default:
                return;
        }
        // A NaN price, such as an open that is not yet known, never reaches the listener.
        if (!Double.isNaN(price)) {
            valueListener.onValueChanged(price);
        }
    }

    @Override
    public final void onRefresh() {
        // Rereads every field from the bound quote.
        refreshLayout();
    }

    @Override
    public final void onChange(ListenerRegistry mediator, AppSettingKey id) {
        // Only the bound quote is heeded; notices from an old or unrelated registry are ignored.
        if (mediator instanceof Quote2 && mediator == dataContext) {
            // The open, high, low and average rows are styled against the previous close.
            if (id == AppSettingKey.PrevClose) {
                refreshLayout();
            } else {
                updateValueField(id, (Quote2) mediator);
            }
        }
    }
}
