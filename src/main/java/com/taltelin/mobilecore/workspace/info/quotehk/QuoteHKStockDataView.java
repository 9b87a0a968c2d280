/*
 * Shows quote figures for a Hong Kong listed security as rows of label/value pairs, and can also
 * show values from a second, underlying quote. bindDataContext builds the row specs for the
 * current pageType through getPairs. It splits the keys into fields, which are read from the main
 * quote, and fieldsHeader, which holds Nominal and PctChg and is read from the underlying quote.
 * It then rebuilds the rows, registers the view as a listener on the main quote and redraws
 * everything. setDataContextUdrly attaches the underlying quote in the same way. onChange sends
 * each change notice to updateValueField or updateUdrlyField, depending on which of the two quotes
 * raised it.
 */
package com.taltelin.mobilecore.workspace.info.quotehk;

import android.content.Context;
import android.util.AttributeSet;

import app.res.StringResIds;

import app.base2.ListenerRegistry;

import java.util.ArrayList;

import app.model3.Quote2;

import app.lang.Language;

import app.flags.BitFlags;

import app.enums.AppSettingKey;

import app.ui.list.RowListener;
import app.ui.list.PairDataView;
import app.ui.list.ItemKey;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.CellStyle;

public class QuoteHKStockDataView extends PairDataView implements RowListener {

    /**
     * Copied into the inherited rightMargin field by the constructor.
     */
    private static final int RightMargin = 5;

    /**
     * Keys whose values come from dataContext. bindDataContext clears and refills it, registerAll
     * receives it, and refreshLayout walks it in order.
     */
    public final ArrayList fields = new ArrayList();
    /**
     * Keys read from the underlying quote. bindDataContext routes only Nominal and PctChg here,
     * and setDataContextUdrly passes this list to registerAll on the underlying quote.
     */
    public final ArrayList fieldsHeader = new ArrayList();

    /**
     * Main quote. When it is null, the refresh methods format an empty placeholder Quote2 instead,
     * so the listed rows are still rewritten rather than left showing old values.
     */
    public Quote2 dataContext = null;
    /**
     * Underlying quote. onChange compares against it by reference to decide which update path a
     * notification takes, and case 325 of updateValueField shows a value only while it is
     * non-null.
     */
    public Quote2 udrlyDataContext = null;
    /**
     * Layout selector. getPairs passes it through BitFlags.ordinal to choose a row set, and the
     * value 11 also switches the premium row to the IV discount/premium labels.
     */
    public int pageType = 1;
    /**
     * Rewrites every header row from the underlying quote, or from an empty placeholder when none
     * is bound. It then rewrites TheorePctChg from the main quote, because that row's value
     * depends on whether an underlying quote exists. If dataContext is null, that last call writes
     * nothing, because updateValueField skips a null quote.
     */
    public final void refreshUdrlyFields()
    {
        Quote2 quote = udrlyDataContext != null ? udrlyDataContext : new Quote2("");
        // The inherited editable flag is cleared while rows are written and set back to true
        // afterwards, so it reads true once this method returns, whatever it was before.
        editable = false;
        int size = this.fieldsHeader.size();

        for (int i = 0; i < size; i++)
        {
            AppSettingKey id = (AppSettingKey)this.fieldsHeader.get(i);
            updateUdrlyField(id, quote);
        }

        // Binding or unbinding the underlying quote must also repaint this row. Case 325 formats
        // theorePctChg only while udrlyDataContext is set, so without this call the row would keep
        // a value after the underlying quote was removed.
        updateValueField(AppSettingKey.TheorePctChg, this.dataContext);
        editable = true;
    }

    @Override
    public final void refreshLayout()
    {
        // Header rows are refreshed first. That also rewrites TheorePctChg before the main-field
        // loop below may write it again from the same quote.
        refreshUdrlyFields();

        final Quote2 quote = dataContext != null ? dataContext : new Quote2("");
        editable = false;
        int size = fields.size();
        for (int i = 0; i < size; i++)
        {
            AppSettingKey id = (AppSettingKey)fields.get(i);
            updateValueField(id, quote);
        }
        editable = true;
    }

