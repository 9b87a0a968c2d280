/*
 * Binds one quote table row to a Quote2. The constructor fixes an ordered list of column keys per
 * region, and createCell records each created cell view into CellViews by its column ordinal.
 * setQuote then registers the row as a change listener for those same keys. A full redraw
 * (updateContent, also run after a color change) and each single-key change callback both go
 * through updateField, which formats the quote value and posts text, style or an action to the
 * recorded views. When no quote is bound, a blank Quote2 is rendered so every cell is overwritten.
 */
package app.quote.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.table.TableRowController;
import app.table.TableCell;

import app.res.ResourceIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.quote.CellViews;

import java.util.ArrayList;
import java.util.Locale;

import app.model3.Quote2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;

import app.lang.Language;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.ui.StockNameView;
import app.config.ScreenSettings;

public final class QuoteTableRow extends TableRowController implements ChangeListener
{
    /**
     * Keys both for full redraws and for listener registration in setQuote, so a key missing here
     * is neither drawn by updateContent nor registered.
     */
    public final ArrayList<AppSettingKey> columns = new ArrayList<AppSettingKey>();
    /**
     * Cell views captured in createCell; entries stay null for columns that were never created,
     * and the post calls receive them as they are.
     */
    public final CellViews views = new CellViews();
    /**
     * Currently bound quote; replace it only through setQuote so that listener registration stays
     * in step.
     */
    public Quote2 quote = null;

    public QuoteTableRow(Activity activity, ViewGroup rowGroup) {
        super(activity, rowGroup);

        ScreenSettings settings = this.imageHelper;
        // Device class 3 gets a 40-unit row height and 1 dp padding; other classes keep the base
        // class values.
        if(settings.deviceClass == 3) {
            rowHeight = 40;
            paddingDp = 1;
        }

        // Nine columns are common to all regions; VN adds four more for 13 in total, and other
        // regions add one for 10.
        columns.clear();
        columns.add(AppSettingKey.Symbol);
        columns.add(AppSettingKey.LongName);
        columns.add(AppSettingKey.Nominal);
        columns.add(AppSettingKey.PrevClose);
        columns.add(AppSettingKey.Volume);
        columns.add(AppSettingKey.Value);
        columns.add(AppSettingKey.Open);
        columns.add(AppSettingKey.High);
        columns.add(AppSettingKey.Low);

        if(settings.screenType == Region.VN) {
            columns.add(AppSettingKey.IndexType);
            columns.add(AppSettingKey.FlagCE_FL);
            columns.add(AppSettingKey.RelVol);
            columns.add(AppSettingKey.PctFluct);
        } else {
            columns.add(AppSettingKey.AFEFundFlow);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final View createCell(int column, TableCell c) {
        // The base class builds the view; this switch only records it, except in the case that
        // swaps in a StockNameView.
        View hndl = super.createCell(column, c);

        // cases are the ordinals of the cell's column key
        switch(c.align.ordinal()) {
        case 147: {
            TextView rank = (TextView) hndl;
            views.rank = rank;
            if(rank != null && this.imageHelper.screenType == Region.HK)
                rank.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_TR_BLANK_CIRCLE));
        } break;

        case 191:
            (views.symbol = (TextView) hndl).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
            break;
        case 195:
            // A cell weight of 8 replaces the plain text view with a StockNameView, which then
            // receives both the symbol and the display name in updateField.
            if(c.weight == 8) {
                views.stockName = new StockNameView(this.activity);
                hndl = views.stockName;
                break;
            }
            views.name = (TextView) hndl;
            break;
        case 230:
            views.price = (TextView) hndl;
            break;
        case 233:
            views.netChg = (TextView) hndl;
            break;
        case 234:
            views.pctChg = (TextView) hndl;
            break;
        case 243:
            views.open = (TextView) hndl;
            break;
        case 244:
            views.high = (TextView) hndl;
            break;
        case 248:
            views.low = (TextView) hndl;
            break;
        case 252:
            views.volume = (TextView) hndl;
            break;
        case 258:
            views.turnover = (TextView) hndl;
            break;
        case 275:
            views.fBuyVol = (TextView) hndl;
            break;
        case 278:
            views.fSellVol = (TextView) hndl;
            break;
        case 295:
            views.pFluct = (TextView) hndl;
            break;
        case 319:
            views.relVol = (TextView) hndl;
            break;
        case 377:
            views.indexIcon = (ImageView) hndl;
            break;
        case 384:
            views.afeFund = (TextView) hndl;
            break;

        default:
            break;
        };

        return hndl;
    }

    /** {@inheritDoc} */
    @Override
    public final void finalize() throws Throwable {
        // Unregisters from the bound quote before the object is collected, so the quote no longer
        // holds this row as a listener.
        this.setQuote(null, false);
        super.finalize();
    }

    /** {@inheritDoc} */
    @Override
    public final void updateContent() {
        Quote2 q = this.quote;
        if(q == null) {
            // A blank quote makes every column render its empty formatting, which clears values
            // left over from a previous binding.
            q = new Quote2("");
        }

        // updating is false during this full pass and true afterwards, so the price, volume and
        // turnover cells get false here and true when they are reached through onChange.
        updating = false;
        for (AppSettingKey obsKey : columns) {
            this.updateField(obsKey, q);
        }
        updating = true;
    }

    /** {@inheritDoc} */
    @Override
    public final void onDataBound(Language lang) {
        // Only the name depends on the language, so it is the only field redrawn here.
        updateField(AppSettingKey.LongName, this.quote);
    }

