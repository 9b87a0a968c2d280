/*
 * Keeps one labelled row of an account screen in step with a live account object, showing a
 * caption and a formatted value. A caller first inflates either the plain row or the taller panel
 * row. It then binds one of three sources (a cash balance, an account, or an account summary)
 * together with a caption and a setting key. Binding registers the holder as a listener for that
 * key, so later changes arrive in onChange, which redraws the title and value through the render
 * method for that source type. Each render method picks a field and a format by the key's ordinal,
 * and every text update is posted to the activity as a task instead of being written into views
 * here.
 */
package app.milavan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.StringResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;
import app.base2.ChangeListener;

import app.binding.AlertViews;
import app.binding.CellUpdateTask;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;
import app.flags.BitFlags;
import app.order.Account;
import app.order.AccountBalance;
import app.order.AccountSummary;
import app.tasks.ValueTask;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.Locale;

/**
 * One holder per row, reached from the inflated root view through its tag. Because each bind
 * releases its old item before registering a new one, it stays registered with at most one item of
 * each source type at a time.
 */
public final class MilaVanViewHolder implements ChangeListener
{
	public final Activity activity;
	public final ViewGroup container;
	/**
	 * View references for the current layout, filled by inflateRow and read by applyColors.
	 */
	public final AlertViews rowViews;
	/**
	 * Shared screen settings; renderTitle reads the region from it to decide whether a caption
	 * gets a currency suffix.
	 */
	public final ScreenSettings settings;
	//Row layout as ordinal + 1: 1 = cash row, 2 = panel row
	public int state;
	/**
	 * Item currently registered for updates, or null when no account is bound; bindPair releases
	 * the previous one before storing a new one.
	 */
	public Account pairItem;
	/**
	 * Summary currently registered for updates, or null; managed only by bindSummary.
	 */
	public AccountSummary summaryItem;
	/**
	 * Cash balance currently registered for updates, or null; managed only by bindCash.
	 */
	public AccountBalance cashItem;
	public String title;
	/**
	 * Key from the most recent bind call, whichever source type it was. The three bind methods
	 * share this field and title, so a second bind overwrites the first one's key and caption.
	 */
	public AppSettingKey changeKind;
	
	public MilaVanViewHolder(final Activity activity, final ViewGroup container) 
	{
		this.rowViews = new AlertViews(0);
		this.settings = ScreenSettings.getInstance();
		// Starts in the plain-row layout until inflateRow sets the real type.
		this.state = 1;
		this.pairItem = null;
		this.cashItem = null;
		this.summaryItem = null;
		this.title = null;
		this.changeKind = null;
		this.activity = activity;
		this.container = container;
	}

	/**
	 * Builds the row view for the given type, records the type in state, and must run before
	 * applyColors or any render, because those read the views collected here.
	 */
	public final void inflateRow(final int rowType) 
	{ 		
		// Cleared first so that no view from a previously inflated layout survives into the new
		// one.
		rowViews.rootView = null;
		rowViews.separatorView = null;
		rowViews.captionView = null;
		rowViews.valueView = null;

		state = rowType;
		
		final LayoutInflater mInflater = activity.getLayoutInflater();
		switch (BitFlags.ordinal(rowType)) 
		{
    		case 0: {
    			// Inflated without attaching to container: the parent only supplies layout params,
    			// and adding the view is left to the caller.
    			final View row = (ViewGroup)mInflater.inflate(LayoutIds.milavan_row_ctrl, container, false);
    			rowViews.rootView = row;
    			// The plain row has no separator or indicator, so code reading these references
    			// has to accept null.
    			rowViews.separatorView = null;
    			rowViews.indicatorView = null;
	    		rowViews.captionView = (TextView)row.findViewById(ViewIds.lblCap_Key);
	    		rowViews.valueView = (TextView)row.findViewById(ViewIds.lblVal_Val);
	    	    break;
    		}
	    	case 1: {
    			final View row = (ViewGroup)mInflater.inflate(LayoutIds.milavan_panel_row_ctrl, container, false);
    			rowViews.rootView = row;
				// Only the panel layout provides the background, separator and indicator views.
				rowViews.backgroundView = row.findViewById(ViewIds.view_background);
				rowViews.separatorView = row.findViewById(ViewIds.view_Pair_sep);
	    		rowViews.indicatorView = row.findViewById(ViewIds.view_indicator);
	    		rowViews.captionView = (TextView)row.findViewById(ViewIds.lblCap_Key);
	    		rowViews.valueView = (TextView)row.findViewById(ViewIds.lblVal_Val);
				// Panel rows get a fixed height of 35 dp, converted to pixels for the screen
				// density; the null check covers a root that has no layout params.
				final ViewGroup.LayoutParams mLayout = ((ViewGroup)rowViews.rootView).getLayoutParams();
				if (mLayout != null)
				  mLayout.height = MarketUtils.settings.dpToPx(35); 
	    	    break;
	    	}
	    }

		((ViewGroup)rowViews.rootView).setTag(this);
	}
	 
