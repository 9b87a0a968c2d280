/*
 * Shows news headlines for one market source, with a symbol search field, a row of market buttons
 * and, in full screen mode, a story pane. onBeforeStart picks the source and switchSource
 * subscribes to it; change callbacks arrive through onChange into onNewsUpdated, which rebuilds
 * the sorted newsItems list and hands it to the adapter on the UI thread. Selecting a row goes
 * through selectNews, which asks the server for the story and rebinds NewsStoryFragment. A typed
 * or picked code flows onEditAction → onSelect → applySearch, which updates pendingCode, the
 * labels and the subscription. requestMore pages headlines by the oldest loaded item's date, and
 * newsItems is guarded by its own lock wherever it is filled or read for paging.
 */
package app.news;

import app.base.BasePageFragment;
import app.calendar.StockPadListener;
import app.stocksearch.PreviewCallback;
import app.stocksearch.RecordComparator;
import app.stocksearch.StockSearchFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.DispatchRunnable;
import app.base2.SplitColorDrawable;
import app.base2.TableViews;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.MarketCode;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.SortOrder;
import app.popover.PopupAlignment;
import app.popover.PopoverFragment;
import app.config.ScreenSettings;
import app.model3.NewsStory;
import app.model3.Symbol;
import app.model4.IndexedItem;
import app.model4.ModelBase;
import app.model4.StatusItem;
import app.data.Entity;
import app.quote3.MarketConfig;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import actions.ColorBarAction;
import app.layout.DateUtils;
import app.math.Conversions;
import app.binding.CellUpdateTask;
import app.binding.ButtonStyleTask;
import app.text.StringUtils;
import app.action.DeferredAction;
import app.lang.Language;
import app.flags.BitFlags;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own stock pad, search popover and edit text listener, so those widgets call straight
 * back into the methods below.
 */
public class NewsFragment
extends BasePageFragment
implements	StockPadListener,
			PreviewCallback,
			EditTextListener
{
	public static final int defaultFlags = 0;
	/**
	 * Width in dp given to the headline list in full mode; onCreateView converts it with dpToPx.
	 */
	public final int thumbWidth = 500;
	/**
	 * Number of headlines asked for per request in requestMore.
	 */
	public final int pageSize = 50;
	
	public final android.support.v4.media.EightViewSlots	views = new android.support.v4.media.EightViewSlots(0);
	/**
	 * Filled in pairs with separators by rebuildButtons, one entry per listed market that has a
	 * derivative, so the two lists keep the same length and order.
	 */
	public final ArrayList<TextView>		buttons = new ArrayList<TextView>();
	public final ArrayList<View>			separators = new ArrayList<View>();

	/**
	 * Kept sorted newest first by onNewsUpdated, so the last element is the oldest headline and
	 * serves as the paging point in requestMore.
	 */
	public final  ArrayList<NewsStory>		newsItems = new ArrayList<NewsStory>();

	public	NewsAdapter			newsAdapter;
	public	NewsStoryFragment	storyFragment;
	public	CustTableBaseView	newsTable;
	public	StockPadView		stockPad;

	/**
	 * MarketCode.None means no subscription; requestMore sends nothing while it is None.
	 */
	public	MarketCode			currentSource = MarketCode.None;
	/**
	 * The Symbol this fragment is registered on; switchSource always unregisters it before taking
	 * another, so updates come from one source at a time.
	 */
	public	Symbol				sourceSubscription = null;
	/**
	 * When true, onResume puts the page back into the locked state.
	 */
	public	boolean				pendingRefresh = false;
	public	NewsStory			selectedNews = null;

	public	StockSearchFragment	popupMenu;

public NewsFragment()
{
	super();

	new ArrayList<NewsStory>();
	new Handler(Looper.getMainLooper());
	this.mainType =  PageType.News;
}

/**
 * Change the selection on the list, updating the Story pane as well as triggering
 * a request to the server in order to update the display of the content as well
 */
public final void selectNews(NewsStory selection)
{
	// A story request is only sent for a non-null selection; passing null just clears the
	// selection and empties the story pane.
	boolean fetchContent = false;

	if (this.selectedNews != null)
		this.selectedNews = null;
	
	if (selection != null)
	{
		fetchContent = true;
		this.selectedNews = selection;
	}
	
	if (fetchContent)
	{
		final String title = this.selectedNews.code;
		final Date startDate = this.selectedNews.startDate;
		
		// Both the story code and its start date are needed to build the story URL; if either is
		// empty the pane is still rebound, but nothing is fetched.
		if (!StringUtils.isEmpty(title) && !DateUtils.isEmpty(startDate))
		{
			String msg = this.infoData.buildNewsStoryUrl(title, startDate);
			
			if (!StringUtils.isEmpty(msg))
			{
				ModelBase mb = new ModelBase();
				
				mb.priority = 9;
				sendTextMessage(msg, mb);
			}
		}
	}

	// Bind the now updated item to the story pane
	NewsStoryFragment sf = this.storyFragment;

	if (sf != null)
	{
		// The old story's registrations are removed before the new one is registered, so the pane
		// never receives field updates from two stories at once.
		ListenerRegistry prev = sf.story;

		if (prev != null)
		{
			prev.unregisterAll(sf);
			sf.story = null;
		} // if

		if (selection != null)
		{
			sf.story = selection;
			selection.registerAll(sf, sf.fieldList);
		} // if

		// Called in every case, so a null selection also refreshes the pane to its empty state.
		sf.bindStory();
	}
}

/**
 * Updates the code and market labels from the current code
 */
public final void	reloadNews()
{
	// Both labels are derived from pendingCode; the UI work is posted through ColorBarAction
	// because this can be called off the UI thread.
	final String	sym = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(this.pendingCode), false);
	final String	title = MarketUtils.normalizeSymbol(this.pendingCode, 2);

	MarketUtils.runOnUiThread(new ColorBarAction(this, title, sym, 17));
}