    /**
     * Formats one key from the given quote and writes it into that key's row. Keys with no case
     * keep str at "", which blanks their row. A key with no row spec is formatted but never
     * written, and a null quote or AppSettingKey.None changes nothing.
     */
    public final void updateValueField(AppSettingKey id, Quote2 quote)
    {
        String str = "";
        int tag;
        double num;
        if (quote != null && id != AppSettingKey.None)
        {
            // The cases are AppSettingKey ordinals.
            switch (id.ordinal()) {
                case 204:
                    str = ValueFormatter.formatDate(QuoteField.LastTradeDate, quote.lastTradeDate);
                    break;
                // A composite key. It repaints the Value and IndexValue rows through recursive
                // calls, then falls through with an empty str for its own row.
                case 224:
                    updateValueField(AppSettingKey.Value, quote);
                    updateValueField(AppSettingKey.IndexValue, quote);
                    break;
                case 229:
                    str = ValueFormatter.formatByType(QuoteField.FormatLotsize, quote.lotSize, Integer.MIN_VALUE);
                    break;
                case 231:
                    // Another composite key. It refreshes Open, High and Low through recursion,
                    // and then formats the previous close for its own row.
                    updateValueField(AppSettingKey.Open, quote);
                    updateValueField(AppSettingKey.High, quote);
                    updateValueField(AppSettingKey.Low, quote);
                    str = ValueFormatter.formatByType(QuoteField.PrevClose, quote.prevClose, Integer.MIN_VALUE);
                    break;
                case 243:
                    str = ValueFormatter.formatByType(QuoteField.Open, quote.open, Integer.MIN_VALUE);
                    break;
                case 244:
                    str = ValueFormatter.formatByType(QuoteField.High, quote.high, Integer.MIN_VALUE);
                    break;
                case 246:
                    str = ValueFormatter.formatByType(QuoteField.FormatMonthHigh, quote.high1M, Integer.MIN_VALUE);
                    break;
                case 248:
                    str = ValueFormatter.formatByType(QuoteField.Low, quote.low, Integer.MIN_VALUE);
                    break;
                case 250:
                    str = ValueFormatter.formatByType(QuoteField.FormatMonthLow, quote.low1M, Integer.MIN_VALUE);
                    break;
                case 252:
                    str = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE);
                    break;
                case 258:
                    str = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE);
                    break;
                case 267:
                    str = ValueFormatter.formatByType(QuoteField.FormatSpread, quote.askSpread, Integer.MIN_VALUE);
                    break;
                case 268:
                    str = ValueFormatter.formatByType(QuoteField.FormatSpread, quote.bidSpread, Integer.MIN_VALUE);
                    break;
                case 287:
                    str = ValueFormatter.formatByType(QuoteField.FormatMktCap, quote.mktCapRaw, Integer.MIN_VALUE);
                    break;
                case 288:
                    str = ValueFormatter.formatByType(QuoteField.IssuedSh, quote.issuedShares, Integer.MIN_VALUE);
                    break;
                case 296:
                    str = ValueFormatter.formatByType(QuoteField.FormatYearHigh, quote.yearHigh, Integer.MIN_VALUE);
                    break;
                case 297:
                    str = ValueFormatter.formatByType(QuoteField.FormatYearLow, quote.yearLow, Integer.MIN_VALUE);
                    break;
                case 300:
                    str = ValueFormatter.formatByType(QuoteField.FormatRSI14, quote.rsi14, Integer.MIN_VALUE);
                    break;
                case 302:
                    str = ValueFormatter.formatByType(QuoteField.FormatPE, quote.pe, Integer.MIN_VALUE);
                    break;
                case 303:
                    str = ValueFormatter.formatByType(QuoteField.FormatYield, quote.yield, Integer.MIN_VALUE);
                    break;
                case 304:
                    str = ValueFormatter.formatByType(QuoteField.FormatEPS, quote.eps, Integer.MIN_VALUE);
                    break;
                case 306:
                    str = ValueFormatter.formatByType(QuoteField.FormatMA10, quote.ma10, Integer.MIN_VALUE);
                    break;
                case 307:
                    str = ValueFormatter.formatByType(QuoteField.FormatMA50, quote.ma50, Integer.MIN_VALUE);
                    break;
                case 315:
                    str = ValueFormatter.formatByType(QuoteField.FormatPBook, quote.pBook, Integer.MIN_VALUE);
                    break;
                case 320:
                    str = ValueFormatter.formatByType(QuoteField.FormatDelta, quote.delta, Integer.MIN_VALUE);
                    break;
                case 321:
                    str = ValueFormatter.formatByType(QuoteField.ExPrice, quote.exPrice, Integer.MIN_VALUE);
                    break;
                case 322:
                    str = ValueFormatter.formatByType(QuoteField.CallPrice, quote.callPrice, Integer.MIN_VALUE);
                    break;
                case 323:
                    str = ValueFormatter.formatByType(QuoteField.FormatCVRatio, quote.cvRatio, Integer.MIN_VALUE);
                    break;
                case 324:
                    str = ValueFormatter.formatByType(QuoteField.FormatIV, quote.iv, Integer.MIN_VALUE);
                    break;
                case 325:
                    // Left blank unless an underlying quote is bound, even when the main quote
                    // carries a theorePctChg value.
                    if (udrlyDataContext != null)
                    {
                        str = ValueFormatter.formatByType(QuoteField.FormatTheorePChg, quote.theorePctChg, Integer.MIN_VALUE);
                    }
                    break;
                // The label follows the sign of premium and the value is shown as a magnitude. For
                // example, premium -3.5 selects LBL_DISCOUNT (LBL_IV_DISC when pageType is 11),
                // and 3.5 is formatted. Zero or positive values select the premium label instead.
                case 326:
                {
                    if (pageType == 11) {
                        tag = quote.premium < 0 ? StringResIds.LBL_IV_DISC : StringResIds.LBL_IV_PREM;
                    }
                    else {
                        tag = quote.premium < 0 ? StringResIds.LBL_DISCOUNT : StringResIds.LBL_PREMIUM;
                    }
                    setRowLabel(id, MarketUtils.getStringRes(tag));
                    num = quote.premium;
                    if (num < 0)
                    {
                        num *= -1;
                    }
                    str = ValueFormatter.formatByType(QuoteField.FormatPremium, num, Integer.MIN_VALUE);
                    break;
                }
                case 331:
                    str = ValueFormatter.formatByType(QuoteField.OMV, quote.omv, Integer.MIN_VALUE);
                    break;
                case 332:
                    str = ValueFormatter.formatByType(QuoteField.PctOmv, quote.pctOmv, Integer.MIN_VALUE);
                    break;
                case 333:
                    str = ValueFormatter.formatByType(QuoteField.FormatEffGear, quote.effGear, Integer.MIN_VALUE);
                    break;
                case 344:
                {
                    // The symbol is taken from newsLine2 through normalizeSymbol with argument 2.
                    // It is shown only when isNumericCode accepts it; otherwise the row stays
                    // blank.
                    String udrlySymbol = MarketUtils.normalizeSymbol(quote.newsLine2, 2);
                    if (MarketUtils.isNumericCode(udrlySymbol))
                    {
                        str = udrlySymbol;
                    }
                }
                break;
                // Both keys share this branch. The row label comes from refPriceType, so 1, 2 and
                // 3 pick the EST, VCM and CAS labels, and any other value picks plain
                // LBL_REF_PRICE. For example, refPriceType 2 gives LBL_REF_PRICE_VCM, and the
                // value is always refPriceHK.
                case 405:
                case 432:
                    short cbbcType = quote.refPriceType;
                    if (cbbcType == 1)
                    {
                        tag = StringResIds.LBL_REF_PRICE_EST;
                    }
                    else if (cbbcType == 2)
                    {
                        tag = StringResIds.LBL_REF_PRICE_VCM;
                    }
                    else if (cbbcType == 3)
                    {
                        tag = StringResIds.LBL_REF_PRICE_CAS;
                    }
                    else
                    {
                        tag = StringResIds.LBL_REF_PRICE;
                    }
                    setRowLabel(id, MarketUtils.getStringRes(tag));
                    str = ValueFormatter.formatByType(QuoteField.RefPrice, quote.refPriceHK, Integer.MIN_VALUE);
                    break;
                // Both keys get the same text, built by getBidAskLabel from the imbalance state
                // and quantity together.
                case 407:
                case 408:
                    str = ValueFormatter.getBidAskLabel(quote.imBalState, quote.imBalQty);
                    break;
                case 409:
                    str = ValueFormatter.formatByType(QuoteField.IEV, quote.iev, Integer.MIN_VALUE);
                    break;
                case 410:
                    str = ValueFormatter.formatByType(QuoteField.IEP, quote.iep, Integer.MIN_VALUE);
                    break;
                case 433:
                    str = ValueFormatter.formatByType(QuoteField.UpperPrice, quote.upperPrice, Integer.MIN_VALUE);
                    break;
                case 434:
                    str = ValueFormatter.formatByType(QuoteField.LowerPrice, quote.lowerPrice, Integer.MIN_VALUE);
                    break;
            }

