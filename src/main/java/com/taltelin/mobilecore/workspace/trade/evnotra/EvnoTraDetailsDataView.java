/*
 * Shows one PriceRecord as label and value rows (dates, entitlement id, description, market,
 * stock, rate, price and quantities) and keeps them in step with the record. setDataContext drops
 * the old record, rebuilds the specs from getPairs, collects the keys into visibleKeys, rebuilds
 * the rows, subscribes the new record and fills the rows through refreshLayout. It then posts a
 * ViewUpdater for the description's value view on the activity. Later changes arrive through
 * onChange and redraw a single row via updateRow. No case sets a number, so every row carries text
 * and a style only.
 */
package com.taltelin.mobilecore.workspace.trade.evnotra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.order.PriceRecord;
import app.res.StringResIds;
import app.calendar.ViewUpdater;
import app.ui.list.ItemKey;
import app.ui.list.PairDataView;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

public class EvnoTraDetailsDataView extends PairDataView {
	/**
	 * Each non-None key from the row specs appears here once; the list is used both to subscribe
	 * on the record and as the set refreshLayout redraws.
	 */
	public final ArrayList<AppSettingKey> visibleKeys = new ArrayList<AppSettingKey>();		
    public PriceRecord record = null;
    /**
     * False during a full refresh, so no row is pinned then; true afterwards.
     */
    public boolean bindEnabled = false;

	public EvnoTraDetailsDataView(Context context, AttributeSet attrs){
		super(context, attrs);
		leftMargin =5;
	}

	/**
	 * Ten entries; Description passes an extra number, 4, which is also the index given to the
	 * market entry.
	 */
	private ArrayList<ItemKey> getPairs() {
		ArrayList<ItemKey> pairs = new ArrayList<ItemKey>();
		pairs.add(new ItemKey(StringResIds.LBL_FROM, 				AppSettingKey.DateFrom,							 0, false));
		pairs.add(new ItemKey(StringResIds.LBL_TO, 					AppSettingKey.DateTo,                            1, false));
		pairs.add(new ItemKey(StringResIds.LBL_ENTITLEMENT_ID_S, 	AppSettingKey.EntID,                             2, false));
		pairs.add(new ItemKey(StringResIds.LBL_DESCRIPTION, 		AppSettingKey.Description,    3, 4, false));
		pairs.add(new ItemKey(StringResIds.LBL_MARKET,		 		AppSettingKey.Exchange, 	 		 4, false));
		pairs.add(new ItemKey(StringResIds.LBL_STOCK,		 		AppSettingKey.Symbol,	 		 5, false));
		pairs.add(new ItemKey(StringResIds.LBL_SUB_RATE, 			AppSettingKey.Rate,			 6, false));
		pairs.add(new ItemKey(StringResIds.LBL_SUB_PRICE, 			AppSettingKey.Price,	 		 7, false));
		pairs.add(new ItemKey(StringResIds.LBL_EXERCISABLE_QTY, 	AppSettingKey.ExercisableQty,	 8, false));
		pairs.add(new ItemKey(StringResIds.LBL_EXERCISED_QTY, 		AppSettingKey.ExercisedQty,	 	 9, false));

		return pairs;
	}

	@Override
	public final void refreshLayout() {
		// With no record bound, rows are rewritten from a new PriceRecord built with null
		// arguments, so old values are replaced.
		PriceRecord record = this.record != null ? this.record : new PriceRecord(null, null);
		bindEnabled = false;
        for (AppSettingKey key : visibleKeys) {
        	updateRow(key, record);
        }
        bindEnabled = true;
	}

