package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

import java.util.ArrayList;

import app.base2.TableHolder;
import app.base2.TableRowListener;
import app.base2.TableViews;
import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.SortOrder;
import app.lang.Language;
import app.res.AppBaseDelegate;
import app.res.AttrIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.table.TableAdapter;
import app.table.TableHeader;
import app.table.TableListener;
import app.table.TableRefreshTask;
import app.table.TableRowController;
import app.table.TableScrollTask;
import app.util.MarketUtils;

/**
 * Table of grouped rows: a pull-to-refresh list fed by a TableAdapter (each group is a TableHeader
 * followed by its rows), the header of the group in view pinned on top (views.emptyLayout holds
 * it, views.divider is the header view shown, header its TableHeader), a load-more footer, and a
 * "latest" button that fades in as the list scrolls down and brings it back to the first row.
 * CustListView reports the list's scrolling through a TableHolder of index 1; the pages get the
 * taps, sort changes, refresh and load-more requests through tableListener.
 */
public class TableBaseView extends FrameLayout {
	public final Activity activity;
	public final TableViews views = new TableViews();
	public final TableHolder holder;
	public TableAdapter adapter = null;
	/** Header of the group pinned on top; null until one is pinned. */
	public TableHeader header = null;
	public TableListener tableListener = null;
	/** Told of whole-row taps when it is a TableRowClickHandler (TableRowController). */
	public TableRowListener rowListener = null;
	/** Sort column and order the page chose last; the page hands them to its adapter. */
	public AppSettingKey sortKey = AppSettingKey.None;
	public SortOrder sortOrder = SortOrder.None;
	/** Footers added through addFooter, in the order the list shows them. */
	public final ArrayList<View> footerViews = new ArrayList<View>();

	public int footerMode = 0;
	public int totalCount = 0;
	public int lastFirstItem = -1;
	public int scrollState = 0;
	/** 0 waiting for rows, 3 loaded (TableRefreshTask action 1). */
	public int loadState = 0;
	public boolean loading = false;
	public boolean loadingMore = false;
	public boolean canLoadMore = false;
	public boolean reachedEnd = false;
	public boolean headerEnabled = false;
	/** Rows and cells answer taps (TableAdapter.stickyHeader, TableRowController.attached). */
	public boolean selectable = false;
	public boolean showScrollBar = false;
	public boolean touchEnabled = true;

	public TableBaseView(Context context) {
		this(context, null);
	}

	public TableBaseView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		// Inflation may wrap the activity in a themed context.
		this.activity = context instanceof Activity ? (Activity) context : AppBaseDelegate.currentActivity;

		int dividerHeight = 0;
		if (paramAttributeSet != null) {
			// Attributes exist only when inflated from XML; a table built in code has no divider
			// height.
			final TypedArray typedArray = context.obtainStyledAttributes(paramAttributeSet, AttrIds.TableBaseView);
			dividerHeight = typedArray.getDimensionPixelSize(AttrIds.TableBaseView_dividerHeight, 0);
			typedArray.recycle();
		}

		views.refreshLayout = new CustSwipeRefreshLayout(context, null);
		views.listView = new CustListView(context, null);
		views.listView.setDividerHeight(dividerHeight);
		views.listView.setChoiceMode(CustListView.CHOICE_MODE_SINGLE);
		// showScrollBar is still false here; setAdapter applies it again.
		views.listView.setVerticalScrollBarEnabled(showScrollBar);
		views.refreshLayout.addView(views.listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(views.refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Pinned header of the group in view.
		views.emptyLayout = new RelativeLayout(context);
		views.emptyLayout.setVisibility(View.GONE);
		addView(views.emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		views.emptyIcon = new ImageView(context);
		views.emptyIcon.setVisibility(View.INVISIBLE);
		addView(views.emptyIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		ProgressBar loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.INVISIBLE);
		views.loadingView = loadingView;
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button retryButton = new Button(context);
		// Starts transparent; onReachedEnd shows it at 0.8 and a tap scrolls smoothly to the first
		// row.
		retryButton.setAlpha(0f);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetScroll(true);
			}
		});
		views.retryButton = retryButton;
		// Both names refer to the same button; applyLanguage sets its caption through latestLabel.
		views.latestLabel = retryButton;
		addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

		// Footer shown while more rows load (a page attaches it with addFooter when it pages), and
		// the spacer footer CustListView adds while the rows do not fill the list.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(new ProgressBar(context));
		footer.setVisibility(View.INVISIBLE);
		views.footerGroup = footer;
		views.headerGroup = new LinearLayout(context);

