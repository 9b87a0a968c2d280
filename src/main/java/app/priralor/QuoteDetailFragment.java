/*
 * Shows one quote's detail page: price and change labels, an order queue, two pair views, bid and
 * ask broker code views and a trade log mini view, placed as groups inside a CompositeCtrl.
 * onCreateView looks the views up into the shared HistOrderBookViews holder, and onViewCreated
 * moves the four sections out of the inflated root into the CompositeCtrl. setQuote binds a Quote2
 * by registering this fragment for the keys in fields, and quote notifications reach updateField
 * through onChange, which writes labels or posts ViewRefreshTask and ViewUpdateTask to the UI
 * thread. A symbol that is not bound at once waits in pendingSymbol until onResume, and
 * onAfterStop unbinds the quote.
 */
package app.priralor;

import app.equity.QuoteCache;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Screen;
import app.lang.Language;
import app.model3.Quote;
import app.model3.Quote2;
import app.model4.PositionItem;

import java.math.BigDecimal;
import app.quote.HistOrderBookViews;
import app.flags.FeatureFlags;
import app.quote3.MarketConfig;
import app.quote4.OrderSelectionListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui.refresh.RefreshClickListener;
import app.ui3.StateCallback;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import java.util.ArrayList;

public class QuoteDetailFragment extends BasePageFragment implements StateCallback, OrderSelectionListener {
	
	/**
	 * Holder for every view found in onCreateView; the posted tasks read it too, so each entry may
	 * be null before the view exists or after onDestroyView and is checked before use.
	 */
	public final HistOrderBookViews views;
	/**
	 * Keys this fragment registers for on the bound quote and replays in refreshAll, in the order
	 * resetFields adds them.
	 */
	public final ArrayList fields;
	
	/**
	 * Currently bound quote, null when none; change it only through setQuote so that unregistering
	 * and registering stay paired.
	 */
	public Quote2 quote;
	public String pendingSymbol;
	/**
	 * Order levels shown in the order queue, 5 or 10 depending on the exchange; ViewRefreshTask
	 * also derives the order section height from it.
	 */
	public int rowCount; 
	
	public static final int initialValue = 0;
	
	/**
	 * Compact broker mode is used only when this is true and the quote's exchange is not PM, see
	 * updateBrokerCodes.
	 */
	public boolean brokerCodesEnabled;
	/**
	 * Lets the first setQuote call run even when the new quote equals the current one, so
	 * setQuote(null) with no quote bound still passes null to the views and refreshes them once.
	 */
	public boolean firstBind;

	public QuoteDetailFragment() {
		super();
		views = new HistOrderBookViews();
		fields = new ArrayList();
		quote = null;
		pendingSymbol = null;
		rowCount = 5;
		brokerCodesEnabled = false;
		firstBind = true;
		// Filled here so refreshAll walks the four keys even before any quote is bound.
		resetFields();
	}
	
	@Override
	public final void onDataUpdated() {
		final MarketConfig conf = appDelegate.orderManager;
		final boolean yes = FeatureFlags.isActive();
		// ViewUpdateTask action 0 passes the feature flag value to the CompositeCtrl's
		// postScrollTo, run on the UI thread.
		MarketUtils.runOnUiThread(new ViewUpdateTask(this, yes, 0));
	}

	@Override
	public final void notifyEnabled(Boolean force) {
	}

	@Override
	public final void onExtraData(Object data) {
		// Handled like an object change without the check flag, so a symbol is only stored for
		// binding in onResume.
		onObjectChanged(data, false);
	}

	@Override
	public final void onObjectChanged(Object data, boolean dataCheck) {
		if (data == null)
			return;
		// Only String payloads are used, as a symbol code; any other type is ignored.
		if (data instanceof String) {
			String code = (String) data;
			// With the check flag the symbol is bound and the views refreshed now; without it the
			// symbol waits in pendingSymbol until onResume.
			if (dataCheck) {
				pendingSymbol = code;
				setQuote(QuoteCache.getQuote(code, true));
				refreshAll();
			}
			else
				pendingSymbol = code;
		}
	}

