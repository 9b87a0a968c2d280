package app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import actions.ColorBarAction;
import app.activity.BaseActivity;
import app.base2.BaseFragment;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.SplitColorDrawable;
import app.base2.DeferredUiUpdate;
import app.calendar.WebPageView;
import app.chart.ui.TextUpdater;
import app.common.ProfileCache;
import app.common.WebUrlBuilder;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;
import app.enums.CardColor;
import app.lang.Language;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.events.ChartEvent;
import app.flags.FeatureFlags;
import app.layout.DateUtils;
import app.math.Conversions;
import app.model3.RequestModel;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.ViewItem;
import app.popover.PopoverFragment;
import app.popover.PopoverHost;
import app.popover.PopoverLayoutListener;
import app.popover.PopupAlignment;
import app.portfolio.ui.UiUpdateTask;
import app.model3.Quote2;
import app.quote3.MarketConfig;
import app.res.AnimRes;
import app.res.AppBaseDelegate;
import app.res.ViewIds;
import app.flags.BitFlags;
import app.switchmap.RefreshTask;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.Date;

public class BasePageFragment extends BaseFragment implements PopoverHost, ChangeListener
{
	public static boolean popupMode;
	public static boolean transitionRunning;
	public static final ArrayList settingKeys = new ArrayList();
	public static final ArrayList connStatusKeys = new ArrayList();

	public static CustEditText focusedEditText = null;
	public static void captureEditText(View view)
	{
		if (view == null)
			return;

		if (view instanceof CustEditText)
			focusedEditText = (CustEditText)view;
	}
	public static void applyBackgroundColor(View view, int color) { if (view != null) view.setBackgroundColor(color); }
	/**
	 * Integer.MIN_VALUE marks an unset id and is skipped.
	 */
	public static void applyBackgroundColorRes(View view, int colorId) { if ((colorId != Integer.MIN_VALUE) && view != null) applyBackgroundColor(view, MarketUtils.getThemeColor(colorId)); }
	public static void applyBackground(View view, Drawable dw)
	{
		if (view == null)
			return;

		view.setBackground(dw);
	}
	public static void applyBackgroundResource(View view, int resId) 
	{ 
		if (view == null || resId == Integer.MIN_VALUE)
			return;

		// setBackgroundResource can replace padding with the drawable's own, so the original
		// padding is saved and restored.
		int left = view.getPaddingLeft();
		int right = view.getPaddingRight();
		int top = view.getPaddingTop();
		int bottom = view.getPaddingBottom();
		view.setBackgroundResource(MarketUtils.getThemeResId(resId));
		view.setPadding(left, top, right, bottom);
	}
	public static void applyImageResource(ImageView view, int resId) {if ((resId != Integer.MIN_VALUE) && view != null) { resId = MarketUtils.getThemeResId(resId); if (view instanceof ImageButton) ((ImageButton)view).setImageResource(resId); else view.setImageResource(resId); }}
	public static void applyText(View view, String text) { if (view == null) return; if (view instanceof TextView) ((TextView)view).setText(text); else if (view instanceof CustEditText) ((CustEditText)view).setText(text); else if (view instanceof Button) ((Button)view).setText(text);}
	public static void applyTextColor(View view, int color) { if (color == Integer.MIN_VALUE) return; TextView textView = null; if (view instanceof TextView) textView = (TextView)view; else if (view instanceof CustEditText) {((CustEditText)view).setTextColor(color);return;} else if (view instanceof Button) textView = (Button)view; else return; textView.setTextColor(color); }
	/**
	 * Color id 0 is skipped as well as Integer.MIN_VALUE.
	 */
	public static void applyTextColorRes(View view, int colorId) { if ((colorId != Integer.MIN_VALUE) && (colorId != 0)) applyTextColor(view, MarketUtils.getThemeColor(colorId));}

	public final android.support.v4.media.EightViewSlots titleBar = new android.support.v4.media.EightViewSlots(0);
	
	// Application shortcut
	public AppBaseDelegate appDelegate = null;

	public final ScreenSettings settings;
	public final SessionState session;
	public final ItemRegistry marketData;
	public final TradeDataStore tradeData;
	public final WebUrlBuilder infoData;
	public final ProfileCache gatewayStatus;
	
	public int minWidth = 0, defaultWidth = 0, maxWidth = 0;
	public final ArrayList selectedCodes = new ArrayList();
	public Activity hostActivity; // Parent activity
	public PopoverFragment popoverPanel1;
	public Fragment overlayFragment;
	public PageListener listener;
	public DialogListener pageHost;
	public int sourceId = -1; // ID of the source screen	
	public PageType mainType = PageType.None; // Main type of content screen
	public ScreenMode subType = ScreenMode.None; // Subtype of content screen
	public int retryPolicy = 1;
	public String pendingCode = null, pendingKey = null;
	public String pendingTitle = "";
	public boolean needsRefresh = false;
	public boolean resumeEnabled = true;
	public boolean suppressed = false;
	public boolean suppressedOnce = false;
	public final float scaleFactor = 1.0f;
	public final Date currentDate = DateUtils.newDate();
	public int leftMargin = 0, rightMargin = 0, totalWidth = 0;
	public boolean isFirstLaunch = false;
	public boolean animateEnabled = true; // Text animation
	public boolean isLocked = false;
	public boolean isPaused = false;
	public boolean skipLifecycle = false; // True if lifecycle callback should be ignored
	public boolean isResumed = false;
	public final ArrayList pendingRequests = new ArrayList();
	public UCUpdatingView updatingView = null; // Loading / updating progress popup
	
	public WebPageView progressView = null;