@Override
public final void onTextChanged(CustEditText sender, String newText)
{
}

public final void		onInputChanged()
{
}

@Override
public final void		onTextCleared(CustEditText sender)
{
}

/**
 * Entire input complete: this Code should be used
 */
@Override
public final void		onEditAction(CustEditText sender)
{
	if (sender == null)
		 return;

	// The code is uppercased with Locale.US so the result does not depend on the device language,
	// and trailing spaces are trimmed before it goes through onSelect with no exchange.
	String line = sender.getText().toString();

	line = line.toUpperCase(Locale.US);
	line = Conversions.trimTrailing(line, " ");
	onSelect(line, Exchange.None);
	this.focusInput(sender, false);
}

/**
 * start a standard code search
 */
@Override
public final void	showError(String errorCode)
{
	// An empty string is ignored; otherwise the string is applied as the search code and the page
	// is reloaded.
	if (StringUtils.isEmpty(errorCode))
		return;

	this.applySearch(errorCode);
	this.reloadPage();
}

/**
 * Code/Market has been selected from the popup
 */
@Override
public final void	onSelect(String symbol, Exchange exch)
{
	this.reloadPage();
	
	// With supportsResize the code is first normalized against the picked exchange; applySearch
	// then normalizes it again with Exchange.None.
	if (this.settings.supportsResize)
		symbol = MarketUtils.normalizeCode(symbol, exch, 2);
	
	applySearch(symbol);
}

/**
 * Applies a searched code: reloads the labels and the listing when the code changed
 */
public final void	applySearch(String symbol)
{
	String newCode = MarketUtils.normalizeCode(symbol, Exchange.None, 1);

	// Only a code that differs from pendingCode triggers the label reload and resubscription, so
	// repeating the same search does not reset the list or the selection.
	if (!newCode.equals(this.pendingCode))
	{
		this.pendingCode = newCode;
		this.reloadNews();
		this.switchSource(this.currentSource, this.pendingCode);
	} // if

	// Runs whether or not the code changed.
	this.dispatchHide(true);
	return;
}

