/*
 * Runs a stock search page made of a search bar, a total label and a results table. Text typed
 * into the bar becomes the keyword. It is sent with a start position to the callback, which is
 * cast to PreviewCallback. Answers arrive through the marketData registry: onBeforeStart registers
 * this page for three keys and replays them, and each change notice goes to handleUpdate. For the
 * results key, handleUpdate copies and sorts the registry records and hands them to the adapter.
 * The other two keys refresh the total label and the keyword. onAfterStop drops the registration
 * when the page stops.
 */
package app.stocksearch;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.EditTextListener;
import app.base2.TableViews;
import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.binding.TouchHandler;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.SortOrder;

import app.flags.BitFlags;

import app.data.Entity;

import app.config.ItemRegistry;

import app.model2.Security;

import app.caldalio.PortfolioListAdapter;

import app.text.StringUtils;

import app.util.MarketUtils;

import app.common.MessageHelper;

import listener.ClickListener;

import app.lang.Language;

import actions.ColorBarAction;

public class StockSearchFragment extends BasePageFragment implements
		TableListener, EditTextListener {
	/**
	 * Receives search requests and row selections. It is cast to PreviewCallback at each use, so
	 * any fragment set here must implement it, and a null value turns those calls into no-ops.
	 */
	public BasePageFragment callback;
	
	/**
	 * Holds the views found in onCreateView so that theme and language changes can restyle them
	 * later; each slot is read back with a cast matching what was stored in it.
	 */
	public final android.support.v4.media.EightViewSlots viewHolder = new android.support.v4.media.EightViewSlots(0);
	public TableBaseView tableView;
	public PortfolioListAdapter adapter;

	/**
	 * Keys registered with marketData in onBeforeStart; each one is also replayed through
	 * handleUpdate so the page shows the registry's current values at once.
	 */
	public final ArrayList<AppSettingKey> searchFields = new ArrayList<AppSettingKey>();
	/**
	 * Sorted snapshot of the registry's records; table row numbers index straight into it, and it
	 * is rebuilt under its own monitor.
	 */
	public final ArrayList<Security> results = new ArrayList<Security>();

	/**
	 * Last search text, set by onEditAction or from the registry's lastId; it is sent with every
	 * request and given to the adapter.
	 */
	public String keyword = null;
	/**
	 * Start position sent with each request: 1 for a fresh search, otherwise the stored position
	 * of the last listed symbol.
	 */
	public int searchType = 1;

	/**
	 * Sort key and order applied to results in handleUpdate.
	 */
	public final AppSettingKey sortField = AppSettingKey.Pos;
	public final SortOrder sortOrder = SortOrder.Ascending;
	
	/**
	 * Sets the page type and the three registry keys, in this order; results start empty.
	 */
	public StockSearchFragment() {
		super();

		mainType = PageType.StockSearch;
		
		results.clear();

		searchFields.clear();
		searchFields.add(AppSettingKey.StockSearchWords);
		searchFields.add(AppSettingKey.StockSearchTotal);
		searchFields.add(AppSettingKey.StockSearchResults);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

	/**
	 * Assumes onCreateView has already filled the view slots; the table is restyled only if it was
	 * found.
	 */
	@Override
	public void onMainEvent(final CardColor newColor) {
		super.onMainEvent(newColor);
		
		applyBackgroundColorRes((View) viewHolder.d, ResourceIds.BGCOLOR_VIEW_WS_SOLID);
		applyBackgroundColorRes((View) viewHolder.h, ResourceIds.BGCOLOR_VIEW_WS_SOLID);
		applyBackgroundColorRes((View) viewHolder.c, ResourceIds.BGCOLOR_PANEL_SEP);
		
		applyBackgroundResource((CustImageButton) viewHolder.a, ResourceIds.DRAW_BTN_CANCEL_SELECTVIEW);
		
		applyTextColorRes((TextView) viewHolder.b, ResourceIds.FGCOLOR_TEXT_CAP);
		applyTextColorRes((TextView) viewHolder.g, ResourceIds.FGCOLOR_TEXT_CAP);
		
		if (tableView != null) {
			tableView.applyTheme(newColor);
		}
	}
	
	/**
	 * Undoes the registration made in onBeforeStart so that the registry stops notifying this page
	 * while it is stopped.
	 */
	@Override
	public void onAfterStop() {
		super.onAfterStop();

		marketData.unregisterAll(this);
	}

	/**
	 * Rows at or past results.size() are ignored; with 3 results, row 3 does nothing. A blank
	 * symbol is not passed on either.
	 */
	@Override
	public void onCellSelected(final View v, final int colNo, final int rowNo) {
		if (rowNo < results.size()) {
			final Security record = results.get(rowNo);

            if (!StringUtils.isBlank(record.symbol)) {
                if (callback != null) {
                    ((PreviewCallback) callback).showError(record.symbol);
                }
            }
		}
	}

	/**
	 * Wires the cancel click, the overlay touch and the edit-text events to this page. If
	 * view_TableContent is absent, both tableView and adapter stay null.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View contentView = inflater.inflate(
				LayoutIds.stock_search_view_ctrl, container, false);

		final View cancelButton = (CustImageButton) contentView.findViewById(ViewIds.btn_Cancel);
		viewHolder.a = cancelButton;
		cancelButton.setOnClickListener(new ClickListener(6, this));

		viewHolder.b = (TextView) contentView.findViewById(ViewIds.lbl_Total);
		viewHolder.c = contentView.findViewById(ViewIds.viewSepH);
		viewHolder.d = contentView.findViewById(ViewIds.viewSearch);
		final CustEditText searchBar = (CustEditText) contentView.findViewById(ViewIds.view_SearchBar);
		viewHolder.e = searchBar;
		searchBar.setPlaceHolder(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
		
		viewHolder.f = (RelativeLayout) contentView.findViewById(ViewIds.view_SearchBar_overlay);	
		viewHolder.g = (TextView) contentView.findViewById(ViewIds.lbl_stock_search_input_hint);
		
		((RelativeLayout) viewHolder.f).setOnTouchListener(new TouchHandler(3, this));
		
		((CustEditText) viewHolder.e).listener = this;

		viewHolder.h = contentView.findViewById(ViewIds.viewBody);
		tableView = (TableBaseView) contentView.findViewById(ViewIds.view_TableContent);
		if (tableView != null) {
			tableView.tableListener = this;

			tableView.setHeaderEnabled(true);
			tableView.setSelectable(true);
			tableView.setScrollEnabled(true);
			tableView.showScrollBar = true;
			
			final TableViews views = tableView.views;
			tableView.addFooter(views.footerGroup);
			tableView.addFooter(views.headerGroup);
			adapter = new PortfolioListAdapter(hostActivity, tableView.views.listView, 5);
			tableView.setAdapter(adapter);
		}

		return contentView;
	}
	
	/**
	 * The text is read from the stored search bar, not from v. For example, "A" is ignored, while
	 * "AB" locks the page, becomes the keyword and starts a fresh search at position 1. The lock
	 * stays on until something calls setLockedState(false), such as handleError or onClear.
	 */
	@Override
	public void onEditAction(final CustEditText v) {
		if (v == null) {
			return;
		}
		this.focusInput(v, false);

		final String ticker = ((CustEditText) viewHolder.e).getText().toString();
		if ((!StringUtils.isBlank(ticker)) && ticker.length() >= 2) {
			setLockedState(true);

			keyword = ticker;
			requestSearch(true);
		}
	}

	@Override
	public void onFocusGained(final CustEditText v) {
		captureEditText(v);
	}

	/**
	 * Deactivates the stored search bar whichever edit text lost focus.
	 */
	@Override
	public void onFocusLost(final CustEditText v) {
		if (viewHolder.e != null) {
			((CustEditText) viewHolder.e).deactivate();
		}
	}

	@Override
	public void onTextChanged(final CustEditText v, final String text) {
	}

	@Override
	public void onTextCleared(final CustEditText v) {
	}

	@Override
	public void onCellAction(final View v, final int rowNo, final AppSettingKey field) {
	}

	/**
	 * Asks to continue from the last listed symbol instead of restarting, and then unlocks, which
	 * posts a table refresh.
	 */
	@Override
	public void onClear() {
		requestSearch(false);
		setLockedState(false);
	}

	/**
	 * Sends a fresh search between a lock and an unlock; the unlock follows as soon as
	 * requestSearch returns.
	 */
	@Override
	public void onRefresh() {
		dispatchHide(true);
		
		setLockedState(true);
		requestSearch(true);
		setLockedState(false);
	}

	/**
	 * Registering before the replay loop means every key gets an immediate handleUpdate as well as
	 * any later change notices.
	 */
	@Override
	public void onBeforeStart() {
		isPaused = true;

		final ArrayList<AppSettingKey> updateKeys = searchFields;
		marketData.registerAll(this, updateKeys);
		for (final AppSettingKey key : updateKeys) {
			handleUpdate(key, marketData);
		}
	}

	/**
	 * The total label goes back through handleUpdate so that it picks up the label string for the
	 * new language.
	 */
	@Override
	public void onSettingsChanged(final Language lang) {
		updateTitleLabel();
		
		((CustEditText) viewHolder.e).setPlaceHolder(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
		this.handleUpdate(AppSettingKey.StockSearchTotal, marketData);
		
		
		setTextFromRes((TextView) viewHolder.g, StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
		
		if (tableView != null) {
			tableView.applyLanguage(lang);
		}
	}

	@Override
	public void onRowChanged(final AppSettingKey sortField, final SortOrder sortOrder) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * With resetStartIndex true, or with no results, the position is 1. Otherwise the last
	 * result's symbol is looked up in the registry's listeners2 list, matched through Security
	 * equality, and that record's position is used. For example, if the last symbol's stored
	 * record has position 41, the request carries 41; a blank or unmatched symbol falls back to 1.
	 */
	public void requestSearch(final boolean resetStartIndex) {
		searchType = 1;
        
        if (!resetStartIndex) {
        	final int n = results.size();
            if (n > 0) {
            	final String symbol = results.get(n-1).symbol;
            	
            	// Look up the stored record of the last listed symbol to continue from its position
            	final ItemRegistry store = marketData;
            	Security stored = null;
            	if (!StringUtils.isBlank(symbol)) {
            		final Security key = new Security(symbol);
            		// Holding the registry list's lock keeps the found index valid until the
            		// element is read.
            		synchronized (store.listeners2) {
            			final int index = store.listeners2.indexOf(key);
            			if (index > -1 && index < store.listeners2.size()) {
            				stored = (Security) store.listeners2.get(index);
            			}
            		}
            	}
            	
            	searchType = (stored != null) ? stored.position : 1;
            }
        }
		
		if (callback != null) {			
			((PreviewCallback) callback).showErrorCode(keyword, searchType);
		}
	}
	
	/**
	 * Only ItemRegistry sources reach handleUpdate; other sources get just the base handling.
	 */
	@Override
	public void onChange(ListenerRegistry listenerSrc, AppSettingKey updateKey) 
	{
		super.onChange(listenerSrc, updateKey);

		if (listenerSrc instanceof ItemRegistry)
		{
			this.handleUpdate(updateKey, (ItemRegistry) listenerSrc);
		}
	}
	
	/**
	 * Acts only when BitFlags.ordinal of the priority is 11. The message is shown only while the
	 * registry's pendingCount is 0, but the page is unlocked in either case.
	 */
	public void handleError(final Entity record) {
		if (BitFlags.ordinal(record.priority) == 11) {
			if (marketData.pendingCount == 0) {
				MessageHelper.showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.MSG_STOCK_SEARCH_ERROR));
			}

			setLockedState(false);
		}
	}
	 
	/**
	 * Returns early for a null store, the None key, or a missing host activity.
	 */
	public void handleUpdate(final AppSettingKey updateKey,
			final ItemRegistry store) {
		if ( !(store != null && updateKey != AppSettingKey.None) || hostActivity == null )
		{
			return;
		}

		switch (updateKey) {
		case StockSearchResults:			
			AppSettingKey	field;
			SortOrder		order;

			field = sortField;
			// A None order would fall back to Descending and a None key to NewsDate; with the
			// fields as set, Pos and Ascending are used.
			order = (sortOrder != SortOrder.None) ? sortOrder : SortOrder.Descending;
			field = (sortField != AppSettingKey.None) ? sortField : AppSettingKey.NewsDate;

			// Locks are taken in the order results, then listeners2. The copy is made from
			// marketData rather than from store, under the registry's lock.
			synchronized (results) {
				this.results.clear();
				synchronized (marketData.listeners2) {
					this.results.addAll((ArrayList) marketData.listeners2);
				}

				// Zero or one record needs no sort.
				if (results.size() > 1) {
					Collections.sort(results, new RecordComparator(this, field,	order, 0));
				}
			}

			// The adapter update runs on the UI thread because this method can run from registry
			// notifications.
			adapter.activity.runOnUiThread(new ColorBarAction(adapter, results, keyword, 8));
			break;
		case StockSearchTotal:
			// Locale.US keeps the count in ASCII digits; a pendingCount of 25 gives the label text
			// followed by ": 25".
			final String result = String.format(Locale.US,"%s: %d", 
				MarketUtils.getStringRes(StringResIds.LBL_STOCK_SEARCH_RESULT), store.pendingCount);
			setTextNoStyle((TextView) viewHolder.b, result);
			break;

		case StockSearchWords:
			// The registry's lastId replaces the keyword, and a view refresh is posted to the UI
			// thread.
			keyword = store.lastId;			
			hostActivity.runOnUiThread(new ViewUpdater(this, 0));
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		// Registration happens after the base start, so the views exist when the replay updates
		// them.
		super.onStart();
		
		onBeforeStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Unregistration runs before the base stop.
		onAfterStop();
		
		super.onStop();
	}
	
	@Override
	public void setLockedState(final boolean flag) {
		super.setLockedState(flag);

		if (!flag && tableView != null) {
			hostActivity.runOnUiThread(new ViewUpdater(this, 1));
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
	
	@Override
    public void onDestroyView() {
		super.onDestroyView();
    }
    
	@Override
	public void onDetach() {
        super.onDetach();
	}

}
