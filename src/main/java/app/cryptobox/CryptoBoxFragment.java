package app.cryptobox;

import app.equity.QuoteCache;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.k_2;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePageFragment;

import app.base2.ListenerRegistry;

import app.data.Entity;
import app.data.Queue2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ChartPeriod;
import app.enums.Exchange;
import app.enums.Screen;

import app.flags.BitFlags;

import app.layout.DateUtils;

import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;

import app.lang.Language;

import app.model3.Quote2;

import app.model4.ModelBase;
import app.model4.PositionItem;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.session2.TaskRunner;

import app.text.StringUtils;

import app.quote3.MarketConfig;

import app.ui.refresh.CollectionHolder;

import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CryptoBox fragment — hosts a collection view showing live crypto quotes
 * for the symbols of the ".SEL.CCG" list.
 *
 * <p><b>Symbol list:</b></p>
 * {@link #selectCryptoGroup()} requests ".SEL.CCG". When its response arrives in
 * {@link #onPageData}, the list quote is bound via {@link #setQuote}, and its RicList
 * is applied by {@link #applyQuoteUpdate}.</p>
 *
 * <p><b>Cache:</b></p>
 * Tick history is stored in {@link #tickCache} keyed by symbol. {@link #onPageData}
 * routes per-symbol tick data to the corresponding {@code TickHistory} object.
 * CryptoBoxCell registers on {@code TickHistory} events to update its mini-chart.</p>
 *
 * <p><b>History loading:</b></p>
 * {@link #pendingSymbols} is a queue of symbols still awaiting tick history.
 * {@link #processPending()} dequeues the next symbol and sends a 1-minute chart request.</p>
 */
public class CryptoBoxFragment extends BasePageFragment implements CollectionCallbacks
{
	public final CollectionHolder listHolder = new CollectionHolder();
	/**
	 * Maps a symbol to its TickHistory; entries are added but never removed, so cells for the same
	 * symbol share one instance.
	 */
	public final ConcurrentHashMap tickCache = new ConcurrentHashMap();

	/**
	 * Settings keys watched on the list quote (only RicList).
	 */
	public final ArrayList ricList = new ArrayList();

	/**
	 * Queue of symbols waiting for tick history data.
	 * Drained one at a time by processPending().
	 */
	public final ArrayList pendingSymbols = new ArrayList();

	/**
	 * Cleared when the pending queue runs empty or is reset.
	 */
	public boolean busy = false;

	/**
	 * Passed to buildKey when the chart request key is made.
	 */
	public final boolean useCache = true;
	public Date lastRefresh = null;
	public Timer refreshTimer = null;
	public Quote2 currentQuote = null;

	/**
	 * Fills the watched key list with the "RicList" key.
	 */
	public CryptoBoxFragment()
	{
		resetRicList();
	}

	/**
	 * Binds the Quote2 and the cached TickHistory of the symbol at the given index
	 * to the cell. Indices beyond the selected codes bind nothing.
	 */
	@Override
	public final void bindItem(UICollectionView collected, BaseItemHolder item, int position)
	{
		CryptoBoxCell cell = item instanceof CryptoBoxCell ? (CryptoBoxCell) item : null;
		// The count check keeps an index past the list from reaching getSelectedCode.
		String symbol = position < getSelectedCodes().size() ? getSelectedCode(position) : null;
		if (!StringUtils.isEmpty(symbol))
		{
			// Passing true to getQuote here, unlike the false used in the tap and list handlers.
			Quote2 quote = QuoteCache.getQuote(symbol, true);
			TickHistory ticks = (TickHistory) tickCache.get(symbol);
			if (cell != null)
			{
				cell.bindQuote(quote);
				cell.bindTicks(ticks);
			}
		}
	}

	/**
	 * Tap handler, only active when a crypto account exists.
	 * <ol>
	 *   <li>Resolves the symbol from the list index.</li>
	 *   <li>Gets its Quote2 from the quote cache.</li>
	 *   <li>Builds a PositionItem pre-filled with the symbol and last price.</li>
	 *   <li>Dispatches {@link Screen#EquityTicket} with it.</li>
	 * </ol>
	 */
	@Override
	public final void onItemClicked(int position)
	{
		if (MarketConfig.sessionData.findExchangeInfo(Exchange.CRYPTO, false) != null)
		{
			String symbol = getSelectedCode(position);
			if (!StringUtils.isEmpty(symbol))
			{
				Quote2 quote = QuoteCache.getQuote(symbol, false);
				// NaN marks a missing quote, so the ticket is opened with no preset price.
				double price = quote != null ? quote.nominal : Double.NaN;
				PositionItem tag = new PositionItem();
				tag.code = symbol;
				tag.visible = true;
				if (!Double.isNaN(price))
				{
					tag.price = MarketUtils.roundToDecimal(price);
				}
				ModelBase item = new ModelBase();
				item.tag = tag;
				dispatchEvent(Screen.EquityTicket, item);
			}
		}
	}

	/** Requests the crypto group and starts the auto refresh timer. */
	@Override
	public final void onDataUpdated()
	{
		selectCryptoGroup();
		setAutoRefresh(true);
	}

	/** Clears the selected codes and the pending key and stops the auto refresh timer. */
	@Override
	public final void onSecondData()
	{
		clearSelectedCodes();
		pendingKey = null;
		setAutoRefresh(false);
	}

	/**
	 * Dispatches responses by type:
	 * <ul>
	 *   <li>Type 1 (response to ".SEL.CCG"): binds the list quote.</li>
	 *   <li>Type 17 (tick history): copies the Queue2 items into the TickHistory, fires Ticks,
	 *       then requests the next pending symbol.</li>
	 * </ul>
	 */
	@Override
	public final void onPageData(Entity that)
	{
		// The response type comes from the priority bits; the tick requests below are sent with
		// priority 18.
		int type = BitFlags.ordinal(that.priority);
		boolean changed = false;
		switch (type)
		{
			case 17:
			{
				if (that instanceof Queue2 && !StringUtils.isEmpty(that.description))
				{
					Queue2 post = (Queue2) that;
					TickHistory current = (TickHistory) tickCache.get(that.description);
					if (current != null)
					{
						int n = post.pending.size();
						if (n > 0)
						{
							// Keeps at most the last 285 items and always drops the final one; for
							// 300 items this copies indices 15 to 298. With one item the range is
							// empty.
							ArrayList sub = new ArrayList(post.pending.subList(Math.max(0, n - 285), n - 1));
							synchronized (current.ticks)
							{
								if (current.ticks.size() > 0)
								{
									current.ticks.clear();
									// Changed is set only when the ticks were really altered, so
									// an empty old list and empty reply fire nothing.
									changed = true;
								}
								if (sub.size() > 0)
								{
									current.ticks.addAll(sub);
									changed = true;
								}
							}
							if (changed)
							{
								current.dispatch(AppSettingKey.Ticks);
							}
						}
					}
				}
				// Runs even for unknown or unusable replies, so one bad response does not stall
				// the queue.
				processPending();
				break;
			}
			case 1:
			{
				// Only the reply to the list that was asked for is taken; older replies are
				// ignored.
				if (MarketUtils.isSameSymbol(that.description, pendingTitle))
				{
					Quote2 quote = QuoteCache.getQuote(that.description, false);
					// The quote is kept only when the deleted flag is set; otherwise the list is
					// unbound.
					if (!that.deleted) quote = null;
					setQuote(quote);
					// Kept so setQuote can send it on the next rebind.
					pendingKey = that.description;
					pendingTitle = null;
					setLockedState(false);
					if (that.updatedAt != null) session.setLastQueryTime(that.updatedAt);
				}
				break;
			}
		}
	}

	/** Returns the count of currently selected RIC symbols. */
	@Override
	public final int getItemCount(UICollectionView collected)
	{
		return getSelectedCodes().size();
	}

	/** Updates the title label and reloads the list. */
	@Override
	public final void onLanguageChanged(Language lang)
	{
		updateTitleLabel();
		if (listHolder.container != null) listHolder.container.refreshAdapter();
	}

	@Override
	public final void onScaleChanged(float selected)
	{
	}

	/**
	 * Creates a new CryptoBoxCell by inflating the mx_crypto_box_cell layout and
	 * highlights it when a crypto account exists.
	 */
	@Override
	public final BaseItemHolder createItemHolder(RecyclerView parent)
	{
		View cellView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mx_crypto_box_cell, parent, false);
		CryptoBoxCell item = new CryptoBoxCell(cellView);
		// Highlighting follows whether a crypto account exists at creation time, the same test
		// that gates taps.
		item.highlighted = MarketConfig.sessionData.findExchangeInfo(Exchange.CRYPTO, false) != null;
		return item;
	}

	/** Reacts to theme events — re-applies the root background color and reloads the list. */
	@Override
	public final void onMainEvent(CardColor theme)
	{
		super.onMainEvent(theme);
		if ((ViewGroup) titleBar.c != null)
			((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
		if (listHolder.container != null)
			listHolder.container.refreshAdapter();
	}

	/** Inflates mx_crypto_info_view_ctrl and keeps the root view and the collection view. */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.mx_crypto_info_view_ctrl, group, false);
		titleBar.c = root;
		listHolder.container = (UICollectionView) root.findViewById(ViewIds.viewBox);
		return root;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * Requests the ".SEL.CCG" list when connected.
	 *
	 * <p>Called in onDataUpdated() and onResume().</p>
	 */
	public final void selectCryptoGroup()
	{
		if (!isInfoConnected()) return;
		pendingTitle = ".SEL.CCG";
		setLockedState(true);
		// Type 2 is the list request; its reply comes back in onPageData as type 1.
		sendMessageWithType(pendingTitle, 2);
	}

	/** Unbinds the list quote. */
	@Override
	public final void onStart()
	{
		super.onStart();
		setQuote(null);
	}

	/**
	 * Starts or stops a repeating Timer that runs a task every 200ms
	 * and records the start time in {@code lastRefresh}.
	 *
	 * @param running true to start the timer; false to stop it
	 */
	public final void setAutoRefresh(boolean running)
	{
		if (running)
		{
			// Repeat calls from onResume and onDataUpdated keep the running timer instead of
			// starting a second one.
			if (refreshTimer == null)
			{
				lastRefresh = DateUtils.now();
				refreshTimer = new Timer("TimerEvent_AutoMTC");
				// Fires at once, then every 200 ms, on the timer's own thread, not the UI thread.
				refreshTimer.schedule(new TaskRunner(8, this), 0, 200);
			}
		}
		else
		{
			if (refreshTimer != null)
			{
				refreshTimer.cancel();
				refreshTimer = null;
			}
			lastRefresh = null;
		}
	}

	/**
	 * Recycles a CryptoBoxCell — clears quote and tick bindings so no callbacks
	 * fire on the stale holder.
	 */
	@Override
	public final void recycleItem(BaseItemHolder item)
	{
		CryptoBoxCell cell = item instanceof CryptoBoxCell ? (CryptoBoxCell) item : null;
		if (cell != null)
		{
			cell.bindQuote(null);
			cell.bindTicks(null);
		}
	}

	/** Requests the crypto group and starts the auto refresh timer on resume. */
	@Override
	public final void onResume()
	{
		super.onResume();
		selectCryptoGroup();
		setAutoRefresh(true);
	}

	/**
	 * Takes the next symbol from the pendingSymbols queue and sends a 1-minute chart
	 * request for it with {@code priority=18}. If the queue is empty, sets {@code busy=false}.
	 */
	public final void processPending()
	{
		// The size is read outside the lock; an empty queue ends the drain and clears busy.
		if (pendingSymbols.size() == 0)
		{
			busy = false;
			return;
		}
		String symbol;
		synchronized (pendingSymbols)
		{
			symbol = (String) pendingSymbols.get(0);
			// Removing from the head keeps requests in the order queued.
			pendingSymbols.remove(0);
		}
		if (!StringUtils.isEmpty(symbol))
		{
			if (!StringUtils.isEmpty(symbol))
			{
				final ChartPeriod PERIOD = ChartPeriod.OneMin;
				// A null or empty key sends nothing, and the queue then waits for the next reply.
				String key = infoData.buildMtcUrl(5, symbol, useCache);
				if (!StringUtils.isEmpty(key))
				{
					ModelBase item = new ModelBase();
					item.key = key;
					// Priority 18 sets the type of the reply that onPageData reads.
					item.priority = 18;
					item.tag = PERIOD;
					item.setItem(symbol);
					sendTextMessage(item.key, item);
				}
			}
		}
	}

	/**
	 * Adds symbols from a list to {@link #pendingSymbols}, skipping duplicates.
	 *
	 * @param items ArrayList of symbol strings
	 */
	public final void queueSymbols(ArrayList items)
	{
		if (items == null || items.size() == 0) return;
		synchronized (pendingSymbols)
		{
			for (String symbol : (ArrayList<String>) items)
			{
				// A linear contains check keeps each symbol queued once.
				if (!pendingSymbols.contains(symbol))
				{
					pendingSymbols.add(symbol);
				}
			}
		}
	}

	/**
	 * Handles observer notifications:
	 * <ul>
	 *   <li>Quote2 changes → {@link #applyQuoteUpdate(AppSettingKey, Quote2, boolean)}.</li>
	 * </ul>
	 */
	@Override
	public final void onChange(ListenerRegistry that, AppSettingKey key)
	{
		super.onChange(that, key);
		if (that instanceof Quote2)
		{
			applyQuoteUpdate(key, (Quote2) that, true);
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	/** Clears the watched key list and re-adds the "RicList" key. */
	public final void resetRicList()
	{
		synchronized (ricList)
		{
			if (ricList.size() > 0) ricList.clear();
			ricList.add(AppSettingKey.RicList);
		}
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	/**
	 * Binds (or clears) the list quote:
	 * <ol>
	 *   <li>If {@link #currentQuote} is set, unregisters from it and releases
	 *       the pending key.</li>
	 *   <li>Empties the pending symbol queue.</li>
	 *   <li>If a new quote is provided, keeps it and registers on the ricList keys.</li>
	 *   <li>Applies the RicList of the current quote.</li>
	 * </ol>
	 *
	 * @param that Quote2 holding the RicList field, or null
	 */
	public final void setQuote(Quote2 that)
	{
		if (currentQuote != null)
		{
			currentQuote.unregisterAll(this);
			currentQuote = null;
			if (!StringUtils.isEmpty(pendingKey))
			{
				sendMessageAsyncWithType(pendingKey);
				pendingKey = null;
			}
		}
		// A new list quote drops any tick requests still queued for the old list.
		if (pendingSymbols.size() > 0)
		{
			pendingSymbols.clear();
			busy = false;
		}
		{
			if (that != null)
			{
				currentQuote = that;
				resetRicList();
				currentQuote.registerAll(this, ricList);
			}
			// Runs even for null, which applies an empty list and releases the old codes.
			applyQuoteUpdate(AppSettingKey.RicList, currentQuote, false);
		}
	}

	/**
	 * Sets this fragment as the collection view's callbacks and sets its column count to 3.
	 *
	 * @param view    root fragment view
	 * @param savedInstanceState passed to the superclass
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (listHolder.container != null)
		{
			listHolder.container.callbacks = this;
			listHolder.container.setColumnCount(3);
		}
	}

	/**
	 * Applies the RicList of a Quote2: releases the old codes, stores the new list as
	 * selected codes, adds new symbols to tickCache and pendingSymbols and, for live
	 * updates, subscribes them.
	 *
	 * <p>Afterwards a refresh runnable is always posted to the UI thread.</p>
	 *
	 * @param key       which setting key fired
	 * @param that      Quote2 holding the RicList field
	 * @param fromUpdate whether this is a live-feed update or initial bind
	 */
	public final void applyQuoteUpdate(AppSettingKey key, Quote2 that, boolean fromUpdate)
	{
		if (key == AppSettingKey.None) return;
		switch (key)
		{
			case RicList:
			{
				// A null quote is treated as an empty list.
				ArrayList list = that != null ? that.ricList : new ArrayList();
				ArrayList mtc = filterUnselected(list);
				ArrayList history = excludeMatching(list);
				if (isInfoConnected())
				{
					// An initial bind releases every selected code; a live update releases only
					// the history list.
					sendListMessage(!fromUpdate ? getSelectedCodes() : history, 5);
					addSelectedCodes(list, true);
					if (mtc.size() > 0)
					{
						for (String symbol : (ArrayList<String>) mtc)
						{
							// Existing histories are kept, so cells already bound stay attached.
							if (!tickCache.containsKey(symbol))
							{
								tickCache.put(symbol, new TickHistory(symbol));
							}
						}
						queueSymbols(mtc);
						if (fromUpdate)
						{
							// Only live updates subscribe the new symbols here (sendListMessage is the release).
							sendMultiMessage(mtc, 5);
						}
					}
				}
				// The list refresh is posted even when offline, so the view follows the new state.
				MarketUtils.runOnUiThread(new k_2(19, this));
				break;
			}
            default:
            	break;
		}
	}
}