/**
 * Switches the listing to the given market source
 */
public final void		switchSource(MarketCode code, String sym)
{
	// Unregister the previous subscription
	ListenerRegistry prev = this.sourceSubscription;

	if (prev != null)
	{
		prev.unregisterAll(this);
		this.sourceSubscription = null;
	} // if

	// With MarketCode.None nothing is registered, so the list is rebuilt from an empty Symbol
	// below.
	if (code != MarketCode.None)
	{
		// get the listings subscription
		Symbol sub = this.marketData.getOrCreateEntry(code, sym);

		this.sourceSubscription = sub;

		if (sub != null)
			sub.register(this, AppSettingKey.Pnacs);
	} // if

	this.currentSource = code;
	// Any selection from the old source is dropped before the list is rebuilt.
	this.selectNews(null);

	Symbol sym2 = this.sourceSubscription;

	if (sym2 == null)
		sym2 = new Symbol(MarketCode.None);

	// Rebuilding here fills the list right away from the titles the subscription already holds,
	// without waiting for a change notification.
	this.onNewsUpdated(AppSettingKey.Pnacs, sym2);
	MarketUtils.runOnActivity(new ViewUpdateTask(this, 1), this.hostActivity);
	return;
}

/**
 * A popover was attached: re-select the checked row in half mode and reset the input
 */
@Override
public final void	onPopoverAttached(PopoverFragment fragment)
{
	// In half mode the checked row is dispatched again on the UI thread, so the list keeps its
	// selection while the popover is up.
	if (this.subType == ScreenMode.Half)
	{
		CustTableBaseView lst = this.newsTable;
		int selIndex = lst.views.listView.getCheckedItemPosition();
		Activity act = lst.activity;

		if (act != null)
			act.runOnUiThread(new DispatchRunnable(lst, selIndex, false, 0));
	} // if

	CustEditText edit = (CustEditText) this.views.f;

	if (edit != null)
		edit.deactivate();

	return;
}

@Override
public final void onBeforeStart()
{
	// The buttons are rebuilt before the source is chosen, so they reflect the current market
	// filter.
	this.isPaused = true;
	this.rebuildButtons();

	// Keep the current source if it is still listed, else use the first one
	MarketCode src = MarketCode.None;
	ArrayList<MarketCode> codes = MarketConfig.getFilteredCodes();
	
	// Keeps currentSource if the filter still lists it, else takes the first code: with codes [A,
	// B], a current B stays B, while None or C becomes A. An empty filter leaves None, which
	// unsubscribes.
	if (codes.size() > 0)
	{
		src = this.currentSource;

		if (src == MarketCode.None || !codes.contains(src))
			src = codes.get(0);
	} // if

	this.reloadNews();
	this.switchSource(src, this.pendingCode);
	this.dispatchHide(true);
}

@Override
public final void onShown()
{
	// The page is locked while the first headline page loads; if no request could be sent, the
	// lock is released at once so the page is not left locked.
	this.setLockedState(true);

	if (!this.requestMore(true))
		this.setLockedState(false);

	return;
}

@Override
public final void	onVisibleAllowed(boolean allowed)
{
	return;
}

@Override
public final void	showErrorCode(String title, int errorCode)
{
	// Titles that are empty and codes below 1 are rejected before a URL is built; the request
	// model carries the title and code so the reply can be matched to them.
	if (StringUtils.isEmpty(title) || errorCode == Integer.MIN_VALUE || errorCode < 1)
		return;
	
	String msg = this.infoData.buildMetricUrl(title, errorCode);
	
	if (!StringUtils.isEmpty(msg))
	{
		IndexedItem ii = new IndexedItem();
		
		ii.priority = 12;
		ii.key2 = title;
		ii.position = errorCode;
		
		sendTextMessage(msg, ii);
	}
}

