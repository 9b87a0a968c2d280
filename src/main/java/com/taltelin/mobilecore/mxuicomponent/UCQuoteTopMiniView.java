/*
 * Header strip showing the exchange, symbol, name, nominal, net change and percent change of a
 * Quote2. setDataContext moves registration to the new quote for the six fields in
 * subscribedFields, and onChange then applies one field at a time. onUpdate re-applies every
 * subscribed field without animation, using an empty-code Quote2 when none is bound, then posts a
 * QuoteTopMiniTask to the UI thread. subscribedFields stays empty until a non-null context is set,
 * so before that onUpdate applies no field. onLayoutChanged moves the symbol label between rows
 * according to layoutMode.
 */
package com.taltelin.mobilecore.mxuicomponent;

import app.login.BaseView;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.model3.Quote2;
import app.ui.refresh.QuoteTopMiniTask;
import components.QuoteTopMiniViews;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import app.lang.Language;

import java.util.ArrayList;

public class UCQuoteTopMiniView extends BaseView implements ChangeListener
{
	public static final int defaultMode = 0;						
	
	public final QuoteTopMiniViews views = new QuoteTopMiniViews(); 
	public final ArrayList subscribedFields = new ArrayList();
	
	public Quote2 dataContext = null;
	/**
	 * A layoutMode of 1 puts the symbol in the upper row and shows the price labels; any other
	 * value centres it in the lower row and hides them.
	 */
	public int layoutMode = defaultMode;
	
	public UCQuoteTopMiniView(Context context, AttributeSet attr)
	{
		super(context, attr);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int LOperatorCode = LayoutIds.uc_quote_top_mini_view;
		View view = inflater.inflate(LOperatorCode, this, true);
		
		// Any of these lookups can be null, and later code checks each label before use.
		views.lblExchg = (TextView)view.findViewById(ViewIds.lblExchg);
		views.lblSymbol = (TextView)view.findViewById(ViewIds.lblSymbol);
		views.lblName = (TextView)view.findViewById(ViewIds.lblName);

		views.lblNominal = (TextView)view.findViewById(ViewIds.lblNominal);
		views.lblNetChg = (TextView)view.findViewById(ViewIds.lblNetChg);
		views.lblPctChg = (TextView)view.findViewById(ViewIds.lblPctChg);
		views.viewUpper = (RelativeLayout)view.findViewById(ViewIds.viewUpper);
		views.viewLower = (RelativeLayout)view.findViewById(ViewIds.viewLower);
		
		return;
	}
	
	// Moves the symbol label between the upper and lower rows depending on layoutMode
	@Override
	public final void onLayoutChanged( )
	{
		// Ids are read before reparenting; 0 stands in when a label is missing.
		int i = this.views.lblSymbol != null ?  this.views.lblSymbol.getId() : 0;
		int j = this.views.lblExchg != null ? this.views.lblExchg.getId() : 0;
		boolean upper = this.layoutMode == 1;
		
		if (this.views.lblSymbol != null)
		{
			ViewGroup ve = (ViewGroup)this.views.lblSymbol.getParent();
			// The label must leave its current parent first, because addView throws for a child
			// that already has one.
			if (ve != null) ve.removeView(this.views.lblSymbol);
			ViewGroup vg = upper ? this.views.viewUpper : this.views.viewLower;
			if (vg != null) vg.addView(this.views.lblSymbol);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.views.lblSymbol.getLayoutParams();
			// Both rules are cleared first so switching modes leaves no rule from the previous
			// mode.
			layoutParams.removeRule(RelativeLayout.RIGHT_OF);
			layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			if (upper) layoutParams.addRule(RelativeLayout.RIGHT_OF, j);
			else layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.views.lblSymbol.setLayoutParams(layoutParams);
		} 
		
		if (this.views.lblName != null)
		{
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)this.views.lblName.getLayoutParams();
			p.removeRule(RelativeLayout.RIGHT_OF);				
			// The name sits right of the symbol in upper mode and right of the exchange otherwise.
			p.addRule(RelativeLayout.RIGHT_OF, upper ? i : j);
			this.views.lblName.setLayoutParams(p);
		}
			
