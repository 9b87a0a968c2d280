/*
 * Binds a Quote2's futures fields into one list row's text views, one field per AppSettingKey. The
 * columns list names the keys that refreshAll walks. bindField formats one field and writes it to
 * its view: bid and ask cells go through setTextWithState with a bid or ask style, and the others
 * through plain setText. refreshAll clears enabled, rebinds every column from the current quote or
 * an empty placeholder, then posts a UiTask to the UI thread. onChange rebinds a single field when
 * the changed source equals the row's quote.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.UiTask;
import app.list.ui.RowHolder;
import app.model3.Quote2;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

public final class FuturesRowHolder extends RowHolder
{
    public final RowViews          views;
    /**
     * A raw list of AppSettingKey values. resetColumns and refreshAll both synchronize on the list
     * itself, so a reset cannot interleave with an iteration.
     */
    public final ArrayList         columns;
    /**
     * Stays null until assigned. While it is null, refreshAll binds a blank Quote2 built from an
     * empty string instead.
     */
    public Quote2                  quote;
    public static final int        TYPE_NONE = 0;
    
    public FuturesRowHolder(View row)
    {
        super(row);
        
        this.views = new RowViews();
        this.columns = new ArrayList();
        this.quote = null;
        
        views.bidPrice = (TextView) row.findViewById(ViewIds.lbl_BidPrice);
        views.bidQty = (TextView) row.findViewById(ViewIds.lbl_BidQty);
        views.askPrice = (TextView) row.findViewById(ViewIds.lbl_AskPrice);
        views.askQty = (TextView) row.findViewById(ViewIds.lbl_AskQty);
        views.last = (TextView) row.findViewById(ViewIds.lbl_Last);
        views.lastQty = (TextView) row.findViewById(ViewIds.lbl_LastQty);
        views.turnover = (TextView) row.findViewById(ViewIds.lbl_Turnover);
        views.openInterest = (TextView) row.findViewById(ViewIds.lbl_OI);
        TextView position = (TextView) row.findViewById(ViewIds.lbl_Position);
        views.panelLeft = row.findViewById(ViewIds.panel_Left);
        views.panelRight = row.findViewById(ViewIds.panel_Right);
        
        // Fills the column list so that refreshAll has keys to bind from its first call.
        resetColumns();
    }
    
    public final void resetColumns()
    {
        synchronized(this.columns)
        {
            // Clearing first makes repeated calls rebuild the same list rather than append to it.
            if(this.columns.size()>0)
                this.columns.clear();
        
            this.columns.add(AppSettingKey.BidPrice);
            this.columns.add(AppSettingKey.BidQty);
            this.columns.add(AppSettingKey.AskPrice);
            this.columns.add(AppSettingKey.AskQty);
            this.columns.add(AppSettingKey.AskQty);
            this.columns.add(AppSettingKey.Nominal);
            this.columns.add(AppSettingKey.LastQty0);
            this.columns.add(AppSettingKey.OpenInterest);
            this.columns.add(AppSettingKey.Volume);
        }
    }
    
    /**
     * Returns at once for a null quote or the None key, and a key without a case reaches default
     * and changes nothing. enabled is read once, so every cell bound in one call gets the same
     * state.
     */
    public final void bindField(AppSettingKey key, Quote2 q)
    {
        if(q==null)
            return;
        
        if(key==AppSettingKey.None)
            return;
        
        boolean enabled = this.enabled;
        CellStyle ask = CellStyle.StyleAsk;
        CellStyle bid = CellStyle.StyleBid;
        QuoteField t;
        String s = "";
        
        switch(key)
        {
            case BidPrice:
                s = ValueFormatter.formatByType(QuoteField.FuturesNominal, q.bidPrice, Integer.MIN_VALUE);
                setTextWithState(this.views.bidPrice, s, bid, enabled);
                break;
                
            case BidQty:
                // Quantities are wrapped in parentheses, so a formatted quantity of 5 shows as
                // (5). Locale.US pins the locale of the format call.
                s = String.format(Locale.US, "(%s)", ValueFormatter.formatByType(QuoteField.FuturesQty, q.bidQty, Integer.MIN_VALUE));
                setTextWithState(this.views.bidQty, s, bid, enabled);
                break;
            
            case AskPrice:
                s = ValueFormatter.formatByType(QuoteField.FuturesNominal, q.askPrice, Integer.MIN_VALUE);
                setTextWithState(this.views.askPrice, s, ask, enabled);
                break;
                
            case AskQty:
                s = String.format(Locale.US, "(%s)", ValueFormatter.formatByType(QuoteField.FuturesQty, q.askQty, Integer.MIN_VALUE));
                setTextWithState(this.views.askQty, s, ask, enabled);
                break;
            
            case Nominal:
                // The Nominal key fills the last view, and Volume below fills the turnover view,
                // so the key names and view names differ.
                t = QuoteField.FuturesNominal;
                s = ValueFormatter.formatByType(t, q.nominal, Integer.MIN_VALUE);
                this.setText(this.views.last, s);
                break;
            
            case LastQty0:
                s = String.format(Locale.US, "(%s)", ValueFormatter.formatByType(QuoteField.FuturesQty, q.lastQty0, Integer.MIN_VALUE));
                this.setText(this.views.lastQty, s);
                break;
            
            case OpenInterest:
                t = QuoteField.FuturesQty;
                s = ValueFormatter.formatByType(t, q.openInterest, Integer.MIN_VALUE);
                this.setText(this.views.openInterest, s);
                break;
            
            case Volume:
                t = QuoteField.Volume;
                s = ValueFormatter.formatByType(t, q.volume, Integer.MIN_VALUE);
                this.setText(this.views.turnover, s);
                break;

            default:
                break;
        }
    }
    
    public final void refreshAll() 
    {
        Quote2 q = this.quote;
        if(q==null)
            q = new Quote2("");
        
        // enabled is set false before binding, so every bid and ask cell in a full refresh
        // receives the false state through setTextWithState.
        this.enabled = false;
        synchronized(this.columns)
        {
            // The unchecked cast relies on resetColumns putting only AppSettingKey values into the
            // list.
            for(AppSettingKey key:(ArrayList<AppSettingKey>)this.columns)
            {
                this.bindField(key, q);
            }
        }
        
        // The UiTask is queued for the UI thread only after the loop has bound all columns and
        // released the lock.
        MarketUtils.runOnUiThread(new UiTask(27, this));
    }

    @Override
    public final void applyTheme(CardColor color) 
    {
        
    }

    @Override
    public final void applyLanguage(Language lang)
    {
        // A language change reformats every field through refreshAll, which also resets enabled to
        // false.
        refreshAll();
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field)
    {
        // Only a Quote2 source equal to the held quote triggers a rebind, and only of the one
        // changed field, so updates from other rows' quotes are ignored.
        if(source instanceof Quote2)
        {
            Quote2 q = (Quote2)source;
            if(q.equals(this.quote))
                this.bindField(field, q);
        }
    }
    
}
