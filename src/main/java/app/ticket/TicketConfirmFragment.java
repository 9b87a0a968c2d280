/*
 * Shows an order for confirmation as a sectioned table and keeps it in step with incoming trade
 * messages. onLocalData stores the order (Session) and the balance (Sample). buildSections turns
 * the stored order into label rows and copies them into the adapter. pushOrderToAdapter hands the
 * adapter the order, its charges, the balance and the order's fees. The adapter exists only after
 * onViewCreated finds the table, so messages that arrive earlier reach the table only on a later
 * rebuild or push. Theme and settings events post a TicketRefreshTask that rebuilds the sections
 * and the confirm button on the host activity.
 */
package app.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.binding.ButtonHolder;
import app.data.Entity;
import app.data.Sample;
import app.data.Session;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.order.Individual;
import app.order.PriceQuote;
import app.orderqueue.ClickHandler;
import app.quotelist.QuoteListAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.table.TableScrollTask;
import app.text.StringUtils;
import app.ui.refresh.ViewRefreshTask;
import app.util.MarketUtils;
import app.lang.Language;

public class TicketConfirmFragment extends BasePageFragment {
    public static final int DEFAULT_MODE = 0;
    
    public TicketFragment tableHolder = null;
	public final ButtonHolder confirmButtonHolder = new ButtonHolder(this, 0);
	/**
	 * Row descriptors per section, replaced as a whole under this list's lock by buildSections.
	 */
	public final ArrayList<ArrayList<TicketItem>> sections = new ArrayList<ArrayList<TicketItem>>();
	public TableBaseView tableView = null;
	public QuoteListAdapter adapter = null;
	/**
	 * Last order received; while it is null, buildSections emits only the fixed rows and the
	 * charges header.
	 */
	public Session order = null;
	public Sample orderBalance = null;
    /**
     * Result of tradeData.getOrAddClient for the order's title, given to the adapter as its
     * footer.
     */
    public Individual charges = null;
    /**
     * Chooses the buy or sell art and text for the confirm button in updateConfirmButton.
     */
    public boolean isBuy = true;
    
	@Override
	public final void onMainEvent(CardColor eventId) {
		super.onMainEvent(eventId);

		// The table view is null before onCreateView runs or when the layout has no such view, so
		// the theme is applied only when it is present.
		if (this.tableView != null) {
			this.tableView.applyTheme(eventId);
		}
		
		// Mode 1 falls to the task's default branch, which runs the same rebuild as mode 0.
		MarketUtils.runOnActivity(new TicketRefreshTask(this, 1), hostActivity);
	}
	
    @Override
    public final void onSettingsChanged(Language status) {
        updateTitleLabel();
        
        if (this.tableView != null) {
            this.tableView.applyLanguage(status);
        }
        MarketUtils.runOnActivity(new TicketRefreshTask(this, 0), hostActivity);
    }
    
