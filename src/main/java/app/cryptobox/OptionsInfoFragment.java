/*
 * Fragment that shows a three-column grid of up to twelve derivative quote cells, plus a header
 * panel that opens a popup selection list, a menu row and a login mini view, all placed inside a
 * CompositeCtrl. On each resume it copies the session's "HK" symbol ranges into hkItems and takes
 * the first as selectedKey. rebuildGroupKeys then collects the keys of trade orders whose level
 * range matches that selection into groupKeys. reloadCells turns those keys into EntryBook cells
 * and re-subscribes their endLabel contracts through refreshCells. The grid callbacks read cells
 * by index, and session connection-status changes rerun the rebuild and reload steps until onStop
 * unregisters and clears the subscription.
 */
package app.cryptobox;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.ViewUpdateTask;
import app.config.SessionState;
import app.data.Entity;
import app.dialog.SearchOptionsAdapter;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.flags.BitFlags;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.login.ResultCallback;
import app.login.SelectCallback;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.select.Mode;
import app.sort.TierComparator;
import app.text.StringUtils;
import app.quote3.MarketConfig;
import app.ui.refresh.RefreshCallback;
import app.ui.refresh.RefreshClickListener;
import refresh.LoginListener;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import market.CodeSet;
import market.EntryBook;
import market.SymbolRange;

/**
 * Registered as listener for the menu, the grid, the composite scroll, the header click and the
 * login view in onViewCreated, and for session settings in onResume; popup results come back
 * through onResult.
 */