	@Override
	public final void onPageData(Entity data) {
		setLockedState(false);
	}

	@Override
	public final void notifyVisible(Boolean visible) {
		if (visible) {
			dispatchHide(false);
		}
	}

	@Override
	public final void onSettingsChanged(Language language) {
		// Each view is checked first because the language can change before onCreateView or after
		// onDestroyView.
		updateTitleLabel();
		HistOrderBookViews views = this.views;
		if (views.orderQueueView != null)
			((OrderQueueView) views.orderQueueView).updateLabels(language);
		if (views.brokerBidView != null)
			((UCBrokerCodeView) views.brokerBidView).onUpdate();
		if (views.brokerAskView != null)
			((UCBrokerCodeView) views.brokerAskView).onUpdate();
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			hostActivity = (Activity)context;
		}
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onMainEvent(CardColor baseColor) {
		// Applies the new colour to whichever sub-views exist, each through its own update call.
		super.onMainEvent(baseColor);
		final HistOrderBookViews vs = views;
		final OrderQueueView orderQueue = ((OrderQueueView) vs.orderQueueView);
		if (orderQueue != null)
			orderQueue.applyTheme(baseColor);
		final UCBrokerCodeView brokerBid;
		if ((brokerBid = ((UCBrokerCodeView) vs.brokerBidView)) != null)
			brokerBid.onUpdate();
		final UCBrokerCodeView brokerAsk;
		if ((brokerAsk = ((UCBrokerCodeView) vs.brokerAskView)) != null)
			brokerAsk.onUpdate();
		final UCTLogMiniView tlogMini;
		if ((tlogMini = vs.tlogMiniView) != null)
			tlogMini.refreshRows();
		final CompositeCtrl compCtrl;
		if ((compCtrl = ((CompositeCtrl) vs.compositeCtrl)) != null)
			compCtrl.applyBackground();
	}

