/*
 * Shows an index quote and keeps it current. The constructor inflates the layout, caches its
 * labels in views and fills quoteFields with the keys to follow. setDataContext moves this view's
 * listener registration from the old Quote2 to the new one for those keys, then redraws every
 * field through onUpdate. After that, onChange redraws only the key that changed, through
 * updateField. Attaching to a window registers again and redraws, and detaching unregisters, so
 * the view gets no change calls while off screen. quoteFields is locked on itself wherever it is
 * rebuilt or iterated.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.layout.DateUtils;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.login.BaseView;
import login.QuoteIndexViews;
import app.login.ViewUpdateTask;

import app.enums.AppSettingKey;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.model3.Quote2;

import java.util.ArrayList;

/**
 * view for index quote
 */
public class UCQuoteIndexBasicView extends BaseView implements ChangeListener
{
    /**
     * Filled once in the constructor; updateField picks the target label from here by key.
     */
    public final QuoteIndexViews views = new QuoteIndexViews();
    /**
     * The quote being observed, or null. When null, onUpdate draws from a Quote2 built with null,
     * so every label is still written.
     */
    public Quote2 dataContext = null;
    /**
     * Keys registered on the quote and walked by onUpdate in this order. In one pass, priceLabel
     * gets the Nominal text before NetChg restyles it. pctChgLabel is styled by NetChg before
     * PctChg sets its text.
     */
    public final ArrayList<AppSettingKey> quoteFields = new ArrayList<AppSettingKey>();
    /**
     * Passed as the default argument to formatByType for every numeric field.
     */
    private static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    public UCQuoteIndexBasicView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view and the
        // lookups below search them.
        View view = inflater.inflate(LayoutIds.uc_mx_quote_index_basic_view, this, true);

        views.priceView = (RelativeLayout) view.findViewById(ViewIds.viewPrice);
        views.pairQBView = (RelativeLayout) view.findViewById(ViewIds.viewPairQB);

        views.upDownImage = (ImageView) view.findViewById(ViewIds.imgUD);
        views.separatorView = view.findViewById(ViewIds.viewSep);

        views.priceLabel = (TextView) view.findViewById(ViewIds.lblVal_Price);
        views.netChgLabel = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        views.pctChgLabel = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        views.openCaption = (TextView) view.findViewById(ViewIds.lblCap_Open);
        views.openValue = (TextView) view.findViewById(ViewIds.lblVal_Open);
        views.prevCloseCaption = (TextView) view.findViewById(ViewIds.lblCap_PrevClose);
        views.prevCloseValue = (TextView) view.findViewById(ViewIds.lblVal_PrevClose);
        views.highCaption = (TextView) view.findViewById(ViewIds.lblCap_High);
        views.highValue = (TextView) view.findViewById(ViewIds.lblVal_High);
        views.lowCaption = (TextView) view.findViewById(ViewIds.lblCap_Low);
        views.lowValue = (TextView) view.findViewById (ViewIds.lblVal_Low);
        views.prevCloseDateCaption = (TextView) view.findViewById(ViewIds.lblCap_PrevCloseDate);
        views.prevCloseDateValue = (TextView) view.findViewById (ViewIds.lblVal_PrevCloseDate);
        views.turnoverCaption = (TextView) view.findViewById(ViewIds.lblCap_Tover);
        views.turnoverValue = (TextView) view.findViewById (ViewIds.lblVal_Tover);
        
        // Fills the key list before any quote is set, so attaching with no data context still has
        // keys to iterate.
        loadQuoteFields();