/**
 * Input gained focus: show the stock pad, or clear the symbol field
 */
@Override
public final void	onFocusGained(CustEditText sender)
{
	// In resize mode a single StockPadView is created lazily and reused, its code is cleared, and
	// it is shown as a 320 by 300 popup above the symbol field.
	if (this.settings.supportsResize)
	{
		if (this.stockPad == null)
		{
			this.stockPad = new StockPadView(this.hostActivity, null);
			this.stockPad.listener = this;
		} // if

		this.stockPad.setStockCode("");
		this.showPopupView(this.stockPad, (CustEditText) this.views.f, 320, 300, PopupAlignment.Up, false);
	}
	else
	{
		// Otherwise the soft keyboard is used, and the field is emptied only when the focused
		// sender is this fragment's own symbol field.
		BasePageFragment.captureEditText(sender);

		CustEditText edit = (CustEditText) this.views.f;

		edit.enableKeyboard = true;

		if (sender == edit)
		{
			if (edit != null)
				edit.setText("");
		} // if
	}
}

@Override
public final void	onFocusLost(CustEditText sender)
{
	this.focusInput(sender, false);

	if (sender == (CustEditText) this.views.f)
	{
		// When the symbol field loses focus with no pending key, the labels are rebuilt from
		// pendingCode, restoring whatever the user erased.
		if (StringUtils.isEmpty(this.pendingKey))
			this.reloadNews();
	} // if

	return;
}

/**
 * Resets the code, the source and the date, then reloads the page
 */
@Override
public final void onAfterStop()
{
	super.onAfterStop();

	// The code is cleared before reloadNews so the labels show no code, then switching to None
	// unregisters the source and empties the list.
	this.pendingCode = null;
	this.reloadNews();
	this.switchSource(MarketCode.None, this.pendingCode);
	DateUtils.reset(this.currentDate);
	this.setLockedState(false);

	Runnable r = new ViewUpdateTask(this, 3);

	MarketUtils.runOnActivity(r, this.hostActivity);
	this.reloadPage();
	return;
}

@Override
public final void	setCurrentDate(Date startDate)
{
    // An empty date is replaced with the current time after the base class stores it.
    super.setCurrentDate(startDate);

    // No date given: use the current time
    if (DateUtils.isEmpty(startDate))
    	this.currentDate.setTime(DateUtils.now().getTime());

    this.popContainerLayer(false);
    return;
}

@Override
public final void	onAttach(Context activity)
{
	super.onAttach(activity);
	return;
}

@Override
public final void onCreate(Bundle savedState)
{
	super.onCreate(savedState);

	// The story pane is created here, before onCreateView places it in its frame; selectNews
	// checks it for null since it may not be attached.
	this.storyFragment = new NewsStoryFragment();
	return;
}

@Override
public final void	onDetach()
{
	super.onDetach();
	return;
}

@Override
public final void	onDestroyView()
{
	super.onDestroyView();
	return;
}

@Override
public final void	onDestroy()
{
	super.onDestroy();
	return;
}

/**
 * Handles a server reply: errors unlock the page, error strings go to the search popup
 */
@Override
public final void onPageData(Entity info)
{
	// The priority bit chosen by BitFlags.ordinal decides the handling; every reply, whatever the
	// case, ends with a view update posted to the activity.
	int priorityType = BitFlags.ordinal(info.priority);
	
	switch (priorityType)
	{
		case 7:
			// Passing null makes setCurrentDate fall back to the current time, and the page is
			// unlocked.
			this.setCurrentDate(null);
			this.setLockedState(false);
			break;
			
		case 11:
			// Replies of this kind only matter while the search popover exists.
			if (this.popupMenu != null)
				this.popupMenu.handleError(info);
			break;
	}
	
	Runnable r = new ViewUpdateTask(this, 0);

	MarketUtils.runOnActivity(r, this.hostActivity);
	return;
}