	public BasePageFragment()
	{
		settings = ScreenSettings.getInstance();
		session = SessionState.getInstance();
		marketData = ItemRegistry.getInstance();
		tradeData = TradeDataStore.getInstance();
		infoData = WebUrlBuilder.getInstance();
		gatewayStatus = ProfileCache.getInstance();

		// Title label size
		minWidth = settings.dpToPx(60);
		defaultWidth = settings.dpToPx(122);
		maxWidth = settings.dpToPx(95);

		// Initialize setting key container
		synchronized(settingKeys)
		{
			if (settingKeys.size() == 0)
			{
				settingKeys.add(AppSettingKey.CurrLang);
				settingKeys.add(AppSettingKey.CurrTheme);
				settingKeys.add(AppSettingKey.CurrRatio);
				settingKeys.add(AppSettingKey.IsUpDownColor);
			}
		}

		// Initialize connection settings container
		synchronized(connStatusKeys)
		{
			if (connStatusKeys.size() == 0)
			{
				connStatusKeys.add(AppSettingKey.InfoConnStatus);
				connStatusKeys.add(AppSettingKey.FreeInfoConnStatus);
				connStatusKeys.add(AppSettingKey.CCOGInfoConnStatus);
				connStatusKeys.add(AppSettingKey.TradeConnStatus);
				connStatusKeys.add(AppSettingKey.G2FFConnStatus);
				connStatusKeys.add(AppSettingKey.G2SOFConnStatus);
			}
		}
	}

	public final void showHostDialog(boolean flag)
	{
		DialogListener host = this.pageHost;
		if (host != null)
			host.showDialog();
	}

	/**
	 * Send request for a list of codes to the page listener
	 */
	public final void sendMultiMessage(ArrayList codes, int requestType)
	{
		if (codes == null || codes.size() == 0)
			return;

		ModelBase item = new ModelBase(mainType, subType);
		item.sourceId = sourceId;
		item.priority = requestType;
		item.setItems(codes);
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onPageRequest(this, item);
	}

	public final void sendMessageWithType(String code)
	{
		// Default request type 2 is shared with sendMessageAsyncWithType.
		sendMessageWithType(code, 2);
	}

	public final void sendMessageWithType(String code, int requestType)
	{
		if (StringUtils.isEmpty(code))
			return;

		ModelBase item = new ModelBase(mainType, subType);
		item.sourceId = sourceId;
		item.priority = requestType;
		item.setItem(code);
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onPageRequest(this, item);
	}

	public final void sendListMessage(ArrayList codes, int requestType)
	{
		// codes must not be null here, unlike sendMultiMessage, which also accepts null.
		if (codes.size() == 0)
			return;

		ModelBase item = new ModelBase(mainType, subType);
		item.sourceId = sourceId;
		item.priority = requestType;
		item.setItems(codes);
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onRequest(item);
	}

	/**
	 * Execute activity request
	 * 
	 * @param eventId Event ID of request
	 * @param item Data item to send
	 */
	public void handleRequest(Screen eventId, ModelBase item) { dispatchEvent(eventId, item); }

	/** A child page's request (DialogListener, pageHost) goes to this page's handleRequest. */
	public void onPageRequest(Screen eventId, ModelBase item) { handleRequest(eventId, item); }

	public final void sendMessageAsyncWithType(String code)
	{
		sendMessageAsyncWithType(code, 2);
	}

	public final void sendMessageAsyncWithType(String code, int requestType)
	{
		if (StringUtils.isEmpty(code))
			return;

		ModelBase item = new ModelBase(mainType, subType);
		item.sourceId = sourceId;
		item.priority = requestType;
		item.setItem(code);
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onRequest(item);
	}

	public final void hideHostDialog(boolean flag)
	{
		DialogListener host = this.pageHost;
		if (host != null)
			host.hideDialog();
	}

	@Override
	public void onPopoverDismissed(PopoverFragment popover) {}

	public final void sendTextMessage(String code, ModelBase item)
	{
		if (StringUtils.isEmpty(code))
			return;

		item.source = mainType;
		item.type = subType;
		item.sourceId = sourceId;
		item.key = code;
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onSubmit(item);
	}

	public final void sendItemRequest(RequestModel request)
	{
		if (request == null)
			return;

		ModelBase item = new ModelBase(mainType, subType);
		item.sourceId = sourceId;
		// Order requests always use request type 37; the request model is passed alongside, not
		// copied into the item.
		item.priority = 37;
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onOrderRequest(item, request);
	}

	public void onInfoConnected() {}

	/** The quote stream (info, free or CCOG) has logged in: a page asks for its data again. */
	public void onDataUpdated() {}

	public void callTouch()
	{
		reloadPage();
	}
	
	/**
	 * Add code to current cloned list
	 *
	 * @param code Code
	 * @param clear True to clear existing codes first
	 */
	public final void addSelectedCode(String code, boolean clear)
	{
		synchronized(selectedCodes)
		{
			// Clearing only happens when there is something to clear, so clear=true with an empty
			// list is a no-op.
			if (hasSelectedCodes() && clear)
				selectedCodes.clear();

			if (!StringUtils.isEmpty(code) && !isSelected(code, false))
				selectedCodes.add(code);
		}

		// The code was already added above under the lock, so this repeat check usually finds it
		// present and adds nothing; it runs outside the lock.
		if (code != null && code.length() > 0 && !selectedCodes.contains(code))
			selectedCodes.add(code);
	}

	public void onTradeConnected() {}
	