		// INVISIBLE keeps the hidden labels' space, so the row does not reflow.
		int visibility = upper ? View.VISIBLE : View.INVISIBLE;
		if (this.views.lblNominal != null) this.views.lblNominal.setVisibility(visibility);
		if (this.views.lblNetChg != null) this.views.lblNetChg.setVisibility(visibility);
		if (this.views.lblPctChg != null) this.views.lblPctChg.setVisibility(visibility);		
	}
	
	@Override
	public final void onAttachedToWindow() 
	{ 
		super.onAttachedToWindow();
		onUpdate();
	}

	@Override
	public final void onDetachedFromWindow() 
	{ 
		super.onDetachedFromWindow(); 
	}	
	
	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey field)
	{
		if (source instanceof Quote2) 
			applyUpdate(field, (Quote2)source);
		return;
	}
	
	public void setDataContext(Quote2 state)
	{
		ListenerRegistry ctx = this.dataContext;
		if (ctx != state) 
		{
			if (ctx != null) 
			{  
				ctx.unregisterAll(this);
				// The old quote is unregistered before the switch so it stops calling onChange.
				ctx = this.dataContext = null;
			} 	
			if (state != null)
			{
				ctx = this.dataContext = state;
				synchronized (subscribedFields) 
				{
					// The field list is rebuilt for each new context, so it never holds
					// duplicates.
					if (subscribedFields.size() > 0) subscribedFields.clear(); 	
					subscribedFields.add(AppSettingKey.Symbol);
					subscribedFields.add(AppSettingKey.Exchange);
					subscribedFields.add(AppSettingKey.Name);
					subscribedFields.add(AppSettingKey.Nominal);
					subscribedFields.add(AppSettingKey.NetChg);
					subscribedFields.add(AppSettingKey.PctChg);
				}
				this.dataContext.registerAll(this, subscribedFields); 
			}
		} 
		
		// Runs even when the context is unchanged, so every label is refreshed.
		onUpdate();
	}

	 
	@Override
	public final void onUpdate()	
	{
		Quote2 state = this.dataContext;
    	if (state == null) state = new Quote2("");

    	// applies all fields without animation
    	this.animationEnabled = false;
    	synchronized (this.subscribedFields) 						
    	{
    		for (AppSettingKey each : (ArrayList<AppSettingKey>)this.subscribedFields) applyUpdate(each, state);
    	}
		MarketUtils.runOnUiThread(new QuoteTopMiniTask(this, 0));
	}

	public final void applyUpdate(AppSettingKey field, Quote2 state) 
	{
		// None and a null state are ignored, and fields not listed fall to the no-op default.
		if (field == AppSettingKey.None || state == null) return;
		
		switch (field)
		{
			case Symbol:		
				{
					String code = state.code;
					// The exchange used for formatting is derived from the same code.
					String value = ValueFormatter.formatStockCode(code, MarketUtils.getExchange(code), false);
					setLabelText(views.lblSymbol, value);						
				}
				break;
				
			case Name: 	
				{	
					String name = state.getDisplayCode(preferences.language);
					setLabelText(views.lblName, name);
				}
				break;

			case Exchange:
				{				
		    		String code = state.code;
		    		Exchange ex = MarketUtils.getExchange(code);
					setTextWithObject(views.lblExchg, ValueFormatter.getMarketButtonLabel(ex, true),  CellStyle.Exchange, ex);
					MarketUtils.runOnUiThread( new q_2(this, 10, ex) );
				}
				break;
			
			case Nominal:
				{
					String val = ValueFormatter.formatByType(QuoteField.Nominal, state.nominal, Integer.MIN_VALUE);
					setLabelText(views.lblNominal, val);						
				}
				break;
				
			case NetChg:
				{
					double val1 = state.netChg; 
					String val2 = ValueFormatter.formatByType(QuoteField.NetChg, val1, Integer.MIN_VALUE);
					// Net change also styles the percent and nominal labels by its value; only the
					// nominal label may animate, and only when animationEnabled is set.
					setTextWithObject(views.lblNetChg, val2, CellStyle.UpDownVal, Double.valueOf(val1));
					setNumberText(views.lblPctChg, CellStyle.UpDownVal, val1, false);
					setNumberText(views.lblNominal, CellStyle.UpDownVal, val1, this.animationEnabled); 
				}
				break;
				
			case PctChg:
				{
					String val = ValueFormatter.formatByType(QuoteField.PctChg, state.pctChg, Integer.MIN_VALUE);
					setLabelText(views.lblPctChg, val);
				}
				break;
				
			default:
				break;
		}
		return;
	}
	
	public final void onNameEvent(Language key)
	{
		Quote2 state = this.dataContext;
		// With no bound quote, the name comes from a new Quote2(null).
		if (state == null) state = new Quote2(null);
		applyUpdate(AppSettingKey.Name, state);
	}
	
	public final void applyFontSizes(float smallScale)
	{
		float smaller = MarketUtils.getFontSize(DimenIds.fontsize_small );
		float larger = MarketUtils.getFontSize(DimenIds.fontsize_medium );
		
		// The exchange label uses the xxx-small size, symbol and name the medium size, and the
		// price labels the small size.
		if (views.lblExchg  != null) ColorUtil.setTextSizeCompat(views.lblExchg , MarketUtils.getFontSize(DimenIds.fontsize_xxx_small ), true);
		if (views.lblSymbol  != null) ColorUtil.setTextSizeCompat(views.lblSymbol , larger, true);
		if (views.lblName  != null) ColorUtil.setTextSizeCompat(views.lblName , larger, true);
		if (views.lblNominal  != null) ColorUtil.setTextSizeCompat(views.lblNominal , smaller, true);
		if (views.lblNetChg  != null) ColorUtil.setTextSizeCompat(views.lblNetChg , smaller, true);
		if (views.lblPctChg  != null) ColorUtil.setTextSizeCompat(views.lblPctChg , smaller, true);
		return;
	}

	public final void applyColors(CardColor colorOption)
	{
		if (views.lblSymbol != null) views.lblSymbol.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
		if (views.lblName != null) views.lblName.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
		
		// Ends with a full onUpdate, which re-applies every subscribed field.
		this.onUpdate();
	}	 
	
}