@Override
public final void		onMainEvent(CardColor colorset)
{
	// Reapplies every theme-dependent color: the title images, separator line, list rows, table
	// and market buttons.
	super.onMainEvent(colorset);

	BasePageFragment.applyImageResource((CustImageButton) this.views.d, ResourceIds.DRAW_BTN_CANCEL_TITLE);
	BasePageFragment.applyImageResource((CustImageButton) this.views.e, ResourceIds.DRAW_BTN_SEARCH_TITLE);

	int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);

	BasePageFragment.applyBackgroundColor((View) this.views.h, sepColor);

	NewsAdapter na = this.newsAdapter;

	if (na != null)
		na.notifyDataSetChanged();

	if (this.newsTable != null)
		this.newsTable.refreshColors();

	this.styleButtons();
}

/**
 * Set the content view to the XML Layout data & get the controls from the page
 */
@Override
public final View onCreateView(LayoutInflater inflater,
                         ViewGroup containerView,
                         Bundle savedInstanceState)
{
	// The inflated view is not attached here; the container only supplies layout parameters.
	View	viewItem = inflater.inflate(LayoutIds.news_view_ctrl, containerView, false);

    this.views.a = (HorizontalScrollView) viewItem.findViewById(ViewIds.scrollView_H);
	this.views.b = (ViewGroup)			  viewItem.findViewById(ViewIds.viewButtons);
	this.views.d = (CustImageButton)	  viewItem.findViewById(ViewIds.btn_Cancel);
	this.views.e = (CustImageButton)	  viewItem.findViewById(ViewIds.btn_StockSearch);
	this.views.c = (ViewGroup)			  viewItem.findViewById(ViewIds.frame_NewsStory);
	this.views.f = (CustEditText)		  viewItem.findViewById(ViewIds.txt_Symbol);
	this.views.g = (TextView)			  viewItem.findViewById(ViewIds.lblVal_Market);
    this.views.h = 						  viewItem.findViewById(ViewIds.view_VLineSep);

	CustTableBaseView lst = (CustTableBaseView) viewItem.findViewById(ViewIds.view_TableContent);

	this.newsTable = lst;

	if (lst != null)
	{
		Activity activity = this.hostActivity;
		CustListView listView = lst.views.listView;
		NewsAdapter na = new NewsAdapter(activity, listView);

		na.items = new ArrayList<>();
		na.activity = activity;
		na.listView = listView;
		this.newsAdapter = na;
		na.owner = this;

		// In full mode the list is narrowed to thumbWidth dp (500 dp becomes 1000 px at density 2)
		// and the story fragment fills the frame beside it; other modes hide that frame.
		if (this.subType == ScreenMode.Full)
		{
			int wd = this.settings.dpToPx(this.thumbWidth);
			ViewGroup.LayoutParams lo = lst.getLayoutParams();

			lo.width = wd;
			lst.setLayoutParams(lo);

			// Host the story pane in its frame
			FragmentManager man = this.getChildFragmentManager();
			androidx.fragment.app.FragmentTransaction ft = man.beginTransaction();

			ft.addToBackStack(null);
			ft.replace(ViewIds.frame_NewsStory, this.storyFragment);
			ft.commit();
		}
		else
		{
			// No story pane outside full mode
			((ViewGroup) this.views.c).setVisibility(View.GONE);
		} // if

		TableViews tableViews = lst.views;

		// A retry button left disabled is re-enabled together with its flag, so a fresh view
		// always starts able to retry.
		if (!tableViews.retryButton.isEnabled())
		{
			lst.retryDisabled = false;
			tableViews.retryButton.setEnabled(true);
		} // if

		if (lst.views.refreshLayout != null)
		{
			lst.views.refreshLayout.setRefreshing(false);
			lst.views.refreshLayout.setEnabled(true);
		} // if

		// Paging is switched back on and the header and footer are reset before the adapter is
		// attached, so the table starts in its plain state.
		lst.canLoadMore = true;
		lst.resetView(lst.views.footerGroup);
		lst.resetView(lst.views.headerGroup);
		// The table keeps a back reference to this fragment.
		lst.newsFragment = this;
		lst.setAdapter(this.newsAdapter);
	} // if
	
    return viewItem;  
}

