/*
 * Shows a stock holding as label and value rows and keeps those rows in step with the holding.
 * setDataContext is the entry point. It detaches from any previous Holding, loads the fixed specs
 * from getPairs into the inherited rowSpecs, derives visibleKeys from them, rebuilds the rows,
 * subscribes the new Holding for those keys and then fills every row through refreshLayout. After
 * that, each change the Holding reports comes in through onChange and redraws only that key's row
 * via updateRow, the same method refreshLayout calls once per key. bindEnabled is false during a
 * full refresh and true afterwards, and updateRow reads it to decide whether a row is pinned.
 */
package com.taltelin.mobilecore.workspace.trade.caldalio;

import android.content.Context;
import android.util.AttributeSet;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.order.Holding;
import app.res.StringResIds;
import app.ui.list.ItemKey;
import app.ui.list.PairDataView;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public class CaldaLioDetailsDataView extends PairDataView {
	/**
	 * Holds each non-None row key once, in row order; it is the key set subscribed on the Holding
	 * and the list refreshLayout walks, so a key absent here is never redrawn by a full refresh.
	 */
	public final ArrayList<AppSettingKey> visibleKeys = new ArrayList<AppSettingKey>();		
    /**
     * Null until setDataContext receives a non-null target, and reset to null whenever the context
     * is replaced.
     */
    public Holding holding = null;
    /**
     * Stays false while refreshLayout redraws every row, so updateRow passes isPinned as false
     * then; it is true once a refresh has finished, so later single-field updates honour a row's
     * pinned flag.
     */
    public boolean bindEnabled = false;

	public CaldaLioDetailsDataView(Context context, AttributeSet attrs){
		super(context, attrs);
		leftMargin =5;
	}

	/**
	 * Builds a fresh list on each call; each entry pairs a label resource with the key whose value
	 * fills it, and the number is the row index.
	 */
	private ArrayList<ItemKey> getPairs() {
		ArrayList<ItemKey> pairs = new ArrayList<ItemKey>();	
		pairs.add(new ItemKey(StringResIds.LBL_SELLABLE_QTY,		AppSettingKey.AvailQty, 	 		 0, false)); 
		pairs.add(new ItemKey(StringResIds.LBL_RECEIVING_QTY,		AppSettingKey.ReceivingQty,		 1, false));  
		pairs.add(new ItemKey(StringResIds.LBL_ONHOLD_QTY,			AppSettingKey.OnHoldQty, 	 	 2, false));
		pairs.add(new ItemKey(StringResIds.LBL_MARKET_PRICE,        AppSettingKey.MarketPrice,   	 3, false)); 
		// The change flag has no label of its own and reuses index 3, the market price entry;
		// updateRow gives both keys the same text, value and style.
		pairs.add(new ItemKey(AppSettingKey.PriceChgFlag,           3, false)); 
		pairs.add(new ItemKey(StringResIds.LBL_MARKET_VALUE, 		AppSettingKey.MarketValue, 		 4, false)); 
		pairs.add(new ItemKey(StringResIds.LBL_UNREALIZED_PL,		AppSettingKey.UnrealizedPL, 	 5, false)); 
		pairs.add(new ItemKey(StringResIds.LBL_UNREALIZED_PL_PCT,	AppSettingKey.UnrealizedPLPct,	 6, false));
		pairs.add(new ItemKey(StringResIds.LBL_WEIGHT,              AppSettingKey.Weight, 			 7, false));
		pairs.add(new ItemKey(StringResIds.LBL_AVG_BOUGHT_PRICE,	AppSettingKey.AvgBoughtPrice,    8, false));
		pairs.add(new ItemKey(StringResIds.LBL_TOTAL_BOUGHT_QTY,	AppSettingKey.TotalBoughtQty, 	 9, false));
		pairs.add(new ItemKey(StringResIds.LBL_TOTAL_BOUGHT_CONSIDERATION,	AppSettingKey.TotalBoughtConsideration,	 10, false));
		pairs.add(new ItemKey(StringResIds.LBL_BOUGHT_FEE,    		AppSettingKey.BoughtFee, 	 	 11, false));
		pairs.add(new ItemKey(StringResIds.LBL_TOTAL_SOLD_QTY,		AppSettingKey.TotalSoldQty, 	 12, false));
		pairs.add(new ItemKey(StringResIds.LBL_TOTAL_SOLD_CONSIDERATION,	AppSettingKey.TotalSoldConsideration,    13, false));
		pairs.add(new ItemKey(StringResIds.LBL_AVG_SOLD_PRICE,		AppSettingKey.AvgSoldPrice, 	 14, false));
		pairs.add(new ItemKey(StringResIds.LBL_SOLD_FEE,            AppSettingKey.SoldFee,     		 15, false)); 

		pairs.add(new ItemKey(StringResIds.LBL_CASH_DIVIDEND, 		AppSettingKey.CashDividend, 	 16, false)); 
		pairs.add(new ItemKey(StringResIds.LBL_REALIZED_PL,			AppSettingKey.RealizedPL, 	     17, false));
		return pairs;
	}

	@Override
	public final void refreshLayout() {
		// With no holding bound, rows are still rewritten from a new Holding built with null
		// arguments, so values from a detached holding are replaced.
		Holding holding = this.holding != null ? this.holding : new Holding(null, null);
		bindEnabled = false;
        for (AppSettingKey key : visibleKeys) {
        	updateRow(key, holding);
        }
        bindEnabled = true;
	}

    /**
     * Can be called again to switch holdings, or with null to detach; in both cases the specs are
     * rebuilt and every row is redrawn.
     */
    public void setDataContext(Holding target) {
		// Unsubscribe first so the previous holding's change callbacks stop reaching this view
		// before its rows are rebuilt.
		if (this.holding != null) {
	    	this.holding.unregisterAll(this);
	    	this.holding = null;
		}			
		
		ArrayList<ItemKey> pairs = getPairs();
		
		// Specs are replaced wholesale under their lock; if getPairs gives nothing, rowSpecs is
		// simply left empty.
		synchronized(rowSpecs) {
			rowSpecs.clear();
			if (pairs != null && pairs.size() > 0) {
				rowSpecs.addAll(pairs);	
			}
		}
		// prepareRowSpecs runs after the new specs are in place and before visibleKeys is read
		// back from them.
		super.prepareRowSpecs();

		synchronized(visibleKeys) {
			visibleKeys.clear();
			if (rowSpecs.size() > 0) {				
				for (ItemKey item : rowSpecs) {
					if (item.type !=AppSettingKey.None) {
						// The contains check keeps each key once, so a key used by two rows is
						// subscribed and redrawn a single time.
						if (!visibleKeys.contains(item.type))
							visibleKeys.add(item.type);						
					}
				}
			}
		}
		
		// Rows are rebuilt before subscribing, so callbacks from the new holding look up the
		// current row specs.
		rebuildRows();
		
	
		if (target != null) {
			this.holding = target;			
			this.holding.registerAll(this, visibleKeys);
		}		
		// Runs even when target is null, so the rows are always redrawn after a context change.
		refreshLayout();
    }

	@Override
	public final void onChange(ListenerRegistry sender, AppSettingKey keyField) {
		if (sender instanceof Holding)
			updateRow(keyField, (Holding)sender);
	}
	
	/**
	 * Formats one field of the holding into text, an optional number and a cell style, then writes
	 * them into the row registered for the key.
	 */
	public final void updateRow(AppSettingKey key, Holding holding) {
		// None marks a spec without a field; with a null holding the row is left as it is.
		if (holding == null || key == AppSettingKey.None) return;
		
		// Defaults kept for any key the switch does not handle: empty text, no value and StyleDef.
		String text = "";
		Number value = null;
		CellStyle style = CellStyle.StyleDef;
		
	    switch (key){	
	    case AvailQty: {
	    	// Each case formats its field with a QuoteField type; StyleVal rows leave value null,
	    	// while every StyleUpDown or StyleDownOnly row also passes a number.
	    	text = ValueFormatter.formatByType(QuoteField.FormatSellableQty, holding.availQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }			    
	    case ReceivingQty: {
	    	text = ValueFormatter.formatByType(QuoteField.ReceivingQty, holding.receivingQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case OnHoldQty : {
	    	text = ValueFormatter.formatByType(QuoteField.OnHoldQty, holding.onHoldQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    // Both keys show the formatted market price, with the price change flag as the value that
	    // goes with StyleUpDown.
	    case MarketPrice :
	    case PriceChgFlag : {
	    	text = ValueFormatter.formatByType(QuoteField.MarketPrice, holding.marketPrice, Integer.MIN_VALUE);
	    	value = holding.priceChgFlag;
	    	style = CellStyle.StyleUpDown;
	    	break;
	    }
		case MarketValue : {
			// Market value is formatted with the Turnover field type.
			text = ValueFormatter.formatByType(QuoteField.Turnover, holding.marketValue, Integer.MIN_VALUE);
	    	value = holding.marketValue;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case UnrealizedPL :  {
	    	text = ValueFormatter.formatByType(QuoteField.UnrealizedPL, holding.unrealizedPl, Integer.MIN_VALUE);
	    	value = holding.unrealizedPl;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case UnrealizedPLPct : {
	    	text = ValueFormatter.formatByType(QuoteField.UnrealizedPLPct, holding.unrealizedPlPct, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
			break;
	    }
	    case Weight : {
	    	text = ValueFormatter.formatByType(QuoteField.Weight, holding.weight, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case AvgBoughtPrice : {
	    	text = ValueFormatter.formatByType(QuoteField.AvgBoughtPrice, holding.avgBoughtPrice, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case TotalBoughtQty : {
	    	text = ValueFormatter.formatByType(QuoteField.TotalBoughtQty, holding.totalBoughtQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case TotalBoughtConsideration : {
	    	text = ValueFormatter.formatByType(QuoteField.TotalBoughtConsideration, holding.totalBoughtConsideration, Integer.MIN_VALUE);
	    	value = holding.totalBoughtConsideration;;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case BoughtFee : {
	    	text = ValueFormatter.formatByType(QuoteField.BoughtFee, holding.boughtFee, Integer.MIN_VALUE);
	    	value = holding.boughtFee;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case TotalSoldQty : {
	    	text = ValueFormatter.formatByType(QuoteField.TotalSoldQty, holding.totalSoldQty, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case TotalSoldConsideration : {
	    	text = ValueFormatter.formatByType(QuoteField.TotalSoldConsideration, holding.totalSoldConsideration, Integer.MIN_VALUE);
	    	value = holding.totalSoldConsideration;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case AvgSoldPrice : {
	    	text = ValueFormatter.formatByType(QuoteField.AvgSoldPrice, holding.avgSoldPrice, Integer.MIN_VALUE);
	    	style = CellStyle.StyleVal;
	    	break;
	    }
	    case SoldFee : {
	    	text = ValueFormatter.formatByType(QuoteField.SoldFee, holding.soldFee, Integer.MIN_VALUE);
	    	value = holding.soldFee;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case CashDividend : {
	    	text = ValueFormatter.formatByType(QuoteField.CashDividend, holding.cashDividend, Integer.MIN_VALUE);
	    	value = holding.cashDividend;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    case RealizedPL : {
	    	text = ValueFormatter.formatByType(QuoteField.RealizedPL, holding.realizedPl, Integer.MIN_VALUE);
	    	value = holding.realizedPl;
			style = CellStyle.StyleDownOnly;
	    	break;
	    }
	    }	
	    	    
	    // A key with no row spec is formatted, but nothing is written.
	    ItemKey row = findRowSpec(key);
		if (row != null){
	    	// A row is pinned only when its spec asks for it and no full refresh is running.
	    	boolean isPinned = row.isPinned && bindEnabled ? true : false;
			// The two branches differ only in the second argument, which always equals
			// row.isIdOnly.
			if (row.isIdOnly) {
				setRowValue(key, true, text, style, value, isPinned);
			} else {
				setRowValue(key, false, text, style, value, isPinned);
			}
		}
	}
}