	@Override
	public final void onLocalData(final Entity entity) {
		// Both replies are trade messages: the order confirmation (Session) and the buying power
		// (Sample, which is not a Resource).
		if (!(entity instanceof app.data.Message)) {
			return;
		}
		
		app.data.Message data = (app.data.Message) entity;
		
		// Cases are ordinals of the resource type
		switch (data.actionType.ordinal()) {
		// Session reply: the charges are looked up first, so pushOrderToAdapter hands the adapter
		// the footer for this order after buildSections has rebuilt the rows from it.
		case 8: {
			if (data instanceof Session) {
				this.order = (Session) data;
				
				final String password = this.order.title;
				this.charges = tradeData.getOrAddClient(password, false);
				
				buildSections();
				pushOrderToAdapter();
				updateConfirmButton();
			}
			break;
		}
		// Balance reply: only the adapter is refreshed, since buildSections reads just the order
		// and its fees, not the balance.
		case 38: {
			if (data instanceof Sample) {
				this.orderBalance = (Sample) data;
				
				pushOrderToAdapter();
			}
			break;
		}
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//---------------------------------------------------------------------------------
		// Inflate layout
		//---------------------------------------------------------------------------------
		View layout = inflater.inflate(LayoutIds.ticket_confirm_view_ctrl, container, false);
		// The button is kept in the holder, and onViewCreated reads it from there to attach the
		// click handler.
		confirmButtonHolder.button = (Button) layout.findViewById(ViewIds.btn_Confirm);
		this.tableView = (TableBaseView) layout.findViewById(ViewIds.view_TableContent);
		
		return layout;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (this.tableView != null) {
			MarketUtils.runOnActivity(new TableScrollTask(this.tableView, true, 0), this.tableView.activity);

			// The adapter is created only when the table exists; without it, pushOrderToAdapter
			// and the adapter half of buildSections do nothing.
			adapter = new QuoteListAdapter(hostActivity, this.tableView.views.listView, 1);
			this.tableView.setAdapter(adapter);
		}
		
		View confirmButton = (Button) confirmButtonHolder.button;
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new ClickHandler(2, this));
		}
	}
    
    @Override
    public final void onAttach(Context context) {
    	super.onAttach(context);
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		// Drops the parent-screen reference before the framework detaches, so this fragment does
		// not hold it afterwards.
		this.tableHolder = null;
		super.onDetach();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Quotes replace any earlier ones, so pushing the same order twice does not duplicate them in
	 * the adapter.
	 */
	public final void pushOrderToAdapter() {
		// Header, footer and balance are assigned even when null, so a missing order or balance
		// clears what the adapter showed before.
		if (this.adapter != null) {
			this.adapter.header = this.order;
			this.adapter.footer = this.charges;
			this.adapter.balance = this.orderBalance;
			if (this.order != null) {
				// The item list is swapped under its own lock, so code that locks the same list
				// does not see it cleared but not yet refilled.
				synchronized (this.adapter.items) {
					this.adapter.items.clear();
					// header was just set to the non-null order, so the cast holds and the items
					// become that order's fees.
					this.adapter.items.addAll(((Session) this.adapter.header).fees);
				}
			}
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public final void buildSections() {
        // Sections are built in local lists and swapped into the shared field only at the end,
        // which keeps the locked region short.
        final ArrayList<TicketItem> orderSection = new ArrayList<TicketItem>();
        final ArrayList<TicketItem> estimatedSection = new ArrayList<TicketItem>();
        final ArrayList<TicketItem> disclaimerSection = new ArrayList<TicketItem>();

        if (this.order != null) {
        	MarketUtils.isFund(this.order.symbol);
        }
        
        //---------------------------------------------------------------------------------
        // Section 1: Main block
        //---------------------------------------------------------------------------------
        orderSection.add(new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_CONSIDERATION), AppSettingKey.Consideration, 1));
        
        // Set once one of the two special order-type codes has added its rows; it suppresses the
        // plain Price row.
        boolean foundAlt = false;
		
		if (this.order != null) {
			if (!StringUtils.isEmpty(this.order.orderType)) {
				// For code "212", trigger-price and initial-lower-limit rows replace the price
				// row, giving Consideration, TriggerPrice, InitialLowerLimit, Qty, OrderType,
				// Validity (6 rows).
				boolean t = this.order.orderType.equals("212");
				if (t) {
					foundAlt = true;
					
					orderSection.add(new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_TRIGGER_PRICE), AppSettingKey.TriggerPrice, 1));
					
	        		TicketItem alt = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_INITIAL_LOWER_LIMIT), AppSettingKey.InitialLowerLimit, 1);
	        		orderSection.add(alt);
				}
			}
		}
		
		// Checked only when "212" did not match; code "211" gives Consideration, StopGain,
		// StopLoss, LowerLimit, Qty, OrderType, Validity (7 rows).
		if (foundAlt == false && this.order != null) {
			if (!StringUtils.isEmpty(this.order.orderType)) {
				boolean t = this.order.orderType.equals("211");
				if (t) {
					foundAlt = true;
					
					orderSection.add(new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_STOP_GAIN), AppSettingKey.StopGain, 1));
					orderSection.add(new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_STOP_LOSS), AppSettingKey.StopLoss, 1));
					
					TicketItem alt = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_LOWER_LIMIT), AppSettingKey.LowerLimit, 1);
					orderSection.add(alt);
				}
			}
		}
        
		// Any other code, an empty code or no order at all yields the 5-row form: Consideration,
		// Price, Qty, OrderType, Validity.
		if (foundAlt == false) {
			TicketItem item = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_PRICE), AppSettingKey.Price, 1);
			orderSection.add(item);
		}
        
        TicketItem qtyItem = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_QTY), AppSettingKey.Qty, 1);
        orderSection.add(qtyItem);
        
        TicketItem oTypeItem = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_ORDER_TYPE), AppSettingKey.OrderType, 1);
        orderSection.add(oTypeItem);
        
        orderSection.add(new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_VALIDITY), AppSettingKey.Validity, 1));
        
        //---------------------------------------------------------------------------------
        // (1) Estimated charges block
        //---------------------------------------------------------------------------------
        TicketItem estHead = new TicketItem(MarketUtils.getStringRes(StringResIds.LBL_EST_CHARGES), AppSettingKey.EstCharges, 1);
        // The charges header is added unconditionally, so this section is never empty and always
        // follows the order section.
        estimatedSection.add(estHead);
        
		if (this.order != null) {
    		// Iterates a copy of the fee list and adds one row per fee; with two fees the section
    		// has 3 rows.
    		ArrayList<PriceQuote> quotes = new ArrayList<PriceQuote>(this.order.fees);
    		int size = quotes.size();
    		
    		if (size > 0) {
    			for (PriceQuote next : quotes) {
    				// The label comes from the fee's localized name in the current language, with
    				// English passed as the second choice; an empty result falls back to the
    				// string resource whose id the fee carries in sequence.
    				String desc = next.name.getText(settings.language, Language.English);
    				if (StringUtils.isEmpty(desc)) {
    					desc = MarketUtils.getStringRes(next.sequence);
    				}
    				// Every fee row spans 4 columns and uses the Total key, unlike the
    				// single-column order rows.
    				TicketItem item = new TicketItem(desc, AppSettingKey.Total, 4);
    				estimatedSection.add(item);
    			}
    		}
		}
        
        //---------------------------------------------------------------------------------
        // Construct result
        //---------------------------------------------------------------------------------
        synchronized (this.sections) {
        	this.sections.clear();
        	
        	// Empty sections are left out, so the table shows no blank section.
        	if (orderSection.size() > 0) {
        		this.sections.add(orderSection);
        	}
        	
        	if (estimatedSection.size() > 0) {
        		this.sections.add(estimatedSection);
        	}
        	
        	if (disclaimerSection.size() > 0) {
        		this.sections.add(disclaimerSection);
        	}
        }
        
		if (this.adapter != null) {
			// The adapter receives the same inner lists, not copies, so a later change to one
			// section list shows in both.
			ArrayList<ArrayList<TicketItem>> rows = this.sections;
			synchronized (this.adapter.sections) {
				this.adapter.sections.clear();
				if (rows != null && rows.size() > 0) {
					this.adapter.sections.addAll(rows);
				}
			}
			
			// Count all rows over the sections
			this.adapter.count = 0;
			// count is the total number of rows over all sections; with the 5-row order section
			// and two fees it is 5 + 3 = 8.
			synchronized (this.adapter.sections) {
				for (ArrayList section : (ArrayList<ArrayList>) this.adapter.sections) {
					this.adapter.count += section.size();
				}
			}
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public final void updateConfirmButton() {
		// Both the background and the label follow isBuy; the change is posted to the host
		// activity rather than applied here.
		final int BackgroundResId = this.isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell;
		final int ButtonTextId = this.isBuy ? StringResIds.BTN_BUY_CONFIRM : StringResIds.BTN_SELL_CONFIRM;
		
		MarketUtils.runOnActivity(new ViewRefreshTask(this, BackgroundResId, ButtonTextId, 19), hostActivity);
	}
}
