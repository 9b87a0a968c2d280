/*
 * Renders one futures quote as a table row and keeps that row current while the quote changes.
 * createCell stores each new cell view in views under the ordinal of its cell's align value, and
 * updateField switches on the same ordinal values to find the TextView it writes. touchedCol picks
 * one of four field lists. That list drives both the full redraw in updateContent and the change
 * subscriptions made in bindQuote, after which onChange passes single-field updates from the bound
 * quote to updateField. Subscriptions are fixed when bindQuote runs, so bindQuote has to run again
 * after touchedCol changes.
 */
package app.quote.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.text.StringUtils;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.StringResIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Displays one quote in the column set picked by touchedCol: 0 is basic, 1 detail, 2 trade and
 * 3 stats. It also listens for field changes on the bound quote.
 */
public final class FuturesQuoteRow extends TableRowController implements ChangeListener
{
    
    /**
     * Filled by createCell as cells are built; a slot stays unset until a cell with its ordinal
     * has been created.
     */
    public final FuturesRowViews views = new FuturesRowViews();
    
    /**
     * The quote this row is registered with; change it only through bindQuote so the old
     * registration is released first.
     */
    public Quote2 quote;
    /**
     * Each list serves one touchedCol value. It gives the fields updateContent redraws, in list
     * order, and the fields bindQuote registers with the quote. A touchedCol of 1, 2 or 3 picks
     * detail, trade or stats; any other value falls back to this basic list.
     */
    public final ArrayList basicFields=new ArrayList();
    public final ArrayList detailFields=new ArrayList();
    public final ArrayList tradeFields=new ArrayList();
    public final ArrayList statsFields=new ArrayList();
    /**
     * Price decimals used for formatting and for the truncation in the change calculation;
     * bindQuote never leaves it below 0.
     */
    public int decimals=0;
    public FuturesQuoteRow(Activity activity, ViewGroup parent)
    {
    	super(activity, parent);
    	// Compact font, height and padding apply only when deviceClass is 3; every other class
    	// keeps the values already present.
    	if (imageHelper.deviceClass == 3) {
    		fontSize=DimenIds.fontsize_small;
    	   rowHeight=40;
           paddingDp=1;
    	}
    	
        // List order is the order in which updateContent calls updateField, so a field that also
        // triggers another update runs before the fields listed after it.
        basicFields.clear();
        basicFields.add(AppSettingKey.Nominal);
        basicFields.add(AppSettingKey.PrevClose);
        basicFields.add(AppSettingKey.Open);
        basicFields.add(AppSettingKey.High);
        basicFields.add(AppSettingKey.Low);
        basicFields.add(AppSettingKey.Value);
        detailFields.clear();
        detailFields.add(AppSettingKey.LongName);
        detailFields.add(AppSettingKey.ATFlagBid);
        detailFields.add(AppSettingKey.BidPrice);
        detailFields.add(AppSettingKey.BidQty);
        detailFields.add(AppSettingKey.ATFlagAsk);
        detailFields.add(AppSettingKey.AskPrice);
        detailFields.add(AppSettingKey.AskQty);
        detailFields.add(AppSettingKey.SettleFlagNominal);
        detailFields.add(AppSettingKey.Nominal);
        detailFields.add(AppSettingKey.PrevClose);
        detailFields.add(AppSettingKey.LastQty0);
        detailFields.add(AppSettingKey.Premium);
        detailFields.add(AppSettingKey.Volume);
        tradeFields.clear();
        tradeFields.add(AppSettingKey.LongName);
        tradeFields.add(AppSettingKey.LastPrice1);
        tradeFields.add(AppSettingKey.LastQty1);
        tradeFields.add(AppSettingKey.LastPrice2);
        tradeFields.add(AppSettingKey.LastQty2);
        tradeFields.add(AppSettingKey.LastPrice3);
        tradeFields.add(AppSettingKey.LastQty3);
        tradeFields.add(AppSettingKey.SettleFlagPrevCls);
        tradeFields.add(AppSettingKey.PrevClose);
        tradeFields.add(AppSettingKey.CalFlagOpen);
        tradeFields.add(AppSettingKey.Open);
        tradeFields.add(AppSettingKey.High);
        tradeFields.add(AppSettingKey.Low);
        statsFields.clear();
        statsFields.add(AppSettingKey.LongName);
        statsFields.add(AppSettingKey.LifeHigh);
        statsFields.add(AppSettingKey.LifeLow);
        statsFields.add(AppSettingKey.PrevVol);
        statsFields.add(AppSettingKey.VolNetChg);
        statsFields.add(AppSettingKey.OpenInterest);
        statsFields.add(AppSettingKey.OIChg);
        statsFields.add(AppSettingKey.ExpiryDate);
        statsFields.add(AppSettingKey.NumOfTrade);
        statsFields.add(AppSettingKey.VolPerTrade);
    }