		// The holder is the list's scroll listener.
		holder = new TableHolder(this, 1);
		views.listView.setCustOnScrollListener(holder);
		views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a page to reload the rows, the spinner is stopped at once.
				if (tableListener != null) {
					tableListener.onRefresh();
				} else {
					activity.runOnUiThread(new TableRefreshTask(TableBaseView.this, 3));
				}
			}
		});
		// Header and adapter are still null, so only the list colours and the label take effect
		// here.
		ScreenSettings settings = ScreenSettings.getInstance();
		applyLanguage(settings.language);
		applyTheme(settings.theme);
	}

	public TableAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Binds the adapter to this table and the list; the pinned header is built again from the new
	 * adapter's groups.
	 */
	public void setAdapter(TableAdapter adapter) {
		this.adapter = adapter;
		// Nothing from the previous adapter stays pinned.
		this.header = null;
		this.lastFirstItem = -1;
		views.emptyLayout.removeAllViews();
		views.divider = null;
		views.listView.setVerticalScrollBarEnabled(showScrollBar);
		if (adapter == null) {
			// A null adapter only empties the list; no refresh is posted.
			views.listView.setAdapter(null);
			return;
		}
		adapter.tableView = this;
		adapter.stickyHeader = selectable;
		activity.runOnUiThread(new TableRefreshTask(this, 2));
	}

	/**
	 * Pins the header of group on top of the list, reusing the header view already shown, and
	 * makes it the adapter's header row so that horizontal scrolling moves it with the rows.
	 */
	public static void updateHeader(TableBaseView table, TableAdapter adapter, int group) {
		// Disabled headers or an out-of-range group leave the pinned header as it is.
		if (!table.headerEnabled || adapter == null || group < 0 || group >= adapter.getGroupCount()) {
			return;
		}
		TableViews views = table.views;
		// The shown header is passed for reuse; when the same view comes back nothing is moved.
		View shown = adapter.getGroupView(group, views.divider, views.emptyLayout);
		if (shown != views.divider) {
			views.emptyLayout.removeAllViews();
			if (shown != null) {
				// A view can have only one parent; adding it while attached elsewhere throws.
				if (shown.getParent() != null) {
					((ViewGroup) shown.getParent()).removeView(shown);
				}
				views.emptyLayout.addView(shown);
			}
			views.divider = shown;
		}
		// When the view has no TableHeader tag, the previous header stays.
		Object tag = shown != null ? shown.getTag() : null;
		if (tag instanceof TableHeader) {
			table.header = (TableHeader) tag;
			table.header.owner = adapter;
			adapter.headerRow = table.header;
		}
	}

	/**
	 * The row past which the list no longer fits on one screen, so the spacer footer is not
	 * needed: the number of rows of the list's height.
	 */
	public static int getFooterThreshold(TableBaseView table) {
		CustListView list = table.views.listView;
		View first = list.getChildAt(0);
		// Before layout, or with no rows, the row height is taken as 1 and the threshold is the
		// list height in pixels. 800 px of 100 px rows gives 8.
		int rowHeight = first != null && first.getHeight() > 0 ? first.getHeight() : 1;
		return list.getHeight() / rowHeight;
	}

	/** Shows the pinned group header (GONE while disabled). */
	public void setHeaderEnabled(boolean enabled) {
		this.headerEnabled = enabled;
		views.emptyLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
		if (enabled && adapter != null && adapter.getGroupCount() > 0) {
			// A negative group index is clamped to the first group.
			updateHeader(this, adapter, Math.max(0, adapter.getGroupIndex(views.listView.getFirstVisiblePosition())));
		}
	}

	/** Lets rows and cells answer taps; the rows pick it up when the adapter binds them again. */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (adapter != null) {
			adapter.stickyHeader = selectable;
			// Rebinding the rows lets them read the new flag.
			adapter.notifyDataSetChanged();
		}
	}

	/** Lets the header and the rows scroll sideways. */
	public void setScrollEnabled(boolean enabled) {
		if (header != null) {
			header.views.scrollView.scrollEnabled = enabled;
		}
		// Only rows on screen are changed here.
		for (int i = 0; i < views.listView.getChildCount(); ++i) {
			Object tag = views.listView.getChildAt(i).getTag();
			if (tag instanceof TableHeader) {
				((TableHeader) tag).views.scrollView.scrollEnabled = enabled;
			} else if (tag instanceof TableRowController) {
				((TableRowController) tag).rowViews.scrollView.scrollEnabled = enabled;
			}
		}
	}

	/** Adds view as a footer of the list unless it is one already. */
	public void addFooter(View view) {
		// Passing a duplicate is ignored. Footers are added as not selectable.
		if (view != null && !footerViews.contains(view)) {
			views.listView.addFooterView(view, null, false);
			footerViews.add(view);
		}
	}

	public void removeFooter(View view) {
		// Only footers added through addFooter are removed.
		if (footerViews.remove(view)) {
			views.listView.removeFooterView(view);
		}
	}

	public int getFooterViewsCount() {
		return views.listView.getFooterViewsCount();
	}

	/**
	 * Shows the footer for mode 1 (end of the list, more may follow) and 2 (more rows loading);
	 * any other mode hides it.
	 */
	public void setFooterMode(int mode) {
		this.footerMode = mode;
		views.footerGroup.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	/** The list shows its last row: the latest button rests at its landing place. */
	public void onReachedEnd() {
		reachedEnd = true;
		// The button rests 20 dp from the top.
		views.retryButton.setY(MarketUtils.settings.dpToPx(20));
		views.retryButton.setAlpha(0.8f);
	}

	/**
	 * Rows arrived (TableRefreshTask action 1): the spinner hides, a finished load-more ends, the
	 * empty mark shows when no row came, and the rows are drawn again.
	 */
	public void refreshState() {
		loadingMore = false;
		views.loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		// The empty mark shows only once loaded (3), never while still waiting.
		showEmptyView(loadState == 3 && (adapter == null || adapter.getCount() == 0));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void showEmptyView(boolean show) {
		views.emptyIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Draws the rows again with the adapter's current data; unless keepPosition, the list also
	 * goes back to its first row.
	 */
	public void reload(boolean keepPosition) {
		// runOnUiThread keeps order, so the rows are refreshed before the scroll back.
		activity.runOnUiThread(new TableRefreshTask(this, 0));
		if (!keepPosition) {
			activity.runOnUiThread(new TableScrollTask(this, false, 1));
		}
	}

	/** The adapter's page size changed: the pinned header and the rows are laid out again. */
	public void refreshLayout() {
		if (adapter == null) {
			return;
		}
		if (header != null) {
			header.layoutColumns(adapter.pageWidth, adapter.pageHeight);
		}
		adapter.scheduleLayoutRestore();
	}

	/** The page was cleared: the table goes back to its first row with nothing pinned or loading. */
	public void reset() {
		loadState = 0;
		loading = false;
		loadingMore = false;
		reachedEnd = false;
		totalCount = 0;
		lastFirstItem = -1;
		holder.scrollY = 0;
		header = null;
		views.divider = null;
		views.emptyLayout.removeAllViews();
		views.emptyLayout.setY(0);
		views.retryButton.setAlpha(0f);
		views.refreshLayout.setRefreshing(false);
		setFooterMode(0);
		showEmptyView(false);
		// Skipped on an empty list.
		if (views.listView.getCount() > 0) {
			views.listView.setSelection(0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Scrolls back to the first row, smoothly if asked, and hides the latest button. */
	public void resetScroll(boolean smooth) {
		reachedEnd = false;
		views.retryButton.setAlpha(0f);
		activity.runOnUiThread(new TableScrollTask(this, smooth, 1));
	}

	public void resetScroll() {
		resetScroll(false);
	}

	/**
	 * Called with true as the page hides: a running fling, load-more and pull-to-refresh stop, so
	 * that the table is at rest when the page shows again.
	 */
	public void setActive(boolean hiding) {
		if (!hiding) {
			return;
		}
		// A zero smooth scroll replaces a running fling and so stops it.
		views.listView.smoothScrollBy(0, 0);
		views.refreshLayout.setRefreshing(false);
		loadingMore = false;
		setFooterMode(0);
	}

	/** While touch is disabled (e.g. the page is locked) the table swallows every touch. */
	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting keeps touches from the children, and onTouchEvent consumes them so the
		// parent does not get them either.
		if (!touchEnabled) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Checks row in the list, brings it to the top when snap is set, and tells tableListener
	 * unless ignoreEvent.
	 */
	public void selectRow(int row, boolean snap, boolean ignoreEvent) {
		// An out-of-range row, or no adapter, does nothing.
		if (adapter == null || row < 0 || row >= adapter.getCount()) {
			return;
		}
		views.listView.setItemChecked(row, true);
		if (snap) {
			views.listView.setSelection(row);
		}
		if (!ignoreEvent && tableListener != null) {
			tableListener.onCellSelected(this, row, (int) adapter.getItemId(row));
		}
	}

	/** Applies the theme's table colours to the list and the pinned header and redraws the rows. */
	public void applyTheme(CardColor color) {
		views.listView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
		// setDivider resets the height to the drawable's own, so the height is saved and restored.
		int dividerHeight = views.listView.getDividerHeight();
		views.listView.setDivider(new ColorDrawable(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR)));
		views.listView.setDividerHeight(dividerHeight);
		if (header != null) {
			header.refreshHeaderStyle();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void applyLanguage(Language language) {
		views.latestLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_LATEST));
		if (header != null) {
			header.refreshTitles();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pull to refresh is offered only while the page's network is ready (as the ticket page's
	 * refresh layout).
	 */
	public void setNetworkReady(boolean ready) {
		// A disabled refresh layout ignores the pull gesture.
		views.refreshLayout.setEnabled(ready);
	}
}