public class OptionsInfoFragment extends BasePageFragment
        implements SelectCallback, CollectionCallbacks, RefreshCallback, ResultCallback, StateCallback, LoginListener
{
    public static final int INDEX_NONE = 0;

	// ── Views ──
	public final ViewRefs      views    = new ViewRefs();

	// ── Data ──
	public SymbolRange   selectedKey;
	/**
	 * EntryBook per grid position, replaced wholesale by reloadCells under its own lock; the grid
	 * callbacks read it without locking and guard against indexes beyond its size.
	 */
	public final ArrayList cells     = new ArrayList();
	/**
	 * Sorted by TierComparator(4) and also handed to the adapter as its item list, so the popup
	 * and the grid share one key order.
	 */
	public final ArrayList groupKeys = new ArrayList();   // List<CodeSet> keys
	/**
	 * Refilled on every resume; its first element becomes selectedKey, and an empty list leaves
	 * selectedKey null.
	 */
	public final ArrayList hkItems  = new ArrayList(); // List<SymbolRange>

	// ── Sub-components ──
	public SearchOptionsAdapter adapter = null;
	/**
	 * Built once per view, anchored to the header panel and dismissed in onStop.
	 */
	public PopupDialog dialog     = null;

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
		// Inflated without attaching; the root is kept in titleBar.c so later methods can remove,
		// re-add and recolor its children.
		View root = layoutInflater.inflate(LayoutIds.mx_options_info_view_ctrl, parent, false);
		titleBar.c = (ViewGroup) root;

		// Cache child views locally
		views.compositeView = (CompositeCtrl) root.findViewById(ViewIds.compCtrl);
		views.menuView      = (UCMenuView) root.findViewById(ViewIds.viewMenu);
		views.loginView     = (UCLoginMiniView) root.findViewById(ViewIds.viewLoginMini);
		views.listView      = (UICollectionView) root.findViewById(ViewIds.viewBox);
		views.headerLayout  = (RelativeLayout) root.findViewById(ViewIds.viewPanel);
		views.titleView     = (TextView) root.findViewById(ViewIds.lblSelectMenu);

		return root;
	}

	@Override
	public final void onDestroyView() {
		// Dropping adapter and dialog makes the next onViewCreated build fresh ones; clearing the
		// list callbacks and scroll listener leaves the old views holding no reference to this
		// fragment.
		super.onDestroyView();

		if (adapter != null) {
			adapter = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		if (views.listView != null) {
			views.listView.callbacks = null;
		}
		if (views.compositeView != null) {
			views.compositeView.removeAllFragments();
			views.compositeView.scrollListener = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Each child is detached from the inflated root because it is re-added as a CompositeCtrl
		// group, in the order menu, header panel, list; the login view is the only child put back
		// into the root itself.
		super.onViewCreated(view, savedInstanceState);

		// Remove components from root (they should be managed by CompositeCtrl)
		if (views.menuView != null)
			((ViewGroup) titleBar.c).removeView(views.menuView);
		if (views.headerLayout != null) {
			// Header clicks go to RefreshClickListener with code 6 and this fragment as callback.
			views.headerLayout.setOnClickListener(new RefreshClickListener(6, this));
			((ViewGroup) titleBar.c).removeView(views.headerLayout);
		}

		if (views.listView != null)
			((ViewGroup) titleBar.c).removeView(views.listView);

		if (views.loginView != null)
			((ViewGroup) titleBar.c).removeView(views.loginView);

		if (views.compositeView != null) {
			views.compositeView.setFragmentManager(getChildFragmentManager());
			views.compositeView.fixedCount = 0;
			views.compositeView.stretchLast = true;
			views.compositeView.scrollListener = this;
		}

		if (views.menuView != null)
		{
			views.menuView.autoSelect = false;
			views.menuView.listener = this;
			// Menu items come from session.searchHistory and are reloaded in onChange when the
			// history changes.
			views.menuView.setItems(session.searchHistory, Screen.None);
			if (views.compositeView != null)
				views.compositeView.addGroup(views.menuView);
		}

		// The adapter survives only while the view exists; its final state is single-selection
		// mode, no first-item auto-select, and this fragment as dialog host, since the later
		// assignments override the earlier ones.
		if (adapter == null) {
			adapter = new SearchOptionsAdapter(hostActivity);
			adapter.quoteProvider = SessionState.getInstance();
			adapter.dialogHost = null;
			adapter.selectFirstOnLoad = true;
			adapter.selected = null;
			adapter.items = new ArrayList();
    		adapter.setMode(Mode.Single);
    		adapter.selectFirstOnLoad = false;
			adapter.dialogHost = this;
		}
		if (dialog == null) {
			dialog = new PopupDialog(hostActivity);
			// Width 0 and height 310 are passed to setSize.
			dialog.setSize(0, 310);
		}
		// Content is set on every view creation, so a reused dialog still shows the current
		// adapter.
		dialog.setContentView(adapter);
		// Anchor the popup to the header panel
		MarketUtils.applyFlag(Boolean.FALSE);
		dialog.setAnchor(views.headerLayout, null);

		// Setup login mini view
		if (views.loginView != null) {
			((ViewGroup) titleBar.c).addView(views.loginView);
			views.loginView.setEnableLogin(MarketConfig.isUpbestOrDemo());
			views.loginView.listener = this;
		}

		if (views.headerLayout != null)
			views.compositeView.addGroup(views.headerLayout);
		if (views.listView != null) {
			// Three columns, with this fragment supplying counts, holders and bindings.
			views.listView.setColumnCount(3);
			views.listView.callbacks = this;
			views.compositeView.addGroup(views.listView);
		}
		if (views.compositeView != null)
			views.compositeView.syncFragments();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Clear all
		synchronized (hkItems) {
			if (hkItems.size() > 0)
				hkItems.clear();

			ArrayList keys = session.findStockIntegrations("HK");
			if (keys != null && keys.size() > 0) {
				for (Iterator i = keys.iterator(); i.hasNext();) {
					SymbolRange entry = (SymbolRange) i.next();
					hkItems.add(entry);
				}
			}
		}

		// Selection resets to the first range on each resume, discarding any earlier choice.
		selectedKey = null;
		if (hkItems.size() > 0)
			selectedKey = (SymbolRange) hkItems.get(0);

		// Must run before reloadCells, which reads groupKeys.
		rebuildGroupKeys();

		// The flag is true whenever the status is anything other than Connected; it goes with code
		// 9 to a task posted on the UI thread.
		boolean isConnected = (session.g2ffConnStatus == ConnectionState.Connected) ? false : true;
		MarketUtils.runOnUiThread(new ViewUpdateTask(this, isConnected, 9));

		// Paired with the unregister in onStop; status changes arrive in onChange.
		session.register(this, AppSettingKey.G2FFConnStatus);

		reloadCells();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();

		// refreshCells(null) works on an empty contract list, so the selected codes are cleared
		// and, when connected, an empty-derived list message is sent.
		if (dialog != null)
			dialog.dismiss();

		session.unregister(this, AppSettingKey.G2FFConnStatus);

		refreshCells(null);
	}

	@Override
	public final void onDataUpdated() {
		// Local variables
		ArrayList codes;

		// Re-sends the current selection with code 2 only when codes are selected; nothing happens
		// otherwise.
		if (hasSelectedCodes()) {
			codes = getSelectedCodes();
			sendMultiMessage(codes, 2);
		}
	}

	@Override
	public final void notifyEnabled(Boolean setDelayed) {
	}

	@Override
	public final void onSelectRequest(UCTextSelectView menuView, int pos) {

	}

	@Override
	public final void onLoginRequested() {

		dispatchEvent(Screen.LoginDerivatives, null);

	}

	@Override
	public final void notifyVisible(Boolean setVisible) {
	}

	@Override
	public final void onPageData(Entity pageData) {
		// The lock is released only when BitFlags.ordinal of the priority is 1.
		if (BitFlags.ordinal(pageData.priority) == 1) {
			setLockedState(false);
		}
	}

	@Override
	public final void onScaleChanged(float multiple) {
		// The title takes its size from a dimension resource, while the menu and login view scale
		// by multiple.
		final TextView titleView = views.titleView;
		if (titleView != null) {
			ColorUtil.setTextSizeCompat(titleView, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
		}

		if (views.menuView != null) {
			views.menuView.applyFontScale(multiple);
		}

		if (views.loginView != null) {
			views.loginView.applyFontSize(multiple);
		}

		// update the adapters with textsize change
		if (adapter != null) {
			adapter.refreshAdapters();
		}

	}

	@Override
	public final void onPageReady() {
		if (views.menuView != null) {
			views.menuView.refreshLayout();
		}
		if (views.compositeView != null) {
			views.compositeView.relayoutGroups();
		}
	}

	/**
	 * Must return the exact count of cells to display.
	 */
	@Override
	public final int getItemCount(UICollectionView holder) {
		return cells.size();
	}

	/**
	 * Called when the view holder gets created for the first time.
	 */
	@Override
	public final BaseItemHolder createItemHolder(RecyclerView parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		View inflatedView = inflater.inflate(LayoutIds.mx_derivatives_box_cell, parent, false);
		return new FuturesBoxCell(inflatedView);
	}

	/**
	 * Binds the view holder to receive new quote data.
	 */
	@Override
	public final void bindItem(UICollectionView holder, BaseItemHolder viewHolder, int index) {
		// An index beyond cells gives a null entry and a null quote, so the cell is bound empty as
		// on recycling; the quote is looked up by the entry's endLabel.
		Quote2 quote;

		// this isn't really necessary, since we have only one type of holder in this screen ...
		FuturesBoxCell holderView = viewHolder instanceof FuturesBoxCell ? (FuturesBoxCell) viewHolder : null;

		// Get the quote ref
		EntryBook entry = index < cells.size() ? (EntryBook) cells.get(index) : null;
		if (entry != null)
		{
			quote = QuoteCache.getQuote(entry.endLabel, true);
		}
		else
		{
			quote = null;
		}

		if (holderView != null)
		{
	        // Height is scaled from 110 and reapplied on every bind.
	        final int cellHeight = MarketUtils.scaledInt(110);
	        ColorUtil.setViewHeight(holderView.itemView, cellHeight);
	        holderView.bindFuturesQuote(quote, null);
		}

	}

	/**
	 * Called when the view holder gets recycled
	 */
	@Override
	public final void recycleItem(BaseItemHolder viewHolder)
	{
		// this isn't really necessary, since we have only one type of holder in this screen ...
		FuturesBoxCell holderView = viewHolder instanceof FuturesBoxCell ? (FuturesBoxCell) viewHolder : null;
		
		// clear the quote object reference
		if (holderView != null)
		{
			// Binding null drops the quote reference held by the recycled cell.
			holderView.bindFuturesQuote(null, null);
		}
	}

	/**
	 * Called whenever the user clicks the cell.
	 */
	@Override
	public final void onItemClicked(int index)
	{
		// An out-of-range index still dispatches Screen.Options, with a null tag.
		EntryBook entryBook = null;
		
		// Get the quote ref
		if (index < cells.size())
		{
			entryBook = (EntryBook) cells.get(index);
		}
		
		ModelBase entity = new ModelBase();
		entity.tag = entryBook;
		dispatchEvent(Screen.Options, entity);
	}
	

	@Override
	public final void onSettingsChanged(Language listener) {

		// Title text and color are reset here as well as in onMainEvent, since both language and
		// theme changes affect them.
		updateTitleLabel();

		final TextView titleView = views.titleView;
		if (titleView != null) {
			titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION));
			titleView.setText(MarketUtils.getStringRes(StringResIds.LBL_OPTIONS_ALL));
		}
		// update the adapters
		if (adapter != null) {
			adapter.notifyListChanged();
		}
		final UCMenuView menuView = views.menuView;
		if (menuView != null) {
			menuView.applyLanguage(listener);
		}
		
		if (views.loginView != null) {
			views.loginView.updateSubscribeText();
		}

		// Rebuild view content for text changes
		if (views.listView != null) {
			views.listView.refreshAdapter();
		}
	}

	@Override
	public final void onMainEvent(CardColor colors) {
		super.onMainEvent(colors);

		View root = (ViewGroup) titleBar.c;
		if (root != null)
			root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

		// Button and icon sizes are both 35 dp converted to pixels.
		int buttonSize = MarketUtils.settings.dpToPx(35);
		int iconSize = MarketUtils.settings.dpToPx(35);

		DateUtils.setCompoundDrawables(views.titleView, buttonSize, iconSize, 0,
                       MarketUtils.getThemeResId(ResourceIds.IMG_ARROW_DOWN_N));

		final TextView titleView = views.titleView;
		if (titleView != null) {
			titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION));
			titleView.setText(MarketUtils.getStringRes(StringResIds.LBL_OPTIONS_ALL));
		}

		if (adapter != null)
			adapter.applyColors(colors);

		if (views.menuView != null)
			views.menuView.applyTheme(colors);

		if (views.loginView != null) {
			views.loginView.applyColors(colors);
		}

		// Update list-view color scheme
		if (views.listView != null) {
			views.listView.refreshAdapter();
		}
	}

    /**
     * An order qualifies when it has entries and its minLevel and maxLevel equal selectedKey's low
     * and high; for example, two qualifying orders sharing key K add K once, and an order with no
     * entries is skipped even if its levels match. A null selectedKey adds nothing.
     */
    public final void rebuildGroupKeys() {
        ArrayList key = new ArrayList();
        for (Iterator i = session.tradeOrders.iterator(); i.hasNext();) {
            EntryBook entry = (EntryBook) i.next();
            if (entry != null && entry.entries.size() > 0) {
                SymbolRange range = selectedKey;
                if (range != null && entry.minLevel == range.low && entry.maxLevel == range.high
                        && !key.contains(entry.key)) {
                    key.add(entry.key);
                }
            }
        }
        // Sorting happens on the local list; only the swap into groupKeys and the adapter update
        // run under the lock.
        Collections.sort(key, new TierComparator(4));

        synchronized (groupKeys) {
        	groupKeys.clear();
            groupKeys.addAll(key);
            if (adapter != null) {
                adapter.setItems(groupKeys);
            }
        }
    }

    @Override
    public final void onResult(Screen screen) {
        this.dispatchEvent(screen, null);
    }

	/**
     * Reset the view cell list.
     */
    public final void reloadCells() {
    	
	    // Local variables
		final ArrayList finalList = new ArrayList();
		EntryBook c;
		
		// Build the list of keys
		for (Iterator iter = groupKeys.iterator(); iter.hasNext(); ) {
			CodeSet key = (CodeSet) iter.next();
			c = session.findTradeOrder(key, false);
			if (c != null && !StringUtils.isEmpty(c.endLabel)) {
				finalList.add(c);
			}
			
			if (finalList.size() >= 12)
				break;
		}
		
		// Add the first one by default
		if (finalList.size() == 0 && groupKeys.size() > 0) {
			// Fallback when no key produced a cell: the first key is looked up with true as second
			// argument, an empty endLabel is replaced by ".HSI", and the result becomes the only
			// cell.
			c = session.findTradeOrder((CodeSet) groupKeys.get(0), true);
			if (StringUtils.isEmpty(c.endLabel)) {
				c.endLabel = ".HSI";
			}
			
			finalList.add(c);
		}
		
        ArrayList contracts = new ArrayList();
		// Cells and the contract list are rebuilt together, so contracts holds exactly the
		// endLabels of cells in grid order.
		synchronized (cells) {
			if (cells.size() > 0)
				cells.clear();
			if (finalList.size() > 0) {
				for (Iterator iterator = finalList.iterator(); iterator.hasNext();) {
					final EntryBook reachable = (EntryBook) iterator.next();
					cells.add(reachable);
					contracts.add(reachable.endLabel);
				}
			}
		}
		
		// Refresh connection with new contracts
		refreshCells( contracts );
		
		// Task code 22 is posted to the UI thread after the cells change.
		MarketUtils.runOnUiThread(new androidx.activity.k_2(22, this));
	}
	
    /**
     * Both derived lists are computed before clearSelectedCodes runs; when disconnected the
     * selection is cleared and no message is sent.
     */
    public final void refreshCells(ArrayList contracts) {
		// Local
		if (contracts == null)
			contracts = new ArrayList();
		
		ArrayList pointList = filterUnselected( contracts );
		ArrayList fullList = excludeMatching( contracts );
		
		// Clear existing keys
		clearSelectedCodes();
		
		if (isConnected())
		{
			// Connected order: list message for fullList, then the new contracts become the
			// selection, then a multi message for pointList, all with code 2.
			sendListMessage(fullList, 2);
			
			// Add to selected list
			addSelectedCodes(contracts, true);
			
			sendMultiMessage(pointList, 2);
		}
	}

    @Override
    public final void onChange(ListenerRegistry reg, AppSettingKey key) {
        super.onChange(reg, key);

        // Only SessionState registries are handled, through a local session that shadows the
        // field; ordinal 30 repeats the onResume rebuild, reload and status update, ordinal 890
        // reloads the menu, and other keys only reach super.
        if (reg instanceof SessionState) {
            SessionState session = (SessionState) reg;
            switch (key.ordinal()) {
                case 30:
                    rebuildGroupKeys();
                    reloadCells();

                    boolean isConnected = session.g2ffConnStatus == ConnectionState.Connected ? false : true;
                    MarketUtils.runOnUiThread(new ViewUpdateTask(this, isConnected, 9));
                    break;
                case 890:
                    if (views.menuView != null) {
                        views.menuView.setItems(session.searchHistory, Screen.None);
                    }
                    break;
            }
        }
    }
	
}