    @Override
    public final View createCell(int column, TableCell cell)
    {
        // The base class builds the view; this override only records it or sets fixed text, and
        // always returns the same view it received.
        View view = super.createCell(column, cell);
        // Cells are told apart by the ordinal of cell.align. For example, ordinal 244 stores the
        // view that updateField's case 244 later fills with the high price. A view with any
        // ordinal not listed is returned without being tracked.
        switch (cell.align.ordinal())
        {
            case 0:
                // Parenthesis cells hold fixed text that no quote field ever updates, so the text
                // is set once here.
                if (cell.text.equals("(") || (cell.text.equals(")") && view instanceof TextView)) {
                    ((TextView)view).setText(cell.text);
                }
                break;

            case 195:
                views.longName = (TextView)view;
                // In column set 0 the name cell shows the cash label instead of a contract name;
                // onDataBound and updateField follow the same rule.
                if (touchedCol == 0) {
                    String st=MarketUtils.getStringRes(StringResIds.LBL_CASH);
                    if (views.longName instanceof TextView) {
                    	views.longName.setText(st);
                    }else if ((Object)views.longName instanceof CustEditText) {
                    	((CustEditText)(Object)views.longName).setText(st);
                    }
                }
                break;

            case 230:
                views.nominal = (TextView)view;
                break;

            case 233:
                views.netChange = (TextView)view;
                break;

            case 234:
                views.pctChange = (TextView)view;
                break;

            case 231:
                views.prevClose = (TextView)view;
                break;

            case 243:
                 views.open = (TextView)view;
                break;

            case 244:
                views.high = (TextView)view;
                break;

            case 248:
                views.low = (TextView)view;
                break;

            case 258:
                views.turnover = (TextView)view;
                break;

            case 261:
                views.bidPrice = (TextView)view;
                break;

            case 263:
                views.bidQty = (TextView)view;
                break;

            case 264:
                views.askQty = (TextView)view;
                break;

            case 262:
                views.askPrice = (TextView)view;
                break;

            case 354:
                views.lastPrice0 = (TextView)view;
                break;

            case 364:
                views.lastQty0 = (TextView)view;
                break;

            case 326:
                views.premium = (TextView)view;
                break;

            case 252:
                views.volume = (TextView)view;
                break;

            case 358:
                views.lastPrice1 = (TextView)view;
                break;

            case 365:
                views.lastQty1 = (TextView)view;
                break;

            case 360:
                views.lastPrice2 = (TextView)view;
                break;

            case 366:
                views.lastQty2 = (TextView)view;
                break;

            case 362:
                views.lastPrice3 = (TextView)view;
                break;

            case 367:
                views.lastQty3 = (TextView)view;
                break;

            case 298:
                views.lifeHigh = (TextView)view;
                break;

            case 299:
                views.lifeLow = (TextView)view;
                break;

            case 253:
                views.prevVolume = (TextView)view;
                break;

            case 255:
                views.volumeChange = (TextView)view;
                break;

            case 335:
                views.oiChange = (TextView)view;
                break;

            case 273:
                views.openInterest = (TextView)view;
                break;

            case 205:
                views.expiryDate = (TextView)view;
                break;

            case 274:
                views.numOfTrades = (TextView)view;
                break;

            case 256:
                views.volPerTrade = (TextView)view;
                break;

            default:
                break;
        }
        
        return view;
    }

    // Truncates the value to the given number of decimals.
    public static double roundDown(int num, double val0)
    {        
        double val1 = val0;
        int dec = num;
        // NaN, Integer.MIN_VALUE and any negative count return the input unchanged.
        if (!Double.isNaN(val0) && dec != 0x80000000 && dec >= 0) {
            // Double.toString gives the shortest decimal form, so 1.239 enters as exactly 1.239.
            // With 2 decimals, RoundingMode.DOWN yields 1.23, and -1.239 yields -1.23, because
            // DOWN cuts toward zero rather than toward negative infinity.
            BigDecimal bv0 = new BigDecimal(Double.toString(val0));
            BigDecimal bv1 = bv0.setScale(dec, RoundingMode.DOWN);
            val1 = bv1.doubleValue();
        }
        return val1;
    }

    @Override
    public final void finalize() throws Throwable
    {
        // Unbinding releases this row's registration, so the quote no longer keeps it as a
        // listener.
        bindQuote(null, 0, false);
        super.finalize();
    }