/**
 * The view has just been created, so set the handlers for all objects of note
 */
@Override
public final void	onViewCreated(View view, Bundle savedInstanceState)
{
    super.onViewCreated(view, savedInstanceState);

    CustEditText codEdit = (CustEditText) this.views.f;

    if (codEdit != null)
    	codEdit.listener = this;

    CustImageButton btn = (CustImageButton) this.views.d;

    if (btn != null)
    	btn.setOnClickListener(new ClickAction(this, 0));

    // The symbol field, cancel button and market label are shown only for retry policies 2, 3, 4,
    // 5 and 8, and hidden otherwise.
    boolean visibleState = (	this.retryPolicy == 4 ||
    							this.retryPolicy == 3 ||
    							this.retryPolicy == 2 ||
    							this.retryPolicy == 8 ||
    							this.retryPolicy == 5);

	int visibility = visibleState ? View.VISIBLE : View.GONE;

	((CustEditText) this.views.f).setVisibility(visibility);
	((CustImageButton) this.views.d).setVisibility(visibility);
	((TextView) this.views.g).setVisibility(visibility);

	return;
}
    
/**
 * Settings changed: refresh the labels, the stock pad, the table and the buttons
 */
@Override
public final void onSettingsChanged(Language lang)
{
	// A language change refreshes the title, stock pad keys, table texts, button labels and code
	// labels.
	this.updateTitleLabel();

	if (this.stockPad != null)
		this.stockPad.refreshButtons();
	
	if (this.newsTable != null)
		this.newsTable.applyLanguage(lang);
	
	this.updateButtonTags();
	this.reloadNews();
}

@Override
public final void	onStart()
{
	super.onStart();
	// Rebuilt on each start so markets added to or removed from the filter show up.
	this.rebuildButtons();
	MarketUtils.runOnActivity(new ViewUpdateTask(this, 1), this.hostActivity);
}

@Override
public final void onResume()
{
	super.onResume();
	
	// Only sets the lock; releasing it is left to the load paths.
	if (this.pendingRefresh)
		this.setLockedState(true);
}

@Override
public final void	onPause()
{
	super.onPause();
}

@Override
public final void	onStop()
{
	super.onStop();
	return;
}

/**
 * Listener callback: news source updates rebuild the list
 */
@Override
public final void onChange(ListenerRegistry sender, AppSettingKey key)
{
	super.onChange(sender, key);
	
	// Only Symbol senders are news sources here; any other sender is handled by the base class
	// alone.
	if (sender instanceof Symbol)
	{
		Symbol stk = (Symbol) sender;
		
		this.onNewsUpdated(key, stk);
	} // if news summary update
	
	return;
}

/**
 * Rebuilds the sorted news list from the source's titles
 */