	/**
	 * Add codes to current cloned list
	 *
	 * @param codes Codes list
	 * @param clear True to clear existing codes first
	 */
	public final void addSelectedCodes(ArrayList codes, boolean clear)
	{			
		// codes must not be null. Entries already present, and empty entries, are skipped because
		// isSelected returns false for empty input and true for existing ones.
		synchronized(selectedCodes)
		{
			if (hasSelectedCodes() && clear)
				selectedCodes.clear();

			String symbol;
			for (int n = 0; n < codes.size(); n++)
			{
				symbol = (String)codes.get(n);
				if (!isSelected(symbol, false))
					selectedCodes.add(symbol);
			}
		}
	}

	public void pausePage()
	{
		isPaused = true;
	}

	public void onShown() {}

	public void onLanguageChanged(Language language) {}

	public void onPageShow(boolean refresh) {}

	public void onHide() {}

	public void onFirstData() {}

	public void onDataReady() {}

	public void onIntEvent(int value) {}

	public void onStartHook() {}

	public void onPauseHook() {}

	public void onReload() {}

	public void onCloseRequested() {}

	public void onReset() {}

	public void onDismiss() {}

	public void resetLoadFlag() {}

	public void onVisibleAllowed(boolean allowed) {}

	public void onPopoverAttached(PopoverFragment popover) {}

	public void onChildAttached(BasePageFragment page) {}
	
	/**
	 * Clear current codes
	 */
	public final void clearSelectedCodes()
	{
		synchronized(selectedCodes)
		{
			if (hasSelectedCodes())
				selectedCodes.clear();
		}
	}
	
	/**
	 * Remove codes from current cloned list
	 *
	 * @param codes Codes list
	 */
	public final void removeSelectedCodes(ArrayList codes)
	{
		// codes must not be null; an empty list returns before taking the lock.
		if (codes.size() == 0)
			return;
		
		synchronized(selectedCodes)
		{	
			String code;
			for (int n = 0; n < codes.size(); n++)
			{
				code = (String)codes.get(n);
				// The inner lock on the same list is re-entrant and does not block; the code is
				// removed once per listed entry.
				if (isSelected(code, false) && !StringUtils.isEmpty(code))
				{
					synchronized(selectedCodes)
					{
						if (isSelected(code, false))
							selectedCodes.remove(code);
					}
				}
			}
		}
	}

	public void onPageScrolled()
	{
		reloadPage();
	}

	/**
	 * Hide keyboard for text input
	 */
	public final void hideKeyboard(View view)
	{
		if (view == null)
			return;

		// app is set in onAttach; calling before attach throws on the null reference.
		InputMethodManager manager = (InputMethodManager)appDelegate.getSystemService("input_method");
		IBinder windowToken = view.getWindowToken();
		if (windowToken != null)
			manager.hideSoftInputFromWindow(windowToken, 0);
	}

	public void resetState()
	{
		childrenPaused = false;
	}
	
	public final void reloadPage() { MarketUtils.runOnActivity(new ChartEvent(26, this), hostActivity); }

	public void onModeChanged(boolean flag) {}

	public void onInfoDisconnected() {}

	public void onExtraData(Object data) {}

	/** The quote stream has ended or dropped: a page forgets what it had subscribed. */
	public void onSecondData() {}

	public void onObjectChanged(Object data, boolean flag) {}

	public void onTradeDisconnected() {}

	public void onPageData(Entity result) { }

	/**
	 * Refresh a page that is shown again (its refresh button, a swipe refresh, a change of client,
	 * or the page uncovered by navigation): the pair of pausePage.
	 */
	public void dispatchHide(boolean active)
	{
		// Reload is posted only when needsRefresh is false.
		if (!needsRefresh)
			reloadPage();

		isPaused = false;
	}

	public void onPageDataWithOptions(Entity result, Quote2 quote) { onPageData(result); }

	public void onVisibilityChanged(boolean isVisible) {  }
	
	/**
	 * Enable or disable page view
	 * 
	 * @param lock Lock flag
	 */
	public void setLockedState(boolean lock)
	{
		isLocked = lock;
		MarketUtils.runOnActivity(new UiUpdateTask(this, lock, 6), hostActivity);
	}
	
	public void notifyVisible(Boolean result)
	{
		onShown();
	}

	public ArrayList getRequestKeys()
	{
		ArrayList keys = new ArrayList();
		keys.add(getView());
		return keys;
	}

	public void onLocalData(Entity result) { }
	
	/**
	 * Get current working symbol of content
	 * 
	 * @param index Index of item in content
	 */
	public final String getSelectedCode(int index)
	{
		synchronized(selectedCodes)
		{
			// Returns null past the end; a negative index is passed to the list and throws.
			return (index < selectedCodes.size()) ? (String)selectedCodes.get(index) : null;
		}
	}
	
	/**
	 * Get current working symbol of content
	 */
	public final ArrayList getSelectedCodes()
	{
		ArrayList current = new ArrayList();
		synchronized(selectedCodes)
		{
			current.addAll(selectedCodes);
		}
		
		return current;
	}
	
	/**
	 * Get codes in list that are not selected
	 * 
	 * @param codes List to compare
	 * 
	 * @return Codes that don't match a selected code
	 */
	public final ArrayList filterUnselected(ArrayList codes)
	{
		String filter;
		ArrayList result = new ArrayList();
		
		if (codes != null && codes.size() > 0)
		{
			for (int i = 0; i < codes.size(); i++)
			{
				filter = (String)codes.get(i);
				// Match is by symbol rather than exact code, so variants of a selected symbol are
				// filtered out too.
				if (!isSelected(filter, true))
					result.add(filter);
			}
		}
		
		return result;
	}
	