    //Bind account summary changes to ViewHolder
    public final void bindSummary(final AccountSummary item, final String caption, final AppSettingKey index, final boolean init)
    { 
    	// The key and caption are stored before any rendering so that onChange can later redraw
    	// the title with the same caption.
    	changeKind = index;
    	title = caption;
    	
		// Every registration on the old summary is dropped so it stops calling back into a row
		// that now shows something else.
		if (summaryItem != null) {
			summaryItem.unregisterAll(this);
			summaryItem = null;
		}
			
        // A null item or AppSettingKey.None only unbinds: nothing is registered and summaryItem
        // stays null.
        if ((item != null)&&(changeKind != AppSettingKey.None)) {
        	summaryItem = item;
        	summaryItem.register(this, index);
		}
		
		// With init false the row keeps its text until the next change event; with init true, an
		// empty binding renders a blank value in the default style.
		if (init == true) {
			renderTitle(changeKind, title);
			renderSummary(changeKind, summaryItem);
		}
    }

    //Bind accounting pair changes to ViewHolder
    public final void bindPair(final Account item, final String caption, final AppSettingKey index, final boolean init)
    { 
    	// Same release-then-register sequence as bindSummary, applied to the account slot.
    	changeKind = index;
    	title = caption;
    	
		if (pairItem != null) {
			pairItem.unregisterAll(this);
			pairItem = null;
		}
			
        if ((item != null)&&(changeKind != AppSettingKey.None)) {
        	pairItem = item;
        	pairItem.register(this, index);
		}
		
		if (init == true) {
			renderTitle(changeKind, title);
			renderPair(changeKind, pairItem);
		}
    }

    //Bind cash account changes to ViewHolder
    public final void bindCash(final AccountBalance item, final String caption, final AppSettingKey index, final boolean init)
    {
    	// Same release-then-register sequence, applied to the cash balance slot.
    	changeKind = index;
    	title = caption;
    	
		if (cashItem != null) {
			cashItem.unregisterAll(this);
			cashItem = null;
		}
			
        if ((item != null)&&(changeKind != AppSettingKey.None)) {
        	cashItem = item;
        	cashItem.register(this, index);
		}
		
		if (init == true) {
			renderTitle(changeKind, title);
			renderCash(changeKind, cashItem);
		}
    }

	/**
	 * Chooses a summary field and quote format by the key's ordinal, then posts the formatted text
	 * together with the raw number and the style.
	 */
	public final void renderSummary(final AppSettingKey index, final AccountSummary item)
	{
		final String strDef = ""; 
		// Numeric rows all use StyleDownOnly; the date case overrides it with StyleVal.
		CellStyle style = CellStyle.StyleDownOnly;
		// No key or no item clears the value in the default style rather than leaving stale text
		// behind.
		if ((index == AppSettingKey.None)||(item == null)) {
			setValue(strDef, CellStyle.StyleDef, null);
			return;
		}
		
		Double val;
		QuoteField type;
		
		// The switch works on the enum ordinal, so reordering AppSettingKey constants would
		// quietly shift every case onto a different key.
		switch (index.ordinal()) { 
			// This case shows the starting date as text, with no number to style by.
			case 562:  		//AsOf Date of Summary
				String strPL = String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringResIds.LBL_STARTING_DATE), ValueFormatter.formatDate(QuoteField.Date, item.startingDate));
				setValue(strPL, CellStyle.StyleVal, null);
	            return;
			case 563:  	//Total Unrealized P/L
				 val = item.totalUnrealizedPl; 
			     type = QuoteField.TotalUnrealizedPL;
	             break;
			case 564:  	//Total Realized P/L
				 val = item.totalRealizedPl; 
			     type = QuoteField.TotalRealizedPL;
	             break;
			case 565:  	//Total P/L
				 val = item.totalPl; 
			     type = QuoteField.TotalPL;
	             break;
			case 566:  	//Total P/L Percentage
				 val = item.totalPlPct; 
			     type = QuoteField.TotalPLPct;
	             break;
			case 567:  	//Total Fee
				 val = item.accruedFee; 
			     type = QuoteField.TotalFee;
	             break;			
			case 568:  		//Total Cost
				 val = item.accruedCost;  
			     type = QuoteField.TotalCost;
	             break;
			case 569:  		//Total Assets
				 val = item.totalAsset;  
			     type = QuoteField.TotalAsset;
	             break;
			case 570:  		//Total Cash Balance
				 val = item.totalCashBal;  
			     type = QuoteField.TotalCashBalance;
	             break;
			case 571:  		//Total Market Value
				 val = item.totalMarketValue;  
			     type = QuoteField.TotalMarketValue;
	             break;