    public void setDataContext(PriceRecord target) {
    	// Detach from the previous record first, so its callbacks stop updating these rows while
    	// they are rebuilt.
    	if (this.record != null) {
	    	this.record.unregisterAll(this);
	    	this.record = null;
		}			
		
		ArrayList<ItemKey> pairs = getPairs();
		
		synchronized(rowSpecs) {
			rowSpecs.clear();
			if (pairs != null && pairs.size() > 0) {
				rowSpecs.addAll(pairs);	
			}
		}
		super.prepareRowSpecs();

		synchronized(visibleKeys) {
			visibleKeys.clear();
			if (rowSpecs.size() > 0) {				
				for (ItemKey item : rowSpecs) {
					if (item.type !=AppSettingKey.None) {
						// The contains check keeps each key once, so it is subscribed and redrawn
						// a single time.
						if (!visibleKeys.contains(item.type))
							visibleKeys.add(item.type);						
					}
				}
			}
		}
		
		// Rows exist before the new record is subscribed and before refreshLayout fills them.
		rebuildRows();
		
	
		if (target != null) {
			this.record = target;
			this.record.registerAll(this, visibleKeys);
		}		
		// Runs for a null target as well, redrawing every row.
		refreshLayout();
		
		TextView uiHead = null;
		// Once the rows are filled, the description's value view is looked up so a ViewUpdater can
		// be run for it on the activity through MarketUtils.runOnActivity.
		ItemKey item = findRowSpec(AppSettingKey.Description);
		if (item != null){
			// the value view of a row sits right after its label view
			Integer viewId = item.id + 1;
			if (valueViews.containsKey(viewId))
				uiHead = (TextView)valueViews.get(viewId);
			// Nothing is posted when the id is missing from valueViews or maps to null.
			if (uiHead != null) {
				MarketUtils.runOnActivity(new ViewUpdater(1, uiHead), activity);
			}
		}
    }

	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey keyField) {
		// Only PriceRecord senders are handled; each callback redraws just the row for the changed
		// key.
		if (sender instanceof PriceRecord) {
			updateRow(keyField, (PriceRecord)sender);
		}
	}
	
	/**
	 * Builds the text and style for one field; value stays null for every key here.
	 */
	public final void updateRow(AppSettingKey key, PriceRecord record) {
		if (record == null || key == AppSettingKey.None) return;
		
		String text = "";
		Number value = null;
		CellStyle style = CellStyle.StyleDef;
		
	    switch (key){	 
	    case Symbol : {
	    	// Symbol and Description show the record's raw strings without formatting.
	    	text = record.stockCode;
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case Price : {
	    	text = ValueFormatter.formatByType(QuoteField.Nominal, record.price, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case Exchange : {
	    	text = ValueFormatter.getMarketName(record.exchange);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
		case EntID : {
			// The remarks text is chosen by the view's current language, with Language.English as
			// the second argument.
			text = record.remarks.getText(currentLanguage, Language.English);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case Description :  {
	    	text = record.suffix;
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case ExercisedQty : {
	    	text = ValueFormatter.formatByType(QuoteField.FormatQty, record.exercisedQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case ExercisableQty : {
	    	text = ValueFormatter.formatByType(QuoteField.FormatQty, record.exercisableQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    // Both dates use formatDate with the same Date field type.
	    case DateFrom : {
	    	text = ValueFormatter.formatDate(QuoteField.Date, record.dateFrom);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case DateTo : {
	    	text = ValueFormatter.formatDate(QuoteField.Date, record.dateTo);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case Rate :
	    // Rate and the record's RateFrom/RateTo keys render the subscription ratio as "from:to", e.g. 1 and 5 give
	    // "1:5"; Locale.US keeps the separator format fixed.
	    case RateFrom :
	    case RateTo : {
	    	String numerator = ValueFormatter.formatByType(QuoteField.FormatSubRatio, record.rateFrom, Integer.MIN_VALUE);
			String denominator = ValueFormatter.formatByType(QuoteField.FormatSubRatio, record.rateTo, Integer.MIN_VALUE);
			// When the record is not valid, the ratio text stays empty even though both parts were
			// formatted.
			if (record.valid)
				text = String.format(Locale.US, "%s:%s", numerator, denominator);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    }	
	    
	    // A key with no row spec writes nothing; isPinned needs both the spec's flag and
	    // bindEnabled.
	    ItemKey row = findRowSpec(key);
		if (row != null){
	    	boolean isPinned = row.isPinned && bindEnabled ? true : false;
			if (row.isIdOnly) {
				setRowValue(key, true, text, style, value, isPinned);
			} else {
				setRowValue(key, false, text, style, value, isPinned);
			}
		}
	}
}