	/**
	 * Get selected codes that are not inside given list
	 * 
	 * @param codes List to compare
	 * 
	 * @return Selected codes that doesn't exist in list
	 */
	public final ArrayList excludeMatching(ArrayList codes)
	{
		String code0, code1;
		boolean forSelected;
		
		ArrayList result = new ArrayList();
		synchronized(selectedCodes)
		{
			// With no list to compare, every selected code is returned, as a copy.
			if (codes == null || codes.size() == 0)
			{
				result.addAll(selectedCodes);
				return result;
			}

			for (int i = 0; i < selectedCodes.size(); i++)
			{
				forSelected = true;
				code1 = (String)selectedCodes.get(i);
				for (int n = 0; n < codes.size(); n++)
				{
					code0 = (String)codes.get(n);
					if (MarketUtils.isSameSymbol(code0, code1))
					{
						forSelected = false;
						break;
					}
				}
				
				if (forSelected)
					result.add(code1);
			}
		}
		
		return result;
	}
	
	/**
	 * Apply view action on main thread
	 * 
	 * @param anchor Label to run action on
	 * @param viewAction Color action
	 */
	public final void applyViewAction(final View anchor, SplitColorDrawable viewAction)
	{
		MarketUtils.runOnActivity(new ColorBarAction(this, anchor, viewAction, 13), hostActivity);
	}
	
	public final boolean hasSelectedCodes()
	{
		return (selectedCodes.size() > 0);
	}
	
	/**
	 * Handle input focus of edit text components
	 * 
	 * @param textView View to handle
	 * @param show Show flag
	 */
	public final void focusInput(View textView, boolean show)
	{
		if (textView == null)
			return;
		
		// When pixelFormat is 2 the keyboard is hidden for any view; otherwise the branch reacts
		// to edit fields whose IME action bits include 6 or when show is set.
		if (settings.pixelFormat == 2)
			hideKeyboard(textView);
		else if (textView instanceof CustEditText && (((((CustEditText)textView).getEditText().getImeOptions() & 6) == 6) || show))
		{
			if (show)
				((CustEditText)textView).focusAndShowKeyboard();
			else
				hideKeyboard(textView);
		}
	}
	
	public void onPageHide(CustEditText control)
	{
		hideKeyboard(control);
	}

	public final boolean isInfoConnected()
	{
		return session.infoConnStatus == ConnectionState.Connected;
	}

	/** The free (delayed) info stream, the backup of the info stream. */
	public final boolean isFreeConnected()
	{
		return session.freeInfoConnStatus == ConnectionState.Connected;
	}

	/**
	 * Set text to view on ui thread
	 *
	 * @param container View to update
	 * @param newText New text
	 */
	public final void setTextAsync(final TextView container, final String newText)
	{
		final CellStyle type1 = CellStyle.None;
		MarketUtils.runOnUiThread(new androidx.fragment.app.ViewStyleUpdate(this, container, newText, type1, false, 2));
	}

	public final boolean isConnected()
	{
		SessionState state = session;
		ConnectionState primary = state.infoConnStatus;
		ConnectionState connected = ConnectionState.Connected;
		// Quotes count as connected when the primary is connected, or when the primary has ended
		// and the backup is connected.
		return primary == connected || (state.freeInfoConnStatus == connected && primary == ConnectionState.End);
	}

	/**
	 * Set text to label with cell style on ui thread
	 *
	 * @param mainText Label to update
	 * @param newText New text
	 * @param action Cell style
	 * @param viewAction View action
	 */
	public final void setTextWithStyle(final TextView mainText, final String newText, CellStyle action, Object viewAction)
	{
		MarketUtils.runOnUiThread(new TextUpdater(this, mainText, newText, action, viewAction, false, 1));
	}

	public final boolean isTradeConnected()
	{
		return session.tradeConnStatus == ConnectionState.Connected;
	}

	public void setCurrentDate(Date date)
	{
		Date current = currentDate;
		if (date == null)
			DateUtils.reset(current);
		else
			current.setTime(date.getTime());
	}

	public final void applyLayoutMode()
	{
		MarketUtils.checkLimit(retryPolicy);
	}

	/**
	 * Set color style with or without animation
	 *
	 * @param label Label to update
	 * @param type Cell style
	 * @param viewAction View action
	 * @param animate True for animation
	 */
	public final void applyViewStyle(final View label, CellStyle type, Object viewAction, boolean animate)
	{
		animate = animate && animateEnabled;
		
		MarketUtils.runOnActivity(new androidx.fragment.app.ViewStyleUpdate(this, label, type, viewAction, animate, 4), hostActivity);
	}

	public boolean isValidResult(SymbolListModel model)
	{
		return model != null && !StringUtils.isEmpty(model.symbolName);
	}
	
	/**
	 * Set formated number to string with color applied
	 * 
	 * @param label Label to update
	 * @param type Type of number
	 * @param value Double value
	 */
	public final void setTextNumber(final TextView label, final CellStyle type, final Double value, boolean animate)
	{
		animate = animate && animateEnabled;
		MarketUtils.runOnUiThread(new androidx.fragment.app.ViewStyleUpdate(this, label, type, value, animate, 3));
	}

	public final boolean isNetworkReady()
	{
		AppBaseDelegate application = this.appDelegate;
		// Requires both an attached application and the global feature flag.
		if (application != null && FeatureFlags.isActive())
			return true;

		return false;
	}

	public void onContentClicked()
	{
		reloadPage();
	}
	