            // Both branches pass rowDef.isIdOnly through as the second argument. Every value
            // written here uses StyleVal with no numeric payload, so no up/down colouring applies
            // on this path.
            ItemKey rowDef = findRowSpec(id);
            if (rowDef != null)
            {
                if (rowDef.isIdOnly)
                {
                    setRowValue(id, true, str, CellStyle.StyleVal, null, rowDef.isPinned);
                }
                else
                {
                    setRowValue(id, false, str, CellStyle.StyleVal, null, rowDef.isPinned);
                }
            }
        }
    }

    /**
     * Writes one header row from the underlying quote. Only Nominal and PctChg produce content,
     * and any other key with a row spec is written as an empty StyleVal cell. PctChg is the only
     * styled case: it sends quote.pctChg with StyleUpDown even when no underlying is bound, and in
     * that case its text is blank.
     */
    public final void updateUdrlyField(AppSettingKey id, Quote2 quote)
    {
        CellStyle style = CellStyle.None;
        String str = "";
        // The local name shadows the type name. It holds the number passed with a styled cell and
        // stays null for plain ones.
        Double Double = null;
        if (quote != null && id != AppSettingKey.None)
        {
            ItemKey rowDef = findRowSpec(id);

            if (rowDef != null) {
                switch (id) {
                    case Nominal:
                        str = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE);
                        break;
                    case PctChg:
                        if (udrlyDataContext != null) {
                            str = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                        }
                        Double = quote.pctChg;
                        style = CellStyle.StyleUpDown;
                        break;
                }
            }

            // True only after the PctChg case. It decides between the style and number set above
            // and the plain StyleVal with no number.
            boolean hasStyle = style != CellStyle.None;

            if (rowDef != null) {
                boolean isPinned = rowDef.isPinned;
                if (rowDef.isIdOnly) {
                    if (hasStyle)
                    {
                        setRowValue(id, true, str, style, Double, isPinned);
                    }
                    else
                    {
                        setRowValue(id, true, str, CellStyle.StyleVal, null, isPinned);
                    }
                }
                else if (hasStyle) {
                    setRowValue(id, false, str, style, Double, isPinned);
                } else {
                    setRowValue(id, false, str, CellStyle.StyleVal, null, isPinned);
                }
            }
        }
    }

    /**
     * Rebuilds the whole view for a quote and a layout. The underlying quote is always detached
     * first, so callers must reattach it with setDataContextUdrly afterwards. The steps run in
     * this order: unregister the old main quote, replace the row specs, derive the key lists,
     * rebuild rows, register the new quote and redraw. A null newDataContext leaves no main quote
     * bound, and the rows show placeholder values.
     */
    public final void bindDataContext(Quote2 newDataContext, int pageType)
    {
        setDataContextUdrly(null);
        if (dataContext != null)
        {
            dataContext.unregisterAll(this);
            dataContext = null;
        }
        if (this.pageType != pageType)
        {
            this.pageType = pageType;
        }

        ArrayList pairs = getPairs();
        // Both edits of the inherited rowSpecs list in this method hold the same lock on it.
        // prepareRowSpecs runs between the two locked blocks, outside the lock.
        synchronized (this.rowSpecs)
        {
            this.rowSpecs.clear();
            if (pairs != null && pairs.size() > 0)
            {
                this.rowSpecs.addAll(pairs);
            }
        }

        super.prepareRowSpecs();

        synchronized (this.rowSpecs)
        {
            this.fields.clear();
            // The key lists are derived from rowSpecs after prepareRowSpecs has run, not from
            // pairs, so they match the specs the rows are built from.
            for (ItemKey key : this.rowSpecs)
            {
                AppSettingKey id = key.type;
                switch (id) {
                    case Nominal:
                    case PctChg:
                        this.fieldsHeader.add(id);
                        break;
                    // Rows keyed None are not quote fields, so they get no listener registration
                    // and no refresh.
                    case None:
                        break;
                    default:
                        this.fields.add(id);
                        break;
                }
            }
        }

        // Rows are rebuilt before the quote is registered and refreshLayout runs, so each later
        // setRowValue call finds its row. Registering after fields is filled lets registerAll
        // receive the final key list.
        rebuildRows();
        if (newDataContext != null)
        {
            dataContext = newDataContext;
            dataContext.registerAll(this, this.fields);
        }
        refreshLayout();
    }

    /**
     * Builds the row specs for one layout. The third constructor argument is a row index, and keys
     * that share an index sit on one row; usually only the first of them carries a label. For
     * example, in case 3 IEV and IEP both use row 7, and only IEV has LBL_IEP_IEV.
     */
    private ArrayList getPairs()
    {
        ArrayList<ItemKey> pairs = new ArrayList<ItemKey>();
        // The switch uses BitFlags.ordinal(pageType), while the flags inside the shared case below
        // compare the raw pageType values.
        switch (BitFlags.ordinal(pageType))
        {
            case 1:
                pairs.add(new ItemKey(StringResIds.LBL_OPEN, AppSettingKey.Open, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_HIGH, AppSettingKey.High, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_VOLUME, AppSettingKey.Volume, 2, true));
                break;
            case 2:
                pairs.add(new ItemKey(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOW, AppSettingKey.Low, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_TOVER, AppSettingKey.Value, 2, true));
                break;
            case 3:
                pairs.add(new ItemKey(StringResIds.LBL_YEAR_HIGH, AppSettingKey.YearHigh, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_YEAR_LOW, AppSettingKey.YearLow, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, 3, false));
                pairs.add(new ItemKey(StringResIds.LBL_MA10, AppSettingKey.EMA10, 4, false));
                pairs.add(new ItemKey(StringResIds.LBL_MA50, AppSettingKey.EMA50, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_RSI14, AppSettingKey.Rsi14, 6, false));
                pairs.add(new ItemKey(StringResIds.LBL_IEP_IEV, AppSettingKey.IEV, 7, 2, false));
                pairs.add(new ItemKey(AppSettingKey.IEP, 7, false));
                pairs.add(new ItemKey(StringResIds.LBL_REF_PRICE, AppSettingKey.RefPriceHK, 8, false));
                pairs.add(new ItemKey(AppSettingKey.VCMState, 8, false));
                break;
            case 4:
                pairs.add(new ItemKey(StringResIds.LBL_PBOOK, AppSettingKey.PBook, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_PE, AppSettingKey.PE, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_EPS, AppSettingKey.EPS, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_YIELD, AppSettingKey.Yield, 3, 5));
                pairs.add(new ItemKey(StringResIds.LBL_MARKET_CAP, AppSettingKey.MktCap, 4, false));
                pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, 5, 2, false));
                pairs.add(new ItemKey(AppSettingKey.BidSpread, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, 6, false));
                pairs.add(new ItemKey(StringResIds.LBL_IMBAL_QTY, AppSettingKey.ImBalQty, 7, 5));
                pairs.add(new ItemKey(AppSettingKey.ImBalState, 7, false));
                pairs.add(new ItemKey(StringResIds.LBL_UPPER_LOWER_PRICE, AppSettingKey.LowerPrice, 8, 2));
                pairs.add(new ItemKey(AppSettingKey.UpperPrice, 8, false));
                break;
            case 5:
                pairs.add(new ItemKey(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_UDRLY_CHG_PCT,AppSettingKey.PctChg, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg, 2, 5));

                // The empty label is replaced each time case 326 of updateValueField runs, by a
                // premium or discount label chosen from the sign of the value.
                pairs.add(new ItemKey("", AppSettingKey.Premium, 3, false));
                pairs.add(new ItemKey(StringResIds.LBL_OMV, AppSettingKey.Omv, 4, false));
                pairs.add(new ItemKey(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, 6, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, 7, false));
                break;
            case 6:
                pairs.add(new ItemKey(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_IV, AppSettingKey.IV, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_DELTA, AppSettingKey.Delta, 3, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate, 4, 5));
                pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, 5, 2, false));
                pairs.add(new ItemKey(AppSettingKey.BidSpread, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, 6, false));
                pairs.add(new ItemKey(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw, 7, false));
                break;
            case 7:
                pairs.add(new ItemKey(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_UDRLY_CHG_PCT,AppSettingKey.PctChg, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg, 2, 5));
                pairs.add(new ItemKey(StringResIds.LBL_PREMIUM,AppSettingKey.Premium, 3, false));
                pairs.add(new ItemKey(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio, 4, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M, 6, false));
                break;
            case 8:
                pairs.add(new ItemKey(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_CALL_PRICE, AppSettingKey.CallPrice, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear, 2, false));
                pairs.add(new ItemKey(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate, 3, 5));
                pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, 4, 2, false));
                pairs.add(new ItemKey(AppSettingKey.BidSpread, 4, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, 5, false));
                pairs.add(new ItemKey(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw, 6, false));
                break;
            // Three layouts share one builder. A running row counter lets optional blocks append
            // without fixed indices. Traced for pageType 10: rows 0–2 are common, stock rows run
            // 3–7, spread is 8, lot size 9, IEP/IEV 10, imbalance 11, reference price 12 and
            // upper/lower price 13.
            case 9:
            case 10:
            case 11:
                boolean isStock = pageType == 10;
                boolean isWarrant = pageType == 11;
                boolean isInline = pageType == 12;

                // Holds the index of the last row used, so each later block adds at row + 1 and
                // up. For a layout that is not stock and not inline, the underlying-quote block
                // ends at row 7 and the OMV block moves it to 10. Spread and lot size then take
                // 11–12, and a warrant adds the underlying symbol at 13.
                int row = 0;
                int leftStartFlag = 2;
                pairs.add(new ItemKey(StringResIds.LBL_OPEN_PREV, AppSettingKey.PrevClose, 0, leftStartFlag));
                pairs.add(new ItemKey(AppSettingKey.Open, 0, false));
                pairs.add(new ItemKey(StringResIds.LBL_HIGH_LOW, AppSettingKey.Low, 1, leftStartFlag, false));
                pairs.add(new ItemKey(AppSettingKey.High, 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_VOL_TOVER, AppSettingKey.Value, 2, leftStartFlag, true));
                pairs.add(new ItemKey(AppSettingKey.Volume, 2, true));
                if (isStock)
                {
                    pairs.add(new ItemKey(StringResIds.LBL_PE_EPS, AppSettingKey.EPS, row + 3, leftStartFlag, false));
                    pairs.add(new ItemKey(AppSettingKey.PE, row + 3, false));
                    pairs.add(new ItemKey(StringResIds.LBL_PBOOK_YIELD, AppSettingKey.Yield, row + 4, leftStartFlag, false));
                    pairs.add(new ItemKey(AppSettingKey.PBook, row + 4, false));
                    pairs.add(new ItemKey(StringResIds.LBL_MKTCAP_RSI14, AppSettingKey.Rsi14, row + 5, leftStartFlag));
                    pairs.add(new ItemKey(AppSettingKey.MktCap, row + 5, false));
                    pairs.add(new ItemKey(StringResIds.LBL_MONTH_HIGH_LOW, AppSettingKey.Low1M, row + 6, leftStartFlag));
                    pairs.add(new ItemKey(AppSettingKey.High1M, row + 6, false));
                    pairs.add(new ItemKey(StringResIds.LBL_MA10_50, AppSettingKey.EMA50, row + 7, leftStartFlag, false));
                    pairs.add(new ItemKey(AppSettingKey.EMA10, row + 7, false));
                    row = row + 7;
                }
                else
                {
                    pairs.add(new ItemKey(StringResIds.LBL_UDRLY_ALL, AppSettingKey.PctChg, row + 3, leftStartFlag));
                    pairs.add(new ItemKey(AppSettingKey.Nominal, row + 3, false));
                    pairs.add(new ItemKey(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg, row + 4, 5));
                    // Inline pages pair call and exercise price on one row. The other derivative
                    // pages show exercise price alone and pair premium with IV instead.
                    if (isInline)
                    {
                        pairs.add(new ItemKey(StringResIds.LBL_CALL_EX, AppSettingKey.ExPrice, row + 5, leftStartFlag));
                        pairs.add(new ItemKey(AppSettingKey.CallPrice, row + 5, false));
                        pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear, row + 6, false));
                        pairs.add(new ItemKey(StringResIds.LBL_PREMIUM, AppSettingKey.Premium, row + 7, false));
                        row = row + 7;
                    }
                    else
                    {
                        pairs.add(new ItemKey(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice, row + 5, false));
                        pairs.add(new ItemKey(StringResIds.LBL_IV_PREM, AppSettingKey.Premium, row + 6, leftStartFlag, false));
                        pairs.add(new ItemKey(AppSettingKey.IV, row + 6, false));
                        pairs.add(new ItemKey(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear, row + 7, false));
                        row = row + 7;
                    }

                    pairs.add(new ItemKey(StringResIds.LBL_OMV, AppSettingKey.PctOmv, row + 1, 3, false));
                    pairs.add(new ItemKey(AppSettingKey.Omv, row + 1, false));
                    pairs.add(new ItemKey(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio, row + 2, false));
                    pairs.add(new ItemKey(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate, row + 3, 5, false));
                    row = row + 3;
                }

                pairs.add(new ItemKey(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, row + 1, leftStartFlag, false));
                pairs.add(new ItemKey(AppSettingKey.BidSpread, row + 1, false));
                pairs.add(new ItemKey(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize, row + 2, false));

                // The counter moves past the spread and lot-size rows, so the optional
                // underlying-symbol row and the stock-only block continue after them.
                row = row + 2;
                if (isWarrant || isInline)
                {
                    pairs.add(new ItemKey(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw, row + 1, false));
                    row = row + 1;
                }

                if (isStock)
                {
                    pairs.add(new ItemKey(StringResIds.LBL_IEP_IEV, AppSettingKey.IEV, row + 1, leftStartFlag, false));
                    pairs.add(new ItemKey(AppSettingKey.IEP, row + 1, false));
                    pairs.add(new ItemKey(StringResIds.LBL_IMBAL_QTY, AppSettingKey.ImBalQty, row + 2, 5, false));
                    pairs.add(new ItemKey(AppSettingKey.ImBalState, row + 2, false));
                    pairs.add(new ItemKey(StringResIds.LBL_REF_PRICE, AppSettingKey.RefPriceHK, row + 3, false));
                    pairs.add(new ItemKey(AppSettingKey.VCMState, row + 3, false));
                    pairs.add(new ItemKey(StringResIds.LBL_UPPER_LOWER_PRICE, AppSettingKey.LowerPrice, row + 4, leftStartFlag, false));
                    pairs.add(new ItemKey(AppSettingKey.UpperPrice, row + 4, false));
                }
                break;
        }

        return pairs;
    }

    /**
     * After the base class switches language, this re-runs four fields so that labels and text
     * fetched from string resources in updateValueField are fetched again in the new language.
     * With no main quote bound, it formats an empty Quote2 built with a null argument.
     */
    @Override
    public final void setLanguage(Language mode)
    {
        super.setLanguage(mode);

        Quote2 quote = dataContext != null ? dataContext : new Quote2(null);

        updateValueField(AppSettingKey.RefPriceHK, quote);
        updateValueField(AppSettingKey.ImBalQty, quote);
        updateValueField(AppSettingKey.ImBalState, quote);
        updateValueField(AppSettingKey.Premium, quote);
    }

    /**
     * Keeps the current pageType but still does the full rebuild, including detaching any
     * underlying quote.
     */
    public void setDataContext(Quote2 newDataContext)
    {
        bindDataContext(newDataContext, pageType);
    }

    /**
     * Swaps the underlying quote. The old one stops notifying this view, and the new one is
     * registered only for the fieldsHeader keys. Passing null detaches it, and the header rows
     * then repaint from a placeholder, so the PctChg text goes blank.
     */
    public void setDataContextUdrly(Quote2 newDataContext)
    {
        if (this.udrlyDataContext != null)
        {
            this.udrlyDataContext.unregisterAll(this);
            this.udrlyDataContext = null;
        }
        if (newDataContext != null)
        {
            this.udrlyDataContext = newDataContext;
            this.udrlyDataContext.registerAll(this, this.fieldsHeader);
        }
        refreshUdrlyFields();
    }

    /**
     * Selection notices are accepted and ignored.
     */
    @Override
    public final void onSelect(AppSettingKey key) {

    }

    /**
     * General refresh notices are accepted and ignored; repainting happens through onChange and
     * the explicit refresh methods.
     */
    @Override
    public final void onRefresh() {

    }

    /**
     * Routes a single-field change by the sender's identity. Changes from the underlying quote go
     * to updateUdrlyField; any other Quote2, including dataContext, goes to updateValueField.
     * Senders that are not a Quote2 are ignored. If one object were bound as both quotes, the
     * header path would take its notices.
     */
    @Override
    public final void onChange(ListenerRegistry mediator, AppSettingKey id) {
        if (mediator instanceof Quote2)
        {
            Quote2 quote = (Quote2)mediator;
            if (quote == udrlyDataContext)
            {
                updateUdrlyField(id, quote);
            }
            else
            {
                updateValueField(id, quote);
            }
        }
    }

    /**
     * The view sets itself as its own parentView and applies the fixed right margin. No quote is
     * bound until setDataContext or bindDataContext runs.
     */
    public QuoteHKStockDataView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.parentView = this;
        rightMargin = RightMargin;
    }
}
