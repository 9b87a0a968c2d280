/*
 * Binds a Quote2 to a list row. setQuote moves the listener registration from the old quote to the
 * new one, then refreshAll redraws every column through updateField, while onChange redraws only
 * the field a quote reports as changed. The columns list drives both registration and refresh, and
 * both lists are locked on themselves when rebuilt or iterated. sortKey picks which change field
 * the other view shows, and RowClickListener cycles it through changeFields. The price button gets
 * a listener only for trading users; otherwise it is made unclickable, which applyTheme checks
 * before filling it.
 */
package app.equity.hk;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.base2.ListenerRegistry;

import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.ViewIds;

import app.layout.DateUtils;
import app.quote3.MarketConfig;

import java.util.ArrayList;
import java.util.Iterator;

import app.lang.Language;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;

import app.model3.Quote2;

import app.login.ViewUpdateTask;

import app.list.ui.RowHolder;

import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

public final class QuoteRow extends RowHolder {
	// Default listener kind
	public static final int DEFAULT_KIND = 0;
	
	// Row columns / views
	public final QuoteViews views = new QuoteViews();
	/**
	 * Keys registered with the quote and redrawn by refreshAll, in this order; resetColumns
	 * rebuilds it.
	 */
	public final ArrayList<AppSettingKey> columns = new ArrayList<AppSettingKey>();
	
	// Price change kinds for clicking
	public final ArrayList<AppSettingKey> changeFields = new ArrayList<AppSettingKey>();
	
	// Order column data
	public AppSettingKey sortKey = AppSettingKey.None;
	
	// Attached quote reference
	public Quote2 quote = null;
	