	/**
	 * Check if code is selected
	 * 
	 * @param symbol Code to check
	 * @param matchSymbol True to compare by symbol instead of exact code
	 */
	public final boolean isSelected(String symbol, boolean matchSymbol)
	{
		if (StringUtils.isEmpty(symbol))
			return false;
				
		if (matchSymbol)
		{
			synchronized(selectedCodes)
			{
				String code2;
				for (int i = 0; i < selectedCodes.size(); i++)
				{
					code2 = (String)selectedCodes.get(i);
					if (MarketUtils.isSameSymbol(code2, symbol))
						return true;
				}
				return false;
			}
		}
		
		// Exact-match lookup runs without the lock, unlike the symbol-match branch.
		return selectedCodes.contains(symbol);
	}

	/** The language changed (SettingChangeTask mode 1). */
	public void onSettingsChanged(Language language)
	{
		updateTitleLabel();
	}

	public void onScaleChanged(float ratio) {}

	/**
	 * Set label without using animation
	 * 
	 * @param label Label to update
	 * @param newText New text
	 */
	public final void setTextNoStyle(final View label, final String newText)
	{
		setTextWithType(label, newText, CellStyle.None);
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Only an Activity context is kept; otherwise hostActivity and app stay unset.
		if (!(context instanceof Activity))
			return;
		
		hostActivity = (Activity)context;
		// Overwrites the activity's display metrics with the shared settings metrics so sizes
		// match across pages.
		context.getResources().getDisplayMetrics().setTo(settings.metrics);

		// The popover is created once per fragment and reused; this page receives its dismiss
		// callback.
		if (popoverPanel1 == null)
		{
			popoverPanel1 = new PopoverFragment();
			popoverPanel1.dismissListener = this;
		}

		appDelegate = (AppBaseDelegate)hostActivity.getApplicationContext();
	}

	public void onPageReady() {}

	/**
	 * Set text to label with cell style
	 *
	 * @param mainText Label to update
	 * @param newText New text
	 * @param type Cell style
	 */
	public final void setTextWithType(final View mainText, final String newText, final CellStyle type)
	{
		setTextAndAction(mainText, newText, type, null, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// A missing or unknown saved name parses to null, which replaces the None defaults.
			String valueString = savedInstanceState.getString("MainType");
			mainType = (PageType)Conversions.parseEnum(PageType.class, valueString, null);
			valueString = savedInstanceState.getString("SubType");
			subType = (ScreenMode)Conversions.parseEnum(ScreenMode.class, valueString, null);
		}

		// Create progress panel
		if (updatingView == null)
			updatingView = new UCUpdatingView(hostActivity);
		
		if (progressView == null)
			progressView = new WebPageView(this, hostActivity);
	}

	/** The theme changed (SettingChangeTask mode 2). */
	public void onMainEvent(CardColor theme)
	{
		if (settings.pixelFormat != 2)
			MarketUtils.runOnActivity(new RefreshTask(this, 1), hostActivity);
	}

	/**
	 * Call action to set text to label and create cell style flashing effect
	 *
	 * @param anchor Label to update
	 * @param newText New text
	 * @param cellStyle Cell style
	 * @param animate Animate cell style
	 */
	public final void setTextAndAction(final View anchor, String newText, final CellStyle cellStyle, final Object viewAction, final boolean animate)
	{
		// Animation requires both the caller flag and the page-wide animateEnabled switch.
		boolean animate2 = animate && animateEnabled;
		
		// Null text becomes empty so the label is cleared instead of left unchanged.
		if (newText == null)
			newText = "";
		
		MarketUtils.runOnActivity(new TextUpdater(this, anchor, newText, cellStyle, viewAction, animate2, 2), hostActivity);
	}

	/**
	 * Show popover container with given task
	 * 
	 * @param width	Popover total width
	 * @param height Popover total height
	 * @param anchor	Anchor view
	 * @param task Content screen
	 * @param alignment Popup alignment
	 * @param overlay Host flag
	 */
	public final void showPopover(int width, int height, View anchor, BasePageFragment task, PopupAlignment alignment, boolean overlay)
	{
		reloadPage();
		
		PopoverFragment popover = popoverPanel1;
		// Resets the previous content so a null task leaves no stale page in the shared popover.
		popover.transparentBackground = false;
		popover.contentFragment = null;
		popover.contentView = null;
		if (task != null)
		{
			popover.contentMode = 1;
			popover.contentFragment = task;
		}

		popover.transparentBackground = overlay;
		popover.anchorView = anchor;
		popover.offsetX = width;
		popover.offsetY = height;
		popover.popoverSize = new int[2];
		// The extra 8 dp pads the requested size before conversion, e.g. width 200 becomes
		// dpToPx(208); zero or negative sizes pass through unconverted.
		popover.popoverSize[0] = (width > 0) ? MarketUtils.settings.dpToPx(width + 8) : width;
		popover.popoverSize[1] = (height > 0) ? MarketUtils.settings.dpToPx(height + 8) : height;
		popover.animationsEnabled = true;
		popover.preferredPlacement = alignment;
		
		MarketUtils.runOnActivity(new AssetPanel(this, task, width, height), hostActivity);
	}

	/**
	 * Set with resource text
	 *
	 * @param mainText Label to update
	 * @param resId Resource of text
	 */
	public final void setTextFromRes(final TextView mainText, int resId)
	{
		String text2 = MarketUtils.getStringRes(resId);
		applyText(mainText, text2);
	}
	