			// Keys this method does not handle leave the cell untouched; no blank is written.
			default:
				return;
	     }
		
		// Example: for ordinal 565, totalPl is formatted as TotalPL, and the same Double is passed
		// to setValue as the number behind the style.
		setValue(ValueFormatter.formatByType(type, val, Integer.MIN_VALUE), style, val);
	}
	
	/**
	 * Maps a key ordinal to a balance field. Nearly all cases use FormatCashAmount, with
	 * FormatExchgRate for 652 and MarginRatio for 693, while 858 turns the margin state into a
	 * text label.
	 */
	public final void renderCash(final AppSettingKey index, final AccountBalance item)
	{
		final String strDef = ""; 
		CellStyle style = CellStyle.StyleDownOnly;
		if ((index == AppSettingKey.None)||(item == null)) {
			setValue(strDef, CellStyle.StyleDef, null);
			return;
		}
		
		Double val;
		QuoteField type;
		
		switch (index.ordinal()) { 
			case 546:
				 val = item.unrealizedPL;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 558:
				 val = item.realizedPL;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 652:
				 val = item.marginValueUnused; 
			     type = QuoteField.FormatExchgRate;
	             break;
			case 653:
				 val = item.openingBalance; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 654:
				 val = item.closingBalance; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 655:
				 val = item.optionValue; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 656:
				 val = item.dayEquityChange; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 658:
				 val = item.dayCashChange; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 659:
				 val = item.cashBalance; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 660:
				 val = item.cashWithdrawals;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 661:
				 val = item.cashReserved;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 662:
				 val = item.cashSettled;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 663:
				 val = item.cashBalance;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 665:
				 val = item.cashAvailable;
			     type = QuoteField.FormatCashAmount;
	             break;			
			case 666:
				 val = item.marginUsed;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 667:
				 val = item.feeExpense;  
			     type = QuoteField.FormatCashAmount;
	             break;
			case 668:
			     val = item.commissionExpense;
			     type = QuoteField.FormatCashAmount;
		         break;
			case 669:
				 val = item.grossShort;  
			     type = QuoteField.FormatCashAmount;
	             break;
			case 673:
				 val = item.grossLong;  
			     type = QuoteField.FormatCashAmount;
	             break;
			case 674:
				 val = item.cashValueUnused;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 675:
				 val = item.lendingValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 676:
				 val = item.marginRatio;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 680:
				 val = item.marginLimit;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 681:
				 val = item.stockValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 682:
				 val = item.fundValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 683:
				 val = item.availStockMarginValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 685:
				 val = item.purchasingPower;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 686:
				 val = item.longOptions;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 687:
				 val = item.netLong;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 690:
				 val = item.netShort;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 691:
				 val = item.longFutures;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 692:
				 val = item.shortFutures;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 693:
				 val = item.dailyLimit;
			     type = QuoteField.MarginRatio;
	             break;
			case 698:
				 val = item.openPL;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 699:
				 val = item.interestIncome;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 700:
				 val = item.taxExpense;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 701:
				 val = item.realizedGain;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 702:
				 val = item.realizedLoss;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 703:
				 val = item.dividendMargin;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 706:
				 val = item.accruedSDFee;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 707:
				 val = item.pendingForTransferToBank;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 708:
				 val = item.openBalanceFW;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 709:
				 val = item.bankCashBalance;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 711:
				 val = item.bankCashHoldForBuyOrder;
			     type = QuoteField.FormatCashAmount;
	             break;	
			case 712:
				 val = item.dueRecvPay;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 715:
				 val = item.creditLimit;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 716:
				 val = item.intradayBoughtConsideration;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 717:
				 val = item.assetValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 718:
				 val = item.totalDebt;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 719:
				 val = item.buyUnmatch;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 721:
				 val = item.remainDailyCredit;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 722:		//AccruedDividendValue
			     val = item.expectedDividend;
			     type = QuoteField.FormatCashAmount;
			     break;
			case 739:		//AccruedInterestValue
			     val = item.equity;
			     type = QuoteField.FormatCashAmount;
			     break;
			case 740:		//SecurityOptionValue	
			     val = item.excessEquity;
			     type = QuoteField.FormatCashAmount;
			     break;
			case 760:
				 val = item.bankHoldByBroker;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 761:
				 val = item.availCIAT;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 762:
				 val = item.availCIATne;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 850:
				 val = item.balanceBF;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 852:
				 val = item.initialMargin;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 853:
				 val = item.maintainMargin;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 854:
				 val = item.cashIn;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 855:
				 val = item.cashOut;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 858: {          //MarginStatus
				 int st;
				 // the margin status is stored as ordinal + 1
				 switch (BitFlags.ordinal(item.marginState)) {
				    // Example: a marginState whose ordinal comes out as 2 picks the margin-call
				    // label.
				    case 1:
				    	st = StringResIds.LBL_MARGIN_STATUS_NORMAL;
				        break;
				    case 2:
				    	st = StringResIds.LBL_MARGIN_STATUS_MARGINCALL;
				        break;
				    case 3:
				    	st = StringResIds.LBL_MARGIN_STATUS_FSELL;
				        break;
				    // Any other state renders as an empty value rather than a label.
				    default:
				    	st = Integer.MIN_VALUE;
				    	break;
				 }
				 
				 final String strVal = (st != Integer.MIN_VALUE) ? MarketUtils.getStringRes(st) : "";
				 // The status label goes out with the numeric style and a value of 0 instead of a
				 // balance, and returns early so the shared formatting below is skipped.
				 setValue(strVal, style, 0);
	             return;
			}

			default:
				return;
	     }
		
		// Shared tail for every numeric case: format by the chosen QuoteField and hand the raw
		// value along for styling.
		setValue(ValueFormatter.formatByType(type, val, Integer.MIN_VALUE), style, val);
	}

	/**
	 * Drops listener registrations when the holder is collected, choosing the slots by layout:
	 * plain rows release only the cash slot, panel rows release the account and summary slots.
	 * Each call passes null and None with init false, so nothing is registered again and nothing
	 * is rendered.
	 */
	@Override
	public final void finalize() throws Throwable { 
		
    	switch (BitFlags.ordinal(state)) {
		case 0:  
			bindCash(null, "", AppSettingKey.None, false);
			break;
		case 1:
			bindPair(null, "", AppSettingKey.None, false);
			bindSummary(null, "", AppSettingKey.None, false);
			break; 
		}
		
		super.finalize();
	}
	
	/**
	 * Same pattern as renderCash, but for Account fields. Several keys carry text fields that are
	 * posted directly with StyleVal and no number, and 729 and 730 use FormatBuyPower.
	 */
	public final void renderPair(final AppSettingKey index, final Account item)
	{
		final String strDef = ""; 
		CellStyle style = CellStyle.StyleDownOnly;
		if ((index == AppSettingKey.None)||(item == null)) {
			setValue(strDef, CellStyle.StyleDef, null);
			return;
		}
		
		Double val;
		QuoteField type;
		
		// Several of these ordinals also appear in renderCash (546, 558, 680, 739, 740) but read
		// different fields there; the type of the bound item decides which method runs.
		switch (index.ordinal()) { 
			case 546:
				 val = item.excessLiquidity; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 558:
				 val = item.reserveRequirement; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 670:
				 val = item.equityWithLoan; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 677:
				 val = item.dividendAccrued; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 679:
				 val = item.interestAccrued; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 680:
				 val = item.feesAccrued; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 694:
				 // Text fields skip formatting and return early, so the numeric setValue at the
				 // end is never reached for them.
				 setValue(item.productCode, CellStyle.StyleVal, null);
				 return;
			case 695:
				 setValue(item.baseCurrency, CellStyle.StyleVal, null);
				 return;
			case 725:
				 val = item.loanValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 726:
				 val = item.sweepBalance; 
			     type = QuoteField.FormatCashAmount;
	             break;
			// 729 and 730 also get a currency suffix on their captions in renderTitle on HK
			// screens.
			case 729:
				 val = item.maintenanceMargin;  
			     type = QuoteField.FormatBuyPower;
	             break;
			case 730:
				 val = item.equityValue;  
			     type = QuoteField.FormatBuyPower;
	             break;
			case 735:
				 val = item.securitiesValue; 
			     type = QuoteField.FormatCashAmount;
	             break;
			case 738:
				 val = item.grossPositionValue;  
			     type = QuoteField.FormatCashAmount;
	             break;
			case 739:
				 val = item.openOrderValue;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 740:
				 val = item.interestAccrued;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 741:
				 val = item.sma;
			     type = QuoteField.FormatCashAmount;
	             break;			
			case 742:
				 val = item.dayTradesLeft;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 743:
				 val = item.availableFunds;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 745:
				 val = item.taxReserve;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 746:
				 val = item.creditLimit;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 747:
				 val = item.creditLimit;
			     type = QuoteField.FormatCashAmount;
	             break;
			case 748:
				 setValue(item.debtRatio, CellStyle.StyleVal, null);
				 return;
			case 749:
				 setValue(item.statusCode, CellStyle.StyleVal, null);
				 return;
			case 750:
				 setValue(item.routeCode, CellStyle.StyleVal, null);
				 return;
			case 763:
				 val = item.initialMargin;  
			     type = QuoteField.FormatCashAmount;
	             break;
			case 764:
				 val = item.dayTradeBuyingPower;  
			     type = QuoteField.FormatCashAmount;
	             break;

			// Unhandled keys return without touching the cell.
			default:
				return;
	     }
		
		setValue(ValueFormatter.formatByType(type, val, Integer.MIN_VALUE), style, val);
	}

	/**
	 * Builds the caption text and posts it to the activity. Only HK screens with a non-empty
	 * caption add a currency suffix, and only for two key ordinals.
	 */
	public final void renderTitle(final AppSettingKey index, final String text)
	{
		final String name = StringUtils.isEmpty(text) ? "" : text;
		String strText = name;   
		if (!StringUtils.isEmpty(name) && (settings.screenType == Region.HK)) {
			switch (index.ordinal()) {
		          // Example: the caption "Equity" with ordinal 729 on an HK screen becomes "Equity
		          // (HKD)", and with 730 it becomes "Equity (CNY)"; any other key keeps the
		          // caption unchanged.
		          case 729:
		        	strText = String.format(Locale.US, "%s (HKD)", name);
		             break;
		          case 730:
		        	 strText =  String.format(Locale.US, "%s (CNY)", name);
		             break;
		          default:
		        	 break;
		    }
		}
		    
		// The caption is not written to the view here; it travels inside a CellUpdateTask run
		// through MarketUtils against the activity.
		MarketUtils.runOnActivity(new CellUpdateTask(this, 27, strText), activity);
	}

	/**
	 * Applies theme colours by layout. Plain rows get a transparent root background, while panel
	 * rows tint the background, indicator and separator views, each null-checked because
	 * findViewById returns null when an id is absent. The caption colour is set in both layouts.
	 */
	public final void applyColors(final CardColor color)
	{
		// Local copy of the layout ordinal, used to pick the colour scheme for the inflated row
		// type.
		final int state = BitFlags.ordinal(this.state);
		switch (state) {
			case 0: {
			   final View viewRow = (ViewGroup)rowViews.rootView;
			   viewRow.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.TRANSPARANT));
			   break;
			}
			case 1: {
			   View viewBg = (View)rowViews.backgroundView;
			   if (viewBg != null)
				  viewBg.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL));
			   View viewInd = (View)rowViews.indicatorView;
			   if (viewInd != null)
				  viewInd.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_BAR));
			   final View viewSep = (View)rowViews.separatorView;
			   if (viewSep != null)
				   viewSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_SEP));			  
			   break;
					   }
			default: 
				break;
		}
	
	   ((TextView)rowViews.captionView).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
	}

	/**
	 * Every value update funnels through here. The text is normalised to a string and handed, with
	 * the style and the optional number, to a ValueTask run through MarketUtils against the
	 * activity, so render methods never touch views directly.
	 */
	public final void setValue(final String text, final CellStyle cellStyle, final Number colValue) 
	{
		String strText = StringUtils.isEmpty(text) ? "" : text;
		MarketUtils.runOnActivity(new ValueTask(this, strText, cellStyle, colValue, 3), activity);
	}

	//Update row on update event
    @Override
    public final void onChange(final ListenerRegistry item, final AppSettingKey index)
    {
        // Dispatches on the concrete type of the notifying item. The title is redrawn with the
        // changed key because the HK suffix depends on it, while the caption text itself comes
        // from the last bind.
        if (item instanceof AccountBalance) {
        	final AccountBalance acc = (AccountBalance)item;
			renderTitle(index, title);
        	renderCash(index, acc);
        } else if (item instanceof Account) {
        	final Account acc = (Account)item;
			renderTitle(index, title);
        	renderPair(index, acc); 
        } else if (item instanceof AccountSummary) {
        	final AccountSummary acc = (AccountSummary)item;
			renderTitle(index, title);
        	renderSummary(index, acc);
        }
    }
}