    /** {@inheritDoc} */
    @Override
    public final void applyRowColors(CardColor colorInfo) {
        super.applyRowColors(colorInfo);

        if(views == null) return;

        // Background resources are reapplied because a color change can swap theme resources; HK
        // rows alone get the rank circle.
        if(views.rank != null && this.imageHelper.screenType == Region.HK)
            views.rank.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_TR_BLANK_CIRCLE));

        if(views.stockName != null) {
            ColorUtil.setColorByStyle(views.stockName.stockNameViews.nameLabel, CellStyle.StyleDefCap, null, false);
            ColorUtil.setColorByStyle(views.stockName.stockNameViews.statusLabel, CellStyle.StyleVal, null, false);
        }
        
        // A full redraw follows so that value-dependent colors pick up the new scheme.
        this.updateContent();
    }

    public final void setQuote(Quote2 q, boolean bindNow) {
        // The old quote is unregistered first so it stops calling onChange on this row once
        // another quote is bound.
        if(this.quote != null) {
            this.quote.unregisterAll(this);
            this.quote = null;
        }

        if(q != null) {
            this.quote = q;
            this.quote.registerAll(this, columns);
        }

        // With bindNow false, the caller must trigger a refresh later or the cells keep their
        // previous text.
        if(bindNow) this.refresh();
    }

    @Override
    public final void onChange(ListenerRegistry target, AppSettingKey key) {
        // Change notifications from sources that are not a Quote2 are ignored.
        if (target instanceof Quote2)
            this.updateField(key, (Quote2)target);
    }

    public final void updateField(AppSettingKey key, Quote2 quote) {
        // A None key or a null quote leaves the cells untouched; updateContent avoids the null
        // case by rendering a blank quote.
        if(views == null || quote == null || key == AppSettingKey.None)
            return;

        String strValue = "";

        TextView ctrl = null;

        switch(key) {
            case Symbol:
                ctrl = (this.views.stockName != null) ? this.views.stockName.stockNameViews.nameLabel : views.symbol;
                strValue = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote.code);
                // The symbol is posted immediately because ctrl and strValue are then reused for
                // the rank cell, which the final postMessage writes: touchedRow 0 shows "1".
                this.postMessage(ctrl, strValue);
                ctrl = this.views.rank;
                strValue = String.format(Locale.US, "%d", (this.touchedRow+1));
                break;

            case LongName:
                ctrl = (this.views.stockName != null) ? this.views.stockName.stockNameViews.statusLabel : views.name;
                strValue = quote.getDisplayCode(this.imageHelper.language);
                break;

            case PctFluct:
                strValue = ValueFormatter.formatByType(QuoteField.PFluct, quote.pctFluct, Integer.MIN_VALUE);
                this.postMessage(views.pFluct, strValue);
                // falls through: the open price is refreshed as well
            case Open:
                this.postMessageFull(views.open, ValueFormatter.formatByType(QuoteField.Open, quote.open, Integer.MIN_VALUE),
                                    CellStyle.FlagOpen, quote.flagOpen, false);
                return;
            case High: {
                this.postMessageFull(views.high, ValueFormatter.formatByType(QuoteField.High, quote.high, Integer.MIN_VALUE),
                                    CellStyle.FlagHigh, quote.flagHigh, false);
                    }return;

            case Low:
                this.postMessageFull(views.low, ValueFormatter.formatByType(QuoteField.Low, quote.low, Integer.MIN_VALUE),
                                    CellStyle.FlagLow, quote.flagLow, false);
                return;

            default:
                // the key right after Nominal is shown in the same cells
                if(key.ordinal() != 231)
                    return;
            case Nominal: {
                strValue = ValueFormatter.formatByType(QuoteField.TablePrice, quote.nominal, Integer.MIN_VALUE);
                String netChg = ValueFormatter.formatByType(QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
                String pctChg = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);

                // The row indicator is driven by percent change, while all three price cells below
                // take their style from the net change.
                this.postAction(this.rowViews.indicator, CellStyle.StyleHeatmap10, quote.pctChg);

                this.postMessageFull(views.price, strValue, CellStyle.StyleVal, quote.netChg, this.updating);
                this.postMessageFull(views.netChg, netChg, CellStyle.StyleUpDown, quote.netChg, false);
                this.postMessageFull(views.pctChg, pctChg, CellStyle.StyleUpDown, quote.netChg, false);
            } return;

            case Volume: {
                strValue = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE);
                this.postMessageFull(views.volume, strValue, CellStyle.StyleVal, null, this.updating);
            } return;

            case Value: {
                strValue = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE);
                this.postMessageFull(views.turnover, strValue, CellStyle.StyleVal, null, this.updating);
            } return;

            case FBuyVol:
                // Cases that set ctrl and break are posted by the single postMessage at the end of
                // the method.
                ctrl = views.fBuyVol;
                strValue = ValueFormatter.formatByType(QuoteField.FBuyVol, quote.foreignBuyVol, Integer.MIN_VALUE);
                break;

            case FSellVol:
                ctrl = views.fSellVol;
                strValue = ValueFormatter.formatByType(QuoteField.FSellVol, quote.foreignSellVol, Integer.MIN_VALUE);
                break;

            case RelVol:
                ctrl = views.relVol;
                strValue = ValueFormatter.formatByType(QuoteField.RelVol, quote.relVol, Integer.MIN_VALUE);
                break;

            case IndexType:
                this.postAction(views.indexIcon, CellStyle.IndexType, quote.indexType);
                return;

            case AFEFundFlow:
                this.postMessageFull(views.afeFund, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.afeFundFlow, Integer.MIN_VALUE),
                        CellStyle.StyleUpDown, quote.afeFundFlow, false);
                return;

            case FlagCE_FL:
                // The ceiling/floor flag is applied to the locked-columns container rather than to
                // a single cell.
                this.postAction(this.rowViews.lockedColumns, CellStyle.CE_FL, quote.flagCeilingFloor);
                return;
        }

        this.postMessage(ctrl, strValue);
    }
}