    @Override
    public final void updateContent()
    {
        // updating stays false for the whole pass and returns to true only after every field of
        // the current set has been posted.
        updating = false;
        Quote2 quoteObj = quote;
        // Without a bound quote, an empty Quote2 stands in, so each field is posted with the empty
        // quote's values and the cells are overwritten. Passing null would make updateField return
        // without touching them.
        if (quoteObj == null) {
            quoteObj = new Quote2("");
        }
        ArrayList fields = basicFields;
        // Same selection as in bindQuote, so the fields redrawn here are exactly the ones the
        // quote reports changes for.
        switch(touchedCol)
        {
            default:
                break;
            case 1:
                fields = detailFields;
                break;
            case 2:
                fields = tradeFields;
                break;
            case 3:
                fields = statsFields;
                break;
        }
        // The lists are raw ArrayLists, so each entry is cast back to AppSettingKey before
        // dispatch.
        for (Object ob : fields) { 
            updateField((AppSettingKey)ob, quoteObj);
        }
        updating = true;
    }

    @Override
    public final void onDataBound(Language language)
    {
        // updateField returns at once on a null quote, so the branch below supplies the cash label
        // for an unbound row in column set 0.
        updateField(AppSettingKey.LongName, quote);
        if (quote == null && touchedCol == 0) {
            String st=MarketUtils.getStringRes(StringResIds.LBL_CASH);
            if (views.longName instanceof TextView) {
                views.longName.setText(st);
            }else if ((Object)views.longName instanceof CustEditText) {
                ((CustEditText)(Object)views.longName).setText(st);
            }
        }
    }

    @Override
    public final void applyRowColors(CardColor theme)
    {
        super.applyRowColors(theme);
        if (views == null) {
            return;
        } else {
            // After the base class applies the theme, every field of the current set is posted
            // again so its text is drawn under the new colors.
            updating = false;
            updateContent();
            updating = true;
            return;
        }
    }

    public final void bindQuote(Quote2 quote2, int decimals, boolean transfer)
    {
        // Unregistering first stops the previous quote from calling onChange on this row once the
        // row is rebound or cleared.
        if (quote != null) {
            quote.unregisterAll(this);
            quote = null;
        }
        if (quote2 != null) {
            quote = quote2;
            // The list chosen here must match updateContent's choice for the same touchedCol, or
            // redraws and change callbacks would cover different fields.
            ArrayList fields = basicFields;
            switch(touchedCol)
            {
                default:
                    break;
                case 1:
                    fields = detailFields;
                    break;
                case 2:
                    fields = tradeFields;
                    break;
                case 3:
                    fields = statsFields;
                    break;
            }
            // Only the fields of the current touchedCol are registered, so onChange fires for just
            // those fields.
            quote2.registerAll(this, fields);
        }
        // Integer.MIN_VALUE and any negative value become 0; for example, -3 gives 0 and 4 stays
        // 4.
        this.decimals = decimals == 0x80000000 ? 0 : decimals > 0 ? decimals : 0;
        // decimals is stored before refresh, so any redraw that refresh triggers formats with the
        // new value.
        if (transfer) { 
            refresh();
        }
    }