public final void onNewsUpdated(final AppSettingKey key, Symbol news)
{
	// A null source or the None key is ignored, and only one key ordinal rebuilds the list.
	if (news == null || key == AppSettingKey.None)
		return;
	
	switch (key.ordinal())
	{
		case 148:
			synchronized (this.newsItems)
			{
				// Each title is looked up in marketData; titles with no known story are skipped,
				// so the list can be shorter than the title list.
				this.newsItems.clear();

				for (String s : (ArrayList<String>) news.titles)
				{
					NewsStory ns = this.marketData.getSource(s, false);

					if (ns != null)
						this.newsItems.add(ns);
				} // for
			} // sync

			// Sorted by news date, newest first, so index 0 is the latest headline.
			Collections.sort(this.newsItems, new RecordComparator(this, AppSettingKey.NewsDate, SortOrder.Descending, 2));

			// Make sure the currently selected item is still valid
			ArrayList<NewsStory> items = this.newsItems;
			
			// A selection that vanished from the new list is cleared so the pane does not show a
			// story the list no longer has.
			if (this.selectedNews != null && !items.contains(this.selectedNews))
				this.selectNews(null);
			
			// In full mode, select the newest item when nothing is selected
			if (this.subType == ScreenMode.Full)
			{
				// In full mode with nothing selected, the newest story is selected on the UI
				// thread so the pane is never left empty while rows exist.
				if (this.newsItems.size() > 0 && this.selectedNews == null)
				{
					NewsStory ns = this.marketData.getSource(this.newsItems.get(0).code, false);
					Runnable r = new CellUpdateTask(this, 20, ns);
					
					MarketUtils.runOnActivity(r, this.hostActivity);
				} // if
			} // if

			if (this.newsAdapter != null)
			{
				// The adapter receives this same list through a UI thread task.
				MarketUtils.runOnActivity(new CellUpdateTask(this, 21, items), this.hostActivity);
			} // if invalidate
			break;
	}

	return;
}

/**
 * Requests a page of news: a refresh starts over, else it continues after the oldest item
 */
public final boolean	requestMore(boolean refresh)
{
	// Without a source there is nothing to page, so false tells onShown to release its lock.
	if (this.currentSource == MarketCode.None)
		return false;

	Date startDate = null;

	// A refresh asks for the newest page with no date; loading more uses the start date of the
	// last, oldest item, so with three loaded items the third one's date marks where the next page
	// starts. An empty list sends no date either way.
	if (!refresh)
	{
		synchronized (this.newsItems)
		{
			int size = this.newsItems.size();

			if (size > 0)
			{
				NewsStory ns = this.newsItems.get(size - 1);

				if (ns != null)
					startDate = ns.startDate;
			} // if
		} // sync
	} // if load more

	String msg = this.infoData.buildNewsHeadlineUrl(this.pageSize, this.currentSource, startDate, this.pendingCode);
	
	if (!StringUtils.isEmpty(msg))
	{
		// The status model records the source, the code and whether this was a refresh, so the
		// reply can be told apart from a load-more reply.
		StatusItem si = new StatusItem();
		
		si.priority = 8;
		si.active = refresh;
		si.state = this.currentSource;
		si.setItem(this.pendingCode);
		
		sendTextMessage(msg, si);
		// True only when a non-empty URL was built and sent.
		return true;
	}

	return false;
}

/**
 * Shows the stock search popover
 */
@Override
public final void	onSubmit()
{
	ScreenSettings set = this.settings;
	// Device class 3 takes the wide layout; any other class takes the centered one.
	boolean wide = (set.deviceClass == 3);

	// The popover is created once and reused, with this fragment as its callback.
	if (this.popupMenu == null)
	{
		this.popupMenu = new StockSearchFragment();
		this.popupMenu.callback = this;
	}
	
	// Wide mode passes -1 for the width and a height 95 px short of the screen; otherwise the size
	// is 40% by 70%, so 1080 by 1920 px gives 432 by 1344.
	int wd = wide ? -1 : (int) (set.minWidthPx * 0.4);
	double maxHeight = set.minHeightPx;
	int ht = wide ? (((int) maxHeight) - 95) : (int)(maxHeight * 0.7);
	PopupAlignment align = wide ? PopupAlignment.Any : PopupAlignment.Center;
	
	this.showPopover(wd, ht, null, this.popupMenu, align, false);
	return;
}

/**
 * Rebuilds the market buttons and their separators
 */