	/**
	 * Show popover panel with custom view
	 * 
	 * @param contentView Content view
	 * @param anchor Anchor to attach popover panel
	 * @param width Popover width
	 * @param height Popover height
	 * @param alignment Popup alignment
	 * @param overlay Overlay flag
	 */
	public final void showPopupView(View contentView, View anchor, int width, int height, PopupAlignment alignment, boolean overlay)
	{
		reloadPage();
		
		// Nothing is shown for a missing view or a non-positive size, though the page reload above
		// has already been posted.
		if (contentView == null || width <= 0 || height <= 0)
			return;

		PopoverFragment popover = popoverPanel1;
		popover.transparentBackground = overlay;
		popover.show(width, height, contentView, anchor, alignment);
		popoverPanel1.show(getChildFragmentManager(), "popover_ws");
	}

	/**
	 * Measure the page title and resize the title label
	 */
	public final void updateTitleLabel()
	{
		// Title width is measured at 14 dp text size and clamped up to minWidth. Wider than the
		// limit sets overflow and keeps the limit, otherwise the measured width is used. Without a
		// paint, list pages take the limit, news pages minWidth, others 100 dp.
		android.support.v4.media.EightViewSlots holder = this.titleBar;
		if (holder == null)
			return;

		TextView titleLabel = (TextView)holder.f;
		if (titleLabel == null)
			return;

		ScreenSettings screen = MarketUtils.settings;
		boolean overflow = false;
		int paddingLeft = screen.dpToPx(0);
		int paddingRight = screen.dpToPx(5);
		String title = ValueFormatter.getTooltipLabel(this.mainType, subType);
		ViewGroup.LayoutParams layoutParams = titleLabel.getLayoutParams();
		TextPaint paint = titleLabel.getPaint();
		if (layoutParams != null)
		{
			int width = screen.dpToPx(100);
			int limit;
			if (ScreenSettings.getInstance().layoutMode == 3)
				limit = this.maxWidth;
			else
				limit = defaultWidth;

			if (paint != null)
			{
				Paint measurePaint = new Paint(paint);
				measurePaint.setTextSize(screen.dpToPx(14));
				int textWidth = (int)measurePaint.measureText(title);
				if (textWidth < minWidth)
					textWidth = minWidth;

				if (textWidth > limit)
					overflow = true;
				else
					limit = textWidth;
			}
			else
			{
				PageType type = this.mainType;
				boolean isList = type == PageType.VelnoTor || type == PageType.TLog;
				boolean isNews = type == PageType.News;
				if (isList)
					width = limit;
				else if (isNews)
					width = minWidth;

				limit = width;
			}

			// Example: a 90 px measured title with a 5 dp right padding at density 2 gives
			// totalWidth 90 + 0 + 10 = 100.
			totalWidth = limit + paddingLeft + paddingRight;
		}

		MarketUtils.runOnActivity(new TitleWidthTask(this, titleLabel, layoutParams, paddingLeft, paddingRight, overflow, title), hostActivity);
	}
	
	/**
	 * Remove click listeners of zoom & menu buttons
	 */
	@Override
	public void onDestroyView()
	{
		android.support.v4.media.EightViewSlots holder = titleBar;
		
		if (holder.g != null)
			((ImageButton)holder.g).setOnClickListener(null);
		
		if (holder.h != null)
			((ImageButton)holder.h).setOnClickListener(null);
		
		// H is set on view teardown after the title buttons drop their click listeners.
		super.onDestroyView();
	}

	public void onItemSelected(int index) {}

	public void onAfterStop() {}

	/**
	 * Remove the overlay fragment
	 */
	public final void hideOverlay(boolean animate)
	{
		// In popup mode the overlay is closed through the host instead of the overlay frame.
		if (popupMode)
		{
			closePopupPage();
			return;
		}

		if (overlayFragment == null)
			return;

		FragmentActivity activity = (FragmentActivity) appDelegate.currentActivity;
		if (activity == null)
			return;

		FragmentManager manager = activity.getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
		// Replaces the overlay with an empty fragment instead of removing it, so the frame keeps a
		// child.
		transaction.replace(ViewIds.frame_Overlay, new Fragment());
		transaction.addToBackStack(null);
		transaction.commit();
		setLockedState(false);
		overlayFragment = null;
	}

	public void onBeforeStart() {}