	@Override
	public final void onOrderSelected(Quote data) {
		if (data == null)
			return;
		final Quote2 quote2 = quote;
		// Nothing opens without a bound quote that has a code.
		if (quote2 == null || StringUtils.isNullOrEmpty(quote2.code))
			return;
		final String code = quote2.code;
		final BigDecimal price;
		if (!StringUtils.isNullOrEmpty(code)) {
			// The chosen order row's price is rounded and sent with the current quote's code to
			// the EquityTicket screen, for example a row from the bid side of the bound symbol.
			price = MarketUtils.roundToDecimal(data.price);
			PositionItem item = new PositionItem();
			item.setItem(code);
			item.price = price;
			dispatchEvent(Screen.EquityTicket, item);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView;
		rootView = inflater.inflate(LayoutIds.tc_priralor_detail_view_ctrl, container, false);
		// The root is kept in titleBar.c so that onViewCreated can detach the section layouts from
		// it.
		titleBar.c = (ViewGroup) rootView;
        
        final CompositeCtrl compCtrl = ((CompositeCtrl) rootView.findViewById(ViewIds.compCtrl));
        
    	// Views are only looked up here; they are moved into the CompositeCtrl and configured in
    	// onViewCreated.
    	final HistOrderBookViews histViews = views;
    	histViews.compositeCtrl = compCtrl;
        final SwipeRefreshLayout refrLayout = ((SwipeRefreshLayout)rootView.findViewById(ViewIds.dragToRefresh));
        
        histViews.refreshLayout = refrLayout;
		histViews.topView = (RelativeLayout) rootView.findViewById(ViewIds.viewTop);
		histViews.orderView = (RelativeLayout) rootView.findViewById(ViewIds.viewOrder);
		histViews.pairView = (RelativeLayout) rootView.findViewById(ViewIds.viewPair);
		histViews.brokerView = (RelativeLayout) rootView.findViewById(ViewIds.viewBroker);
		
		histViews.netChgLabel = (TextView) rootView.findViewById(ViewIds.lblVal_NChg);
		histViews.pctChgLabel = (TextView) rootView.findViewById(ViewIds.lblVal_PChg);
		histViews.priceLabel = (TextView) rootView.findViewById(ViewIds.lblVal_Price);
		
		histViews.expandBrokerButton = (CustImageButton) rootView.findViewById(ViewIds.btn_ExpandBroker);
		histViews.tlogMiniView = (UCTLogMiniView) rootView.findViewById(ViewIds.tlogMiniView);
		histViews.orderQueueView = ((OrderQueueView) rootView.findViewById(ViewIds.orderQueueView));
		histViews.brokerBidView = ((UCBrokerCodeView) rootView.findViewById(ViewIds.viewBrokerBid));
		histViews.brokerAskView = ((UCBrokerCodeView) rootView.findViewById(ViewIds.viewBrokerAsk));
		histViews.pairLeftView = ((QuoteTCPairView) rootView.findViewById(ViewIds.quotePairViewL)); 
		histViews.pairRightView = ((QuoteTCPairView) rootView.findViewById(ViewIds.quotePairViewR));
		
		return rootView;
	}
		
	@Override
	public final void onDestroy() {
        super.onDestroy();
    }

	@Override
    public final void onDestroyView() {
		super.onDestroyView();
		HistOrderBookViews views = this.views;
		CompositeCtrl compCtrl;
		// Drops the CompositeCtrl's fragments and scroll listener and clears the reference, so
		// tasks that run later on the UI thread find null and skip it.
		if ((compCtrl = ((CompositeCtrl) views.compositeCtrl)) != null) {
			compCtrl.removeAllFragments();
			compCtrl.scrollListener = null;
			views.compositeCtrl = null;
		}
	}
    
	@Override
    public final void onBeforeStart() {
	}

	@Override
	public final void onDetach() {
        super.onDetach();
    }

	@Override
	public final void onAfterStop() {
		// Unbinding on stop stops quote notifications while the page is hidden; onResume binds
		// pendingSymbol again.
		setQuote(null);
	}
	
	public final void resetFields() {
		// Clears and refills under the list's own lock with the four default keys.
		synchronized (fields) {
			fields.clear();
			fields.add(AppSettingKey.Symbol);
			fields.add(AppSettingKey.Nominal);
			fields.add(AppSettingKey.PctChg);
			fields.add(AppSettingKey.NetChg);
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	public final void setQuote(Quote2 q2) {
		// After the first bind, passing the quote already bound does nothing, which avoids
		// registering twice and a second full refresh.
		if (!firstBind && quote == q2)
			return;
		firstBind = false;
		// The old quote is unregistered before the new one is registered, so only one quote
		// notifies this fragment at a time.
		if (quote != null) {
			quote.unregisterAll(this);
			quote = null;
		}
		if (q2 != null) {
			quote = q2;
			// The keys are reset before registering, so the new quote is observed for exactly the
			// four default keys.
			resetFields();
			quote.registerAll(this, fields);
		}
		// Each existing view gets the new quote, or null when unbinding, so none of them keeps
		// showing the old quote.
		final HistOrderBookViews histViews = this.views;
		UCTLogMiniView tlogMiniView = histViews.tlogMiniView;
		if (tlogMiniView != null)
			tlogMiniView.setDataContext(quote);
		final OrderQueueView orderQueueView = ((OrderQueueView) histViews.orderQueueView); 
		if (orderQueueView != null)
			orderQueueView.setDataContext(quote);
		final UCBrokerCodeView brokerBid = (UCBrokerCodeView) histViews.brokerBidView;
		if (brokerBid != null)
			brokerBid.setDataContext(quote);
		final UCBrokerCodeView brokerAsk = (UCBrokerCodeView) histViews.brokerAskView;
		if (brokerAsk != null)
			brokerAsk.setDataContext(quote);
		
		final QuoteTCPairView pairLeftView = ((QuoteTCPairView) histViews.pairLeftView);
		if (pairLeftView != null)
			pairLeftView.resetDataContext(quote, 7);
		final QuoteTCPairView pairRightView = ((QuoteTCPairView) histViews.pairRightView);
		if (pairRightView != null)
			pairRightView.resetDataContext(quote, 8);
		// Rewrites every label for the new quote, or from an empty quote when null.
		refreshAll();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Binds the waiting symbol, if any; the refresh runs either way so the labels match the
		// current binding.
		if (!StringUtils.isNullOrEmpty(pendingSymbol))
			setQuote(QuoteCache.getQuote(pendingSymbol, false));
		refreshAll();
		final MarketConfig conf = appDelegate.orderManager;
		final boolean yes = FeatureFlags.isActive();
		MarketUtils.runOnUiThread(new ViewUpdateTask(this, yes, 0));
	}

	public final void updateField(AppSettingKey key, Quote2 data) {
    	// The None key and a null quote are ignored.
    	if (key == AppSettingKey.None || data == null)
    		return;
    	String value;
    	final HistOrderBookViews views = this.views;
		switch (key) {
	    	case Symbol: {
	    		// PM quotes show 5 order levels, all others 10
	    		rowCount = (MarketUtils.getExchange(data.code) == Exchange.PM) ? 5 : 10;
	    		// Action 1 applies the new rowCount to the order queue and action 2 resizes the
	    		// order section from it; both are posted to the UI thread rather than run here.
	    		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 1));
	    		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 2));
	    		// The exchange also decides the broker mode and whether the expand button is
	    		// shown.
	    		updateBrokerCodes();
	    		break;
	    	}
	    	case Nominal: {
	    		value = ValueFormatter.formatByType(QuoteField.Nominal, data.nominal, Integer.MIN_VALUE);
	    		setTextAsync(views.priceLabel, value);
	    		break;
	    	}
	    	case PctChg: {
	    		value = ValueFormatter.formatByType(QuoteField.PctChg, data.pctChg, Integer.MIN_VALUE);
	    		setTextAsync(views.pctChgLabel, value);
	    		break;
	    	}
	    	case NetChg: {
	    		value = ValueFormatter.formatByType(QuoteField.NetChg, data.netChg, Integer.MIN_VALUE);
	    		// A net change update also restyles the percentage and price labels from
	    		// data.netChg, so all three labels follow the net change value rather than their
	    		// own values.
	    		setTextWithStyle(views.netChgLabel, value, CellStyle.UpDownVal, data.netChg);
	    		setTextNumber(views.pctChgLabel, CellStyle.PctChg, data.netChg, false);
	    		setTextNumber(views.priceLabel, CellStyle.UpDownVal, data.netChg, true);
	    		break;
	    	} default:
	    		break;
		}
	}
    
	public final void refreshAll() {
		// Animation stays off while values are replayed; ViewRefreshTask action 0, queued at the
		// end, turns it on again after these updates.
		animateEnabled = false;
		final HistOrderBookViews views = this.views;
		final OrderQueueView orderQueue = ((OrderQueueView) views.orderQueueView);
		if (orderQueue != null)
			orderQueue.onUpdate();
		final QuoteTCPairView pairLeftView = ((QuoteTCPairView) views.pairLeftView);
		if (pairLeftView != null)
			pairLeftView.refreshLayout();
		final QuoteTCPairView pairRightView = ((QuoteTCPairView) views.pairRightView);
		if (pairRightView != null)
			pairRightView.refreshLayout();
		// With no quote bound an empty Quote2 is used, so updateField still runs for each key
		// instead of returning on null.
		final Quote2 quote = (this.quote != null) ? this.quote : new Quote2(null);
		final ArrayList fields = this.fields;
		// The cast holds because resetFields adds only AppSettingKey values.
		for (AppSettingKey key : (ArrayList<AppSettingKey>) fields) {
			updateField(key, quote);
		}
		MarketUtils.runOnUiThread(new ViewRefreshTask(this, 0));
	}
	
	@Override
	public final void onChange(ListenerRegistry observed, AppSettingKey key) {
		// Only Quote2 sources are handled; the key chooses which label or layout is updated.
		if (observed instanceof Quote2)
			updateField(key, (Quote2) observed);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	public final void updateBrokerCodes() {
		final Quote2 quote2;
		// With no quote bound the exchange is looked up for a null code.
		final Exchange exg = MarketUtils.getExchange((quote2 = quote) != null ? quote2.code : null); 
		// PM quotes hide the expand button and never use compact mode; for other exchanges compact
		// mode follows brokerCodesEnabled.
		boolean hidden = (exg == Exchange.PM);
		boolean compactMode = (!hidden && brokerCodesEnabled); 
		final HistOrderBookViews views = this.views;
		final UCBrokerCodeView brokerBid, brokerAsk;
		if ((brokerBid = ((UCBrokerCodeView) views.brokerBidView)) != null)
			brokerBid.setCompactMode(compactMode);
		if ((brokerAsk = ((UCBrokerCodeView) views.brokerAskView)) != null)
			brokerAsk.setCompactMode(compactMode);
		// ViewUpdateTask action 1 makes the expand button INVISIBLE when hidden is true and
		// VISIBLE otherwise.
		MarketUtils.runOnUiThread(new ViewUpdateTask(this, hidden, 1));
	}
		
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final HistOrderBookViews histViews = this.views;
		CustImageButton expandBrokerButton;
		if ((expandBrokerButton = histViews.expandBrokerButton) != null) {
			expandBrokerButton.setOnClickListener(new RefreshClickListener(15, this));
		}
						
		RelativeLayout topView = histViews.topView;
		android.support.v4.media.EightViewSlots titleBar = this.titleBar;		
		if (topView != null) {
			// The four sections are removed from the inflated root first, because a view with a
			// parent cannot be added to another group.
			final ViewGroup parent = (ViewGroup) titleBar.c;
			parent.removeView(topView);
		}
		RelativeLayout orderView;
		if ((orderView = histViews.orderView) != null) {
			final ViewGroup parent = (ViewGroup) titleBar.c;
			parent.removeView(orderView);
		}
		RelativeLayout pairView; 
		if ((pairView = histViews.pairView) != null) {
			final ViewGroup parent = (ViewGroup) titleBar.c;
			parent.removeView(pairView);
		}
		RelativeLayout brokerView; 
		if ((brokerView = histViews.brokerView) != null) {
			final ViewGroup parent = (ViewGroup) titleBar.c;
			parent.removeView(brokerView);
		}
				
		CompositeCtrl compCtrl;
		if ((compCtrl = ((CompositeCtrl) histViews.compositeCtrl)) != null) {
			// The CompositeCtrl gets the fragment manager, the pull-to-refresh layout and this
			// fragment as scroll listener before any group is added.
			compCtrl.setFragmentManager(getFragmentManager());
			compCtrl.stretchLast = false;
            compCtrl.setRefreshLayout(histViews.refreshLayout, true);
            compCtrl.scrollListener = this;
		}
		
		// Sections are added in this order: top, order, pair, broker.
		if (topView != null) compCtrl.addGroup(topView);
		
		if (orderView != null) compCtrl.addGroup(orderView);
		if (pairView != null) compCtrl.addGroup(pairView);
		if (brokerView != null) compCtrl.addGroup(brokerView);
		
		final OrderQueueView orderQueue = ((OrderQueueView) histViews.orderQueueView);
		
		if (orderQueue != null) {
			// The queue is set up with trading enabled by isTradingUser, the current rowCount (5
			// from the constructor) and this fragment, an OrderSelectionListener, as owner.
			orderQueue.embedded = true;
			final MarketConfig conf = appDelegate.orderManager;
			final boolean yes = conf.isTradingUser();
			orderQueue.setTradingEnabled(yes);
			orderQueue.setLayoutOptions(rowCount, true, false);
			orderQueue.owner = this;
		} 
		// The first setQuote passes the firstBind check even with null, giving each view a null
		// context and running refreshAll.
		setQuote(null);
		if (compCtrl != null)
			compCtrl.syncFragments();
	}
}