    public final void updateField(AppSettingKey key, Quote2 quote2)
    {
        String suffix;
        // A null quote or AppSettingKey.None is ignored. Ordinals without a case reach default and
        // post nothing.
        if (quote2 == null || key == AppSettingKey.None) {
            return;
        }
        switch(key.ordinal())
        {
            default:
                break;

            case 195:
                // Outside column set 0 the cell shows the English long name passed through the
                // FutureMonth label format.
                if (touchedCol != 0) {
                    postMessage(views.longName, 
                        ValueFormatter.formatCodeLabel(QuoteField.FutureMonth, 
                            quote2.longName.getText(Language.English, Language.English)));
                } else {
                    postMessage(views.longName, MarketUtils.getStringRes(StringResIds.LBL_CASH));
                }
                break;

            case 205:
                TextView tv = views.expiryDate;
                // Dates go through formatDate rather than formatByType, so decimals plays no part
                // here.
                String s = ValueFormatter.formatDate(QuoteField.FuturesExpiryDate, quote2.expiryDate);
                postMessage(tv, s);
                break;

            case 244:
                postMessage(views.high, 
                    ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                        quote2.high, decimals));
                break;

            case 235:
            case 230:
                suffix = "";
                // Set 0 shows the nominal in the nominal cell with a trailing space; the other
                // sets show it in the lastPrice0 cell.
                if (touchedCol == 0) {
                    suffix = ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                    		 quote2.nominal, decimals);
                    postMessageFull(views.nominal, suffix + " ", CellStyle.StylePrevUpDown, quote2.nominalPrevChg, true);
                }
                else {
                    suffix = ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                    		quote2.nominal, decimals);
                    // A '*' replaces the trailing space only when there is text and pctChgFlag is
                    // set. For example, '101.45' becomes '101.45*', which keeps the same width as
                    // '101.45 '.
                    if (StringUtils.isEmpty(suffix) == false && quote2.pctChgFlag==true) {
                    	suffix +=  "*";
                    } else {
                    	suffix += " ";
                    }
                    // Colored by lastPrice0PrevChg rather than by the nominal itself.
                    postMessageFull(views.lastPrice0, suffix, CellStyle.StylePrevUpDown, quote2.lastPrice0PrevChg, true);
                }
                
                // Net and percent change depend on the nominal, so both are recomputed after every
                // nominal update.
                updateField(AppSettingKey.NetChg, quote2);
                break;

            case 233:
            case 234:
            case 356:
            case 357:

                double nominal = quote2.nominal;
                // Both prices are truncated to the shown decimals first, so the difference matches
                // the values on screen.
                nominal  = roundDown(decimals, nominal);

                double prevClose = quote2.prevClose;
                prevClose  = roundDown(decimals, prevClose);
                double nd = Double.NaN;

                double pctb=nd;
                // The change stays NaN unless both prices are positive numbers. With 2 decimals, a
                // nominal of 101.456 and a prevClose of 100 give 101.45 - 100.00 = 1.45, and a
                // percent change of 1.45 / 100 * 100 = 1.45.
                if (Double.isNaN(nominal) == false && nominal > 0 && 
                        Double.isNaN(prevClose) == false && prevClose > 0) {
                        nd = nominal - prevClose;
                }
                if (Double.isNaN(nd) == false && Double.isNaN(prevClose) == false && 
                        prevClose > 0 ) {
                            pctb = nd / prevClose * 100;
                    }                
                // A NaN change is still posted, so a missing price replaces any earlier change
                // text; StyleUpDown colors by the sign of nd.
                postMessageFull(views.netChange, 
                        ValueFormatter.formatByType(QuoteField.FormatFuturesNChg, 
                            nd, decimals), 
                            CellStyle.StyleUpDown, nd, false);

 				postMessageFull(views.pctChange, 
 				        ValueFormatter.formatByType(QuoteField.PctChg, 
 				            pctb, 0x80000000), 
 				            CellStyle.StyleUpDown, pctb, false);
                break;
                

            case 236 :    
            case 231:
                suffix=" ";
                // Outside set 0, a '*' marks the previous close when settleFlagPrevCls is set;
                // otherwise a space keeps the width.
                if (touchedCol != 0 && quote2.settleFlagPrevCls == true) {
                    suffix = "*";
                }
                StringBuilder prevText = new StringBuilder();
                prevText.append(ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                    	 Double.valueOf(quote2.prevClose), decimals));
                // The suffix is added only to non-empty text, so a missing price stays blank
                // instead of showing a lone marker.
                if (prevText.length() > 0) {
                    prevText.append(suffix);
                }
                postMessage(views.prevClose, prevText.toString());
                // The previous close feeds the change calculation, so net and percent change are
                // redrawn after it.
                updateField(AppSettingKey.NetChg, quote2);
                // Returns rather than breaks; nothing follows the switch, so the effect is the
                // same.
                return;

            case 261 :
            case 402 :
            case 422 :
                // With atFlagBid set, the cell shows 'A.O.' and the bid price is neither formatted
                // nor posted.
                if (quote2.atFlagBid) {
                    postMessage(views.bidPrice, "A.O.");
                    return;
                }
                postMessageFull(views.bidPrice, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.bidPrice, decimals), 
                                CellStyle.StyleVal, null, true);
                break;

            case 262 :
            case 403 :
            case 423 :
                // Same rule for the ask side, driven by atFlagAsk.
                if (quote2.atFlagAsk) {
                    postMessage(views.askPrice, "A.O.");
                    return;
                }
                postMessageFull(views.askPrice, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.askPrice, decimals), 
                                CellStyle.StyleVal, null, true);
                break;

            case 258 :
                // Turnover and all quantity fields pass Integer.MIN_VALUE as decimals, so the
                // price decimals from bindQuote never apply to them.
                postMessageFull(views.turnover, 
                        ValueFormatter.formatByType(QuoteField.Turnover, 
                                quote2.value, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 263 :
                postMessageFull(views.bidQty, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.bidQty, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 264 :
                postMessageFull(views.askQty, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.askQty, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 298 :
                postMessage(views.lifeHigh, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.lifeHigh, decimals));
                break;
               
            case 299 :
                postMessage(views.lifeLow, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.lifeLow, decimals));
                break;
                
            case 248 :
                postMessage(views.low, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.low, decimals));
                break;

            case 326 :
                // Premium is colored by its own sign through StyleUpDown, while bid and ask use
                // StyleVal with no value.
                postMessageFull(views.premium, 
                        ValueFormatter.formatByType(QuoteField.FormatFuturesPremium, 
                                quote2.premium, decimals), 
                                CellStyle.StyleUpDown, quote2.premium, false);
                break;

            case 364 :
                postMessageFull(views.lastQty0, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.lastQty0, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 366 : 
                postMessageFull(views.lastQty2, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.lastQty2, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 365 :
                postMessageFull(views.lastQty1, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.lastQty1, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;

            case 367 : 
                postMessageFull(views.lastQty3, 
                        ValueFormatter.formatByType(QuoteField.FormatQty, 
                                quote2.lastQty3, -2147483648), 
                                CellStyle.StyleVal, null, true);
                break;
                
            case 243 :
            case 242 :
                suffix = "";
                // Outside set 0 the open price gets a space and the flagOpen character, formatted
                // with Locale.US; set 0 pads with two spaces instead.
                if (touchedCol != 0) {
                    suffix = String.format(Locale.US, " %c", 
                    		quote2.flagOpen);
                } else {
                	suffix = "  ";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                				Double.valueOf(quote2.open), decimals));
                // As with the previous close, the suffix is skipped when the price text is empty.
                if (sb.length() > 0) {
                	sb.append(suffix);
                }
                postMessage(views.open, sb.toString());

                break;

            case 255:
                // volNetChg both fills the cell and picks its color by sign.
                postMessageFull(views.volumeChange, 
                        ValueFormatter.formatByType(QuoteField.VolChg, 
                        		quote2.volNetChg, 0x80000000), 
                        		CellStyle.StyleUpDown, quote2.volNetChg, false);
                break;

            case 252:
                postMessage(views.volume, 
                        ValueFormatter.formatByType(QuoteField.FuturesVolume, 
                        		quote2.volume, 0x80000000));
                break;

            case 253:
                postMessage(views.prevVolume, 
                        ValueFormatter.formatByType(QuoteField.FormatPrvVol, 
                        		quote2.prevVolume, 0x80000000));
                break;

            case 273:
                postMessage(views.openInterest, 
                        ValueFormatter.formatByType(QuoteField.FormatOI, 
                        		quote2.openInterest, 0x80000000));
                break;

            case 335:
                postMessageFull(views.oiChange, 
                        ValueFormatter.formatByType(QuoteField.OIChg, 
                                quote2.openInterestChg, -2147483648), 
                                CellStyle.StyleUpDown, quote2.openInterestChg, false);
                break;
            
            case 256:
                postMessage(views.volPerTrade, 
                        ValueFormatter.formatByType(QuoteField.VolPerTrade, 
                            quote2.volPerTrade, 0x80000000));
                break;

            case 274:
                postMessage(views.numOfTrades, 
                        ValueFormatter.formatByType(QuoteField.FormatNumOfTrade, 
                                quote2.numOfTrades, 0x80000000));
                break;

            case 358:
                // Each of the three last prices is colored by its own PrevChg value, not by the
                // price.
                postMessageFull(views.lastPrice1, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.lastPrice1, decimals), 
                                CellStyle.StylePrevUpDown, quote2.lastPrice1PrevChg, true);
                break;

            case 360:
                postMessageFull(views.lastPrice2, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                                quote2.lastPrice2, decimals), 
                                CellStyle.StylePrevUpDown, quote2.lastPrice2PrevChg, true);
                break;

            case 362:
                postMessageFull(views.lastPrice3, 
                        ValueFormatter.formatByType(QuoteField.FuturesPrice, 
                            quote2.lastPrice3, decimals), 
                            CellStyle.StylePrevUpDown, quote2.lastPrice3PrevChg, true);
                break;
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey field)
    {
        // Callbacks from any registry other than the bound quote are ignored, so a late event from
        // a quote this row has been unbound from changes nothing.
        if (registry instanceof Quote2) {
            Quote2 changed = (Quote2) registry;
            if (changed.equals(quote)) {
                updateField(field, changed);
            }
        }
    }
    

}