	/**
	 * Views are looked up by id and any may be absent, so every later use checks for null.
	 */
	public QuoteRow(View parent) {
		super(parent);		
		views.priceButton = (Button) parent.findViewById(ViewIds.btn_Price);
		views.otherButton = (CustButton) parent.findViewById(ViewIds.btn_Other);
		views.exchangeView = (TextView) parent.findViewById(ViewIds.txt_Exchg);
		views.nameView = (TextView) parent.findViewById(ViewIds.txt_Name);
		views.symbolView = (TextView) parent.findViewById(ViewIds.txt_Symbol);		
		views.otherView = (TextView) parent.findViewById(ViewIds.txt_Other);
		views.priceView = (TextView) parent.findViewById(ViewIds.txt_Price);
		views.separatorView = parent.findViewById(ViewIds.viewSep);
		views.backgroundView = parent.findViewById(ViewIds.viewBG);
			
		// Attach the event handler...
		if (views.priceButton != null) {
			// Event handlers...
			if (MarketConfig.isTradingUser()) {
				// Kind 0 makes RowClickListener notify a Nominal state change.
				views.priceButton.setOnClickListener(new RowClickListener(this, DEFAULT_KIND));
			}
			else {
				// Being unclickable also stops applyTheme from filling this button, since it tests
				// isClickable.
				views.priceButton.setClickable(false);
				views.priceButton.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		if (views.otherButton != null) {
			// Kind 1 advances sortKey to the next entry of changeFields and notifies it.
			views.otherButton.setOnClickListener(new RowClickListener(this, 1));
		}
		
		if (views.backgroundView != null) {
			// A 15 dp radius is converted to pixels before being applied.
			DateUtils.setCornerRadius(views.backgroundView, MarketUtils.settings.dpToPx(15));
		}

		// Reset the columns list (main)
		this.resetColumns();

		// Reset the change field list inc. default fields...
		synchronized (changeFields) {
			// The cycle order for the other button is PctChg, then NetChg, then Value.
			changeFields.clear();
			changeFields.add(AppSettingKey.PctChg);
			changeFields.add(AppSettingKey.NetChg);
			changeFields.add(AppSettingKey.Value);
		}
	}

	// Set color scheme
	@Override
	public final void applyTheme(CardColor color) {
		// Set the general color scheme from property...
		if (views.nameView != null) {
			views.nameView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
		}
		if (views.symbolView != null) {
			views.symbolView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
		}
		if (views.separatorView != null) {
			views.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
		}

		if (views.priceButton != null && views.priceButton.isClickable()) {
			DateUtils.setFillColor(views.priceButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
		}
		
		if (views.backgroundView != null) {
			DateUtils.setFillColor(views.backgroundView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW), 4);
		}
	}
	
	/**
	 * Symbol and LongName come first, then Nominal and the three change fields; setQuote calls
	 * this before registering, so a new quote is always registered for these six keys.
	 */
	public final void resetColumns() {
		// Reset the columns list
		synchronized (columns) {			
			columns.clear();
			columns.add(AppSettingKey.Symbol);
			columns.add(AppSettingKey.LongName);
			
			// Primary values
			columns.add(AppSettingKey.Nominal);
			columns.add(AppSettingKey.PctChg);
			columns.add(AppSettingKey.NetChg);
			columns.add(AppSettingKey.Value);
		}		
	}

	//
	// Stock quote methods..
	//

	public final void setQuote(Quote2 value) {
		// Check for changes...
		ListenerRegistry listenerRegistry = quote;
		// Only a different quote changes registration; passing the same quote still refreshes the
		// views.
		if (listenerRegistry != value) {
			// Stop listening on changes..
			if (listenerRegistry != null) {
				// Unregistering stops the old quote from calling onChange for this row.
				listenerRegistry.unregisterAll(this);
				quote = null;
			}
			
			// Start listening on changes..
			if (value != null) {
				quote = value;
				// Reset the columns list
				resetColumns();
				// The row listens only for the keys currently in columns.
				quote.registerAll(this, columns);
			}
		}
		// Refresh the views
		refreshAll();
	}	
	
	// Set value for a given key
	public final void updateField(AppSettingKey key, Quote2 quote) {
		// Check args
		if (quote == null || key == AppSettingKey.None) {
			// A null quote or None key is a no-op.
			return;
		}
		
		// Set the required field.
		String label, value;
        double netChg;
        CellStyle textStyle;
        // These defaults may be swapped in the sortKey block below.
        CellStyle clrStyle = CellStyle.PctChg;
        CellStyle codeStyle = CellStyle.StyleUpDown;

        switch (key) {
        case Symbol:
            String code = quote.code;
            Exchange exchange = MarketUtils.getExchange(code);
            code = ValueFormatter.formatStockCode(code, exchange, false);
            setText(views.symbolView, code);
            label = ValueFormatter.getMarketButtonLabel(exchange, false);
            setViewValue(views.exchangeView, label, CellStyle.Exchange, exchange, false);
	        break;
        	
        case LongName:
            label = quote.getDisplayCode(themeState.language);
            setText(views.nameView, label);
            break;
            
        case Nominal:
            // Set the current price value, coloured by the percentage change
            label = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE);
            // The price text is styled by the percentage change, not by the price itself.
            setViewValue(views.priceView, label, codeStyle, quote.pctChg, true);
            break;
            
        case NetChg:
            // When debugEnabled is false, the raw net change goes into otherView; then the method
            // calls itself once with Nominal to redraw the price, and that call does not recurse
            // again.
            if (!debugEnabled) {
	            setValue(views.otherView, clrStyle, quote.netChg, false);
            }

            // Update the price field
            updateField(AppSettingKey.Nominal, quote);
            break;
          
        // PctChg and Value draw nothing here; they appear only through the sortKey block.
        default:
        	break;
        }
        
        // Format the display value for the given type...
        if (key == sortKey) {
            // When debugEnabled is set, every change field uses StyleUpDown; otherwise NetChg and
            // PctChg keep the PctChg style and Value gets None. Example: sortKey Value with debug
            // off shows the formatted turnover, style None, with volume passed as the number.
            CellStyle noneStyle = CellStyle.None;
            if (debugEnabled) {
                clrStyle = codeStyle;
            }
            else {
                codeStyle = noneStyle;
            }

            // Set the display value according to the field type
            switch (key) {
            case NetChg:
                value = ValueFormatter.formatByType(QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
                netChg = quote.netChg;
                textStyle = clrStyle;
                break;

            case PctChg:
                value = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                netChg = quote.pctChg;
                textStyle = clrStyle;
                break;
          
            case Value:
                value = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE);
                // The number passed with the turnover text is netChg in debug mode and volume
                // otherwise.
                netChg = (debugEnabled ? quote.netChg : quote.volume);
                textStyle = codeStyle;
                break;
                
            // Reached when sortKey matches a non-change key such as Symbol; the other view then
            // gets empty text and NaN.
            default:
            	value = null;
            	netChg = Double.NaN;
            	textStyle = noneStyle;
            	break;
            }

            if (value == null) {
                // Empty text is passed instead of null so setViewValue always receives a string.
                value = "";
            }
            setViewValue(views.otherView, value, textStyle, netChg, true);
            
        }
    }

	//
	// Display refresh
	//
	public final void refreshAll() {
		this.enabled = false;
		// Set current quote
		Quote2 value = this.quote;
		if (value == null) {
			// A placeholder quote stands in for a missing one, so updateField, which returns early
			// on null, still runs for each column.
			value = new Quote2("");
		}
		
        // Locking columns keeps resetColumns, which locks the same list, from changing it during
        // the loop.
        synchronized (this.columns) {
        	// Process all columns...
            Iterator<AppSettingKey> iterator = this.columns.iterator();
            while (iterator.hasNext()) {
                AppSettingKey key = iterator.next();
                this.updateField(key, value);
            }
        }
		
   		// Posted to the UI thread after all fields are set, with kind 5 and this row.
   		MarketUtils.runOnUiThread(new ViewUpdateTask(5, this));
	}
	
	//
	// Listener / notifier impl.
	//
	@Override
	public final void onChange(ListenerRegistry notifier, AppSettingKey key) {
		// Check notifier...
		if (notifier instanceof Quote2) {
			Quote2 quote = (Quote2)notifier;
			// Notifications from any quote not equal to the attached one are ignored, such as one
			// this row has since dropped.
			if (quote.equals(this.quote)) {
				updateField(key, quote);
			}
		}
	}
	
	//
	// Misc methods
	//
	
	@Override
	public final void applyLanguage(Language language) {
		// Refresh all the texts...
		refreshAll();
	}

	/**
	 * Sizes come from the medium font dimension; in debug mode the exchange and symbol views use
	 * smaller dimensions instead.
	 */
	@Override
	public final void applyFontScale(float fontScale) {
		// Apply the font size...
		float fontSize = 
			MarketUtils.getFontSize(DimenIds.fontsize_medium);
		
		// Apply to all views
		if (views.otherView != null) {
			ColorUtil.setTextSizeCompat(views.otherView, fontSize, true);
		}
		if (views.priceView != null) {
			ColorUtil.setTextSizeCompat(views.priceView, fontSize, true);
		}
		if (views.exchangeView != null) {
			ColorUtil.setTextSizeCompat(views.exchangeView, (debugEnabled ? MarketUtils.getFontSize(DimenIds.fontsize_xxx_small) : fontSize), true);
		}
		if (views.nameView != null) {
			ColorUtil.setTextSizeCompat(views.nameView, fontSize, true);
		}
		if (views.symbolView != null) {
			ColorUtil.setTextSizeCompat(views.symbolView, (debugEnabled ? MarketUtils.getFontSize(DimenIds.fontsize_small) : fontSize), true);
		}
	}
}