        // Caps the percentage label at 100 dp, converted to pixels.
        DateUtils.setMaxWidth(views.pctChgLabel, MarketUtils.settings.dpToPx(100));
    }

    @Override
    public final void onLayoutChanged()
    {
        //resize the caption label by height/3 of pairQBView
        int pairQBViewHeight = (views.pairQBView != null) ? views.pairQBView.getMeasuredHeight() : 0;
        // Before the first measure, or when pairQBView is missing, the height is 0 and the caption
        // is left alone. A measured 90 px gives a caption height of 30 px.
        if (pairQBViewHeight > 0) 
        {
            ViewGroup.LayoutParams params = views.highCaption.getLayoutParams();
            params.height = pairQBViewHeight / 3;
            views.highCaption.setLayoutParams(params);
        }
    }

    public final void loadQuoteFields()
    {
        // Same lock that onUpdate holds while iterating, so a pass never sees a half-rebuilt list.
        synchronized (quoteFields) 
        {
            // Rebuilt from scratch on each call, so repeated calls (constructor, each new quote)
            // keep exactly nine keys with no duplicates.
            if (quoteFields.isEmpty() == false)
                quoteFields.clear();

            quoteFields.add(AppSettingKey.Nominal);
            quoteFields.add(AppSettingKey.NetChg);
            quoteFields.add(AppSettingKey.PctChg);
            quoteFields.add(AppSettingKey.Open);
            quoteFields.add(AppSettingKey.High);
            quoteFields.add(AppSettingKey.Low);
            quoteFields.add(AppSettingKey.PrevClose);
            quoteFields.add(AppSettingKey.PrevCloseDate);
            quoteFields.add(AppSettingKey.Value);
        }
    }

    public void setDataContext (Quote2 newQuote)
    {
        // Reference comparison. Passing the quote already shown skips re-registration but still
        // reaches onUpdate below.
        if (newQuote != dataContext)
        {
            if (dataContext != null)
            {
                // The old quote is unregistered before it is dropped, so it stops calling onChange
                // on this view.
                dataContext.unregisterAll(this);
                dataContext = null;
            }

            if (newQuote != null)
            {
                dataContext = newQuote;

                // The key list is reloaded before registering, so the new quote gets all nine
                // keys.
                loadQuoteFields();
                dataContext.registerAll(this, quoteFields);
            }
        }

        // Runs on every call, including null and unchanged quotes, so the labels always match the
        // current context.
        onUpdate();
    }

    @Override
    public final void onUpdate()
    {
        // Full redraws write the Value label without animation; only the Value case reads this
        // flag in this view.
        animationEnabled = false;
       
        // The substitute keeps updateField from hitting its null guard, so labels are cleared to
        // formatted values instead of being left stale.
        Quote2 quoteIndex = ( dataContext != null ) ? dataContext : new Quote2(null);

        synchronized (quoteFields) 
        {
            for (AppSettingKey fieldKey : quoteFields) {
                updateField(fieldKey, quoteIndex);
            }
        }

        // Posted once after all fields are written, rather than once per field.
        MarketUtils.runOnUiThread(new ViewUpdateTask(0, this));
    }

    public final void updateField (AppSettingKey key, Quote2 quoteIndex)
    {
        // onChange passes whatever key the quote reports, so None and a missing quote are dropped
        // here.
        if (key.equals(AppSettingKey.None) || quoteIndex == null)
            return;

        String valueStr = "";
        TextView valueLabel = null;

        // Most cases choose a label and a string, then break to the single setLabelText at the
        // end. NetChg and Value write their own labels and return early.
        switch(key)
        {
            case Nominal:
                valueLabel = views.priceLabel;
                valueStr = ValueFormatter.formatByType(QuoteField.Nominal, quoteIndex.nominal, DEFAULT_VALUE);
                break;

            case NetChg:
                // Besides its own label, NetChg posts a q_2 task with this view and the quote,
                // then styles priceLabel and pctChgLabel by the sign source netChg.
                MarketUtils.runOnUiThread(new q_2(this, 24, quoteIndex));

                valueLabel = views.netChgLabel;
                valueStr = ValueFormatter.formatByType(QuoteField.NetChg, quoteIndex.netChg, DEFAULT_VALUE); 
                setTextWithObject(valueLabel, valueStr, CellStyle.UpDownVal, quoteIndex.netChg);
                
                valueLabel = views.priceLabel;
                setNumberText(valueLabel, CellStyle.UpDownVal, quoteIndex.netChg, true);
                valueLabel = views.pctChgLabel;
                setNumberText(valueLabel, CellStyle.PctChg, quoteIndex.netChg, false);
                return;

            case PctChg:
                valueLabel = views.pctChgLabel;
                valueStr = ValueFormatter.formatByType(QuoteField.PctChg, quoteIndex.pctChg, DEFAULT_VALUE);
                break;

            case Open:
                valueLabel = views.openValue;
                // Open, PrevClose, High and Low all use the Nominal formatting rule.
                valueStr = ValueFormatter.formatByType(QuoteField.Nominal, quoteIndex.open, DEFAULT_VALUE); 
                break;

            case PrevClose:
                valueLabel = views.prevCloseValue;
                valueStr = ValueFormatter.formatByType(QuoteField.Nominal, quoteIndex.prevClose, DEFAULT_VALUE); 
                break;

            case High:
                valueLabel = views.highValue;
                valueStr = ValueFormatter.formatByType(QuoteField.Nominal, quoteIndex.high, DEFAULT_VALUE);
                break;

            case Low:
                valueLabel = views.lowValue;
                valueStr = ValueFormatter.formatByType(QuoteField.Nominal, quoteIndex.low, DEFAULT_VALUE);
                break;

            case PrevCloseDate:
                valueLabel = views.prevCloseDateValue;
                // Dates go through formatDate, which takes no default sentinel.
                valueStr = ValueFormatter.formatDate(QuoteField.Date, quoteIndex.prevCloseDate); 
                break;

            case Value:
                valueLabel = views.turnoverValue;
                valueStr = ValueFormatter.formatByType(QuoteField.Turnover, quoteIndex.value, DEFAULT_VALUE);
                // Only the Value field animates, and only when animationEnabled is true; it is
                // false during onUpdate passes.
                setTextAnimated(valueLabel, valueStr, CellStyle.StyleVal, animationEnabled);
                return;

            // Keys outside the nine handled above leave every label unchanged.
            default: // none handled
                return;
        }
        setLabelText(valueLabel, valueStr);

    }

    @Override
    public final void onChange(ListenerRegistry object, AppSettingKey key) 
    {
        // Only Quote2 sources are handled; changes from other registry types are ignored.
        if (object instanceof Quote2)
        {
            Quote2 quoteIndex = (Quote2) object;
            updateField(key, quoteIndex);
        }
    }

    //Override Android View methods
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (dataContext != null)
        {
            // Any earlier registration is cleared before registering again. onUpdate then redraws
            // values that changed while detached, because detaching unregisters.
            dataContext.unregisterAll(this);
            dataContext.registerAll(this, quoteFields);
        }
        onUpdate();
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // dataContext is kept, so onAttachedToWindow can register the same quote again.
        if (dataContext != null)
            dataContext.unregisterAll(this);
    }
}