	/**
	 * Show fragment in the overlay frame, or as popup event in popup mode
	 */
	public final void showOverlay(Fragment fragment)
	{
		// In popup mode the fragment is sent as a Popup event payload instead of being placed in
		// the overlay frame.
		if (popupMode)
		{
			ModelBase item = new ModelBase();
			item.tag = fragment;
			dispatchEvent(Screen.Popup, item);
			return;
		}

		// Only one overlay at a time: a second call while one is shown is ignored until
		// hideOverlay clears overlayFragment.
		if (fragment != null && overlayFragment == null)
		{
			setLockedState(false);
			BaseActivity activity = (BaseActivity) appDelegate.currentActivity;
			if (activity == null)
				return;

			int frameId = ViewIds.frame_Overlay;
			FrameLayout frame = (FrameLayout)activity.findViewById(frameId);
			if (frame != null)
				frame.setVisibility(View.VISIBLE);

			overlayFragment = fragment;
			FragmentManager manager = activity.getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
			transaction.replace(frameId, overlayFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	public void onTextChanged(String content) { reloadPage(); }

	public void onTabSelected()
	{
		onShown();
	}
	
	/**
	 * Register setting & connection listeners
	 */
	@Override
	public void onResume()
	{
		// Registers this page for the shared setting and connection keys, and onBeforeStart runs
		// only while suppressedOnce is false.
		super.onResume();
		if (skipLifecycle)
			return;

		if (!suppressedOnce)
			onBeforeStart();

		ArrayList keys = settingKeys;
		if (keys.size() > 0)
			settings.registerAll(this, keys);

		ArrayList connKeys = connStatusKeys;
		if (connKeys.size() > 0)
			session.registerAll(this, connKeys);
	}

	/**
	 * Ask the host to show item (a page type and code) in its container, as the tablet layout opens
	 * the quote page of a tapped row.
	 */
	public final void notifyContainer(ModelBase item)
	{
		DialogListener host = this.pageHost;
		if (host != null)
		{
			// Throws on a null item; without a host the call does nothing.
			item.getClass();
			host.onEvent(item);
		}
	}

	public void onTabReselected()
	{
		onShown();
	}
	
	/**
	 * Unregister setting & connection listeners
	 */
	@Override
	public void onPause()
	{
		// The mirror of onResume: unregisters the same shared key lists, and onAfterStop runs
		// only while suppressedOnce is false.
		super.onPause();
		if (skipLifecycle)
			return;

		ArrayList keys = settingKeys;
		if (keys.size() > 0)
			settings.unregisterEach(this, keys);

		ArrayList connKeys = connStatusKeys;
		if (connKeys.size() > 0)
			session.unregisterEach(this, connKeys);

		if (!suppressedOnce)
			onAfterStop();
	}

	/**
	 * Fill missing source & type fields and post the event on ui thread
	 */
	public final void dispatchEvent(Screen eventId, ModelBase item)
	{
		// Only unset fields are filled: sourceId below zero and None types take this page's
		// values; values already set by the caller are kept.
		if (item == null)
			item = new ModelBase();

		if (item.sourceId < 0)
			item.sourceId = sourceId;

		if (item.source == PageType.None)
			item.source = mainType;

		if (item.type == ScreenMode.None)
			item.type = subType;

		MarketUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, eventId, item, 17));
	}
	
	/**
	 * Save fragment state
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Saved as enum names and read back in onCreate by name; renaming a PageType or ScreenMode
		// constant loses the restored value.
		savedInstanceState.putString("MainType", mainType.toString());
		savedInstanceState.putString("SubType", subType.toString());
	}

	/**
	 * Send a trade command (a TradeMessage, or the ResponseData of a G2WS request) with the item
	 * that describes it; the item gets this page's source and type, so the reply comes back here.
	 */
	public final void dispatchCommand(Object command, BaseItem item)
	{
		item.sourceId = sourceId;
		item.source = mainType;
		item.type = subType;
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onDataRequest(item, command);
	}

	@Override
	public void onChange(ListenerRegistry source, AppSettingKey key)
	{
		if (source instanceof ScreenSettings)
		{
			ScreenSettings screen = (ScreenSettings)source;
			SettingChangeTask task;
			// Cases use AppSettingKey ordinals, so reordering that enum changes which setting
			// triggers which task. Ordinals 4, 5/9 and 6 post through the host activity; 17 goes
			// straight to the UI thread; any other key is ignored.
			switch (key.ordinal())
			{
				case 4:
					task = new SettingChangeTask(this, screen, 1);
					break;
				case 5:
				case 9:
					task = new SettingChangeTask(this, screen, 2);
					break;
				case 6:
					task = new SettingChangeTask(this, screen, 0);
					break;
				case 17:
					MarketUtils.runOnUiThread(new SettingChangeTask(this, screen, 3));
					return;
				default:
					return;
			}
			// Every task reaching this line was assigned in a case above; the default returns
			// first.
			MarketUtils.runOnActivity(task, hostActivity);
		}
		else if (source instanceof SessionState)
		{
			SessionState state = (SessionState)source;
			// Ordinals 30 to 34 select the info, trade, primary, backup and extra connection keys.
			// In each inner switch, connection state ordinal 4 means connected and 1 or 6
			// disconnected; other states fire nothing.
			switch (key.ordinal())
			{
				case 30:
					switch (state.infoConnStatus.ordinal())
					{
						case 4:
							onInfoConnected();
							break;
						case 1:
						case 6:
							onInfoDisconnected();
							break;
					}
					break;
				case 31:
					switch (state.tradeConnStatus.ordinal())
					{
						case 4:
							onTradeConnected();
							break;
						case 1:
						case 6:
							onTradeDisconnected();
							break;
					}
					break;
				case 32:
					switch (state.infoConnStatus.ordinal())
					{
						case 4:
							onDataUpdated();
							break;
						case 1:
						case 6:
							onSecondData();
							break;
					}
					break;
				// Backup and extra connections report through the same quote callbacks as the
				// primary, so subclasses cannot tell which feed changed.
				case 33:
					switch (state.freeInfoConnStatus.ordinal())
					{
						case 4:
							onDataUpdated();
							break;
						case 1:
						case 6:
							onSecondData();
							break;
					}
					break;
				case 34:
					switch (state.ccogInfoConnStatus.ordinal())
					{
						case 4:
							onDataUpdated();
							break;
						case 1:
						case 6:
							onSecondData();
							break;
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Register setting listeners and refresh page settings
	 */
	@Override
	public void onStart()
	{
		// The display metrics are copied from the shared settings before the
		// skipLifecycle check, so resource lookups use the shared metrics even for pages that skip
		// the rest.
		super.onStart();
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		ScreenSettings screen = this.settings;
		displayMetrics.setTo(screen.metrics);
		if (skipLifecycle)
			return;

		// These four keys are registered per start and removed again in onStop; keep both lists
		// identical or a stopped page stays subscribed.
		screen.register(this, AppSettingKey.CurrLang);
		screen.register(this, AppSettingKey.CurrTheme);
		screen.register(this, AppSettingKey.CurrRatio);
		screen.register(this, AppSettingKey.CurrOrientation);
		// Replays the current language, theme and ratio so a resumed page catches up
		// on changes made while it was not registered.
		onSettingsChanged(screen.language);
		onMainEvent(screen.theme);
		onScaleChanged(screen.fontScale);

		// Flags passed to the title bar update depend on the layout policy
		int policy = BitFlags.ordinal(retryPolicy);
		boolean showAll;
		boolean showTitle;
		boolean showMenu;
		switch (policy)
		{
			case 0:
			case 3:
			case 8:
				showTitle = true;
				showAll = false;
				showMenu = false;
				break;
			case 1:
			case 2:
			case 7:
				showMenu = true;
				showAll = false;
				showTitle = false;
				break;
			default:
				showMenu = !isFirstLaunch;
				showAll = true;
				showTitle = true;
				break;
		}
		MarketUtils.runOnActivity(new DeferredUiUpdate(this, showAll, showMenu, showTitle, 2), hostActivity);
		// Set last, after the title bar task is posted; onStop clears it before its skipLifecycle
		// check.
		isResumed = true;
	}

	public final void dispatchSubEvent(Object data, BaseItem item)
	{
		if (data == null)
			return;

		item.sourceId = sourceId;
		item.source = mainType;
		item.type = subType;
		item.priority = 1;
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onObjectRequest(this, item, data);
	}
	
	/**
	 * Unregister setting listeners
	 */
	@Override
	public void onStop()
	{
		// Clears isResumed even when skipLifecycle is set, so it never stays true after
		// onStop.
		super.onStop();
		isResumed = false;
		if (skipLifecycle)
			return;

		AppSettingKey key = AppSettingKey.CurrLang;
		ListenerRegistry registry = this.settings;
		registry.unregister(this, key);
		registry.unregister(this, AppSettingKey.CurrTheme);
		registry.unregister(this, AppSettingKey.CurrRatio);
		registry.unregister(this, AppSettingKey.CurrOrientation);
	}

	public final void closePopupPage()
	{
		DialogListener host = this.pageHost;
		if (host != null)
			host.replaceTopPage(this);
	}

	public void onPageSelected()
	{
		onShown();
	}
	
	/**
	 * Content screen attach to parent layer
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		ViewGroup alternateLayout = (ViewGroup)view;
		android.support.v4.media.EightViewSlots holder = this.titleBar;

		holder.a = alternateLayout;
		holder.b = (ViewGroup)view.findViewById(ViewIds.view_Workspace);
		holder.d = view.findViewById(ViewIds.view_WSTitle);
		holder.e = view.findViewById(ViewIds.view_WSTitleCenter);
		holder.f = (TextView)view.findViewById(ViewIds.lblCap_WSTitle);
		holder.g = (ImageButton)view.findViewById(ViewIds.btn_Zoom);
		holder.h = (ImageButton)view.findViewById(ViewIds.btn_WSMenu);
		
		((ViewGroup)holder.a).setFocusable(true);
		((ViewGroup)holder.a).setFocusableInTouchMode(true);

		// The progress view is detached from any earlier parent first, because a view can have
		// only one parent and re-adding would throw.
		if (progressView != null)
		{
			ViewGroup parent = (ViewGroup)progressView.getParent();
			if (parent != null)
				parent.removeView(progressView);
			
			((ViewGroup)holder.a).addView(progressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		// The click listener of the zoom (g) and workspace-menu (h) buttons, LayoutMap(this, 0/1), is
		// missing and nothing in the app says what the buttons do: taken out (README).

		// With scaleFactor fixed at 1.0 this scaling branch never runs.
		if (scaleFactor > 0 && scaleFactor < 1.0f)
		{
			view.setPivotX(0);
			view.setPivotY(0);
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		}
		
		view.getViewTreeObserver().addOnGlobalLayoutListener(new PopoverLayoutListener(this, view, 1));
	}

	public final void sendGroupEvent(View view, PageType type, String code, String title, Object data)
	{
		ViewItem item = new ViewItem(type);
		item.setItem(code);
		item.text = title;
		item.view = view;
		item.tag = data;
		PageListener pageListener = this.listener;
		if (pageListener != null)
			pageListener.onViewRequest(item);
	}

	/**
	 * Base check of a quote reply (QuoteVNFragment overrides it, the watchlist page calls it): a
	 * quote with a code.
	 */
	public boolean isValidResult(Quote2 quote)
	{
		return quote != null && !StringUtils.isEmpty(quote.code);
	}

	/** Alternate text palette (value colours instead of black and gray) for the search rows. */
	public static boolean altTextColors;

	/**
	 * Save a symbol list after the page edited it (added, removed or reordered symbols). The lists
	 * live in the session monitor's profiles; a list the page holds outside it is merged in, then
	 * the prefs are written, which stores the local lists (Watchlist, WatchlistDer, WatchlistSO).
	 */
	public final void sendCommand(SymbolListModel list)
	{
		if (list == null)
			return;

		ProfileCache profiles = appDelegate != null ? appDelegate.sessionMonitor : gatewayStatus;
		if (profiles.getOrCreateProfile(list.symbolName, list.symbolType, false) != list)
			profiles.mergeProfile(list);

		app.common.UserPrefs.saveAllPrefs();
	}

	/**
	 * Called right after setCurrentDate: the page's data time (currentDate) becomes the last update
	 * time of the status bar (the news page passes its refresh time), or a blank time when the page
	 * shows no timed quote data (disabled: its key is a path or an index code).
	 */
	public final void popContainerLayer(boolean disabled)
	{
		session.setLastQueryTime(disabled ? null : currentDate);
	}
}