public final void		rebuildButtons()
{
	// One view update is posted before the lists are cleared and another after they are refilled.
	Runnable r = new ViewUpdateTask(this, 4);
	
	MarketUtils.runOnUiThread(r);
	this.buttons.clear();
	this.separators.clear();

	// Add the filtered markets
	ArrayList<MarketCode> codes = MarketConfig.getFilteredCodes();

	for (int i = 0; i < codes.size(); i++)
	{
		MarketCode code = codes.get(i);
		Symbol info = this.session.findDerivative(code);

		// Markets without a derivative get no button, so button positions need not match positions
		// in codes.
		if (info == null)
			continue;
		
		TextView tv = null;
		View v = null;
		
		// Market button
		if (this.hostActivity != null)
		{
			// Each button is 92 dp wide, spans the row height and is tagged with its market's
			// Symbol, which styleButtons and updateButtonTags read back.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.settings.dpToPx(92),
											   LinearLayout.LayoutParams.MATCH_PARENT);

			tv = new TextView(this.hostActivity);
			tv.setId(View.generateViewId());
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						   this.hostActivity.getResources().getDimension(DimenIds.fontsize_small));
			tv.setLines(1);
			tv.setTag(info);
			tv.setFocusable(false);
			tv.setClickable(true);
			tv.setOnClickListener(new ClickAction(this, 1));
		} // if
		
		// Separator
		if (this.hostActivity != null)
		{
			// Separators are 1 px wide lines, colored later by styleButtons.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
			
			v = new View(this.hostActivity);
			v.setId(View.generateViewId());
			v.setLayoutParams(lp);
		} // if
		
		// Both are added even when no view was made, keeping the pair count equal to the number of
		// listed markets.
		this.buttons.add(tv);
		this.separators.add(v);
	} // for

	MarketUtils.runOnUiThread(new ViewUpdateTask(this, 5));
	this.styleButtons();
	this.updateButtonTags();
	return;
}

/**
 * Colors each market button by its market and the separators by the theme
 */
public final void	styleButtons()
{
	int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
	int bdr = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
	
	// Set the colors on the labels
	for (TextView block : this.buttons)
	{
		Symbol info = (Symbol) block.getTag();
		StateListDrawable sld = null;
		
		if (info != null)
		{
			sld = new StateListDrawable();
			
			// The market's hex color is the accent, with light gray when it cannot be parsed;
			// every state draws the accent over a base at 85% or 75%.
			int colorAccent = Conversions.parseColorOrDefault(info.colorHex, Color.LTGRAY);
			int basePress = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_D);
			SplitColorDrawable defSl = new SplitColorDrawable(Color.TRANSPARENT, 0.85f, colorAccent);
			SplitColorDrawable activeSl = new SplitColorDrawable(basePress, 0.75f, colorAccent);
			SplitColorDrawable disSl = new SplitColorDrawable(Color.TRANSPARENT, 0.75f, colorAccent);
			
			// StateListDrawable uses the first entry that matches, so the empty catch-all state
			// must come last or it would hide the pressed and disabled looks.
			sld.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_enabled}, disSl);
			sld.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, activeSl);
			sld.addState(new int[] {}, defSl);
		}
		
		// The style is applied on the activity thread, with a null drawable for buttons without a
		// tag.
		Runnable rFg = new ButtonStyleTask(this, block, fg, sld, 3);
		
		MarketUtils.runOnActivity(rFg, this.hostActivity);
	}
	
	for (View sep : this.separators)
	{
		// Every separator gets the theme's separator color through a deferred action.
		Runnable r = new DeferredAction(this, sep, bdr, 9);
		
		MarketUtils.runOnActivity(r, this.hostActivity);
	}
	
	return;
}

/**
 * Update the labels where required
 */
public final void		updateButtonTags()
{
	for (TextView block : this.buttons)
	{
		// Each button's label is rebuilt from the Symbol stored in its tag.
		Symbol info = (Symbol) block.getTag();
		Runnable r = new ColorBarAction(this, block, info, 18);
		
		MarketUtils.runOnActivity(r, this.hostActivity);
	}
	
	return;
}

}
