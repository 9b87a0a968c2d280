/*
 * Builds a FrameLayout stack: a CustSwipeRefreshLayout holding a CustListView, a layout for the
 * pinned section header, an empty-state icon, a centred progress bar and a top-centred button. The
 * list also gets a footer with its own progress bar. The constructor wires the list's scroll, item
 * click, recycling and global layout events to helper objects that call back into this view, and
 * wires the swipe refresh to newsFragment. State lives in the public flags and in views, shared by
 * those helpers and the methods here. setAdapter must be called before any header can be pinned or
 * any row refreshed.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base2.ClickForwarder;
import app.base2.ItemClickForwarder;
import app.base2.ScrapHeapListener;
import app.base2.SectionedAdapter;
import app.base2.TableHolder;
import app.base2.TableLayoutListener;
import app.base2.TableUpdateRunnable;
import app.base2.TableViews;
import app.lang.Language;
import app.news.NewsFragment;
import app.res.AppBaseDelegate;
import app.res.AttrIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

/**
 * Sectioned table: a pull-to-refresh list whose current section header stays pinned on top
 * (views.emptyLayout holds it, views.divider is the header view shown), a footer that shows while
 * more rows load, and a "latest" button that fades in as the list scrolls down and brings it
 * back to the first row. CustListView reports the list's scrolling through a TableHolder of
 * index 0.
 */
public class CustTableBaseView extends FrameLayout {
	/** Row index used when a recycled view carries no row (ScrapHeapListener). */
	public static int sState = -1;
	/** Pixels of top offset at which the latest button lands. */
	public static final int LATEST_LANDING_DP = 20;

	public final Activity activity;
	public final TableViews views = new TableViews();
	public final TableHolder holder;
	public SectionedAdapter adapter = null;
	public NewsFragment newsFragment = null;

	public int footerMode = 0;
	public int totalCount = 0;
	public int lastFirstItem = -1;
	public int scrollState = 0;
	/** 0 not loaded, 3 loaded (TableUpdateRunnable). */
	public int loadState = 0;
	public boolean loading = false;
	public boolean loadingMore = false;
	public boolean canLoadMore = false;
	public boolean reachedEnd = false;
	public boolean reloading = false;
	public boolean retryDisabled = false;
	public boolean smoothScroll = true;
	public boolean scrollTopPending = false;

	public CustTableBaseView(Context context) {
		this(context, null);
	}

	public CustTableBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation may wrap the activity in a themed context.
		this.activity = context instanceof Activity ? (Activity) context : AppBaseDelegate.currentActivity;

		// Read before the list exists and applied once the list is made.
		int dividerHeight = 0;
		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.CustTableBaseView);
			dividerHeight = typedArray.getDimensionPixelSize(AttrIds.CustTableBaseView_dividerHeight, 0);
			typedArray.recycle();
		}

		views.refreshLayout = new CustSwipeRefreshLayout(context, null);
		views.listView = new CustListView(context, null);
		views.listView.setDividerHeight(dividerHeight);
		views.listView.setChoiceMode(CustListView.CHOICE_MODE_SINGLE);
		views.refreshLayout.addView(views.listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(views.refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Pinned header of the current section.
		views.emptyLayout = new RelativeLayout(context);
		addView(views.emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		views.emptyIcon = new ImageView(context);
		views.emptyIcon.setVisibility(View.INVISIBLE);
		addView(views.emptyIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		ProgressBar loadingView = new ProgressBar(context);
		views.loadingView = loadingView;
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button retryButton = new Button(context);
		// Fully transparent until onReachedEnd raises its alpha. The same button serves as the
		// latest label whose text applyLanguage sets.
		retryButton.setAlpha(0f);
		retryButton.setOnClickListener(new ClickForwarder(this, 1));
		views.retryButton = retryButton;
		views.latestLabel = retryButton;
		addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

		// Footer shown while more rows load, and the spacer footer added while the rows do not
		// fill the list.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(new ProgressBar(context));
		footer.setVisibility(View.INVISIBLE);
		views.footerGroup = footer;
		views.headerGroup = new LinearLayout(context);
		// Added as a non-selectable footer with no data, so it is never selected or clicked as a
		// row.
		views.listView.addFooterView(views.footerGroup, null, false);

		holder = new TableHolder(this, 0);
		views.listView.setCustOnScrollListener(holder);
		views.listView.setOnItemClickListener(new ItemClickForwarder(this));
		views.listView.setRecyclerListener(new ScrapHeapListener(this));
		views.listView.getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this));
		views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a source to reload from, the spinner is stopped at once.
				if (newsFragment == null || !newsFragment.requestMore(true)) {
					activity.runOnUiThread(new TableUpdateRunnable(CustTableBaseView.this, 2));
				}
			}
		});
		// Both run last because they touch the button and the list, which must already exist.
		applyLanguage(null);
		refreshColors();
	}

	public SectionedAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SectionedAdapter adapter) {
		this.adapter = adapter;
		// Forgets the first visible row recorded for the previous adapter.
		this.lastFirstItem = -1;
		views.listView.setAdapter(adapter);
	}

	/**
	 * Shows the footer for mode 1 (end of the list, more may follow) and 2 (more rows loading);
	 * any other mode hides it.
	 */
	public void setFooterMode(int mode) {
		this.footerMode = mode;
		// INVISIBLE rather than GONE keeps the footer's space in the list, so the list length does
		// not jump when the footer is shown or hidden.
		views.footerGroup.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	/** Adds view as a footer of the list unless it is one already. */
	public void addFooterView(View view) {
		// A view that already has a parent is skipped, which also stops the same footer from being
		// added twice.
		if (view != null && view.getParent() == null) {
			views.listView.addFooterView(view, null, false);
		}
	}

	/** Hides view and puts it back at the top of its parent. */
	public void resetView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
			view.setY(0);
		}
	}

	/**
	 * The row past which the list no longer fits on one screen, so the spacer footer is not
	 * needed: the number of rows of the list's height.
	 */
	public static int getFooterThreshold(CustTableBaseView table) {
		CustListView list = table.views.listView;
		View first = list.getChildAt(0);
		// Integer division rounds down: a list 1250 pixels high with 100-pixel rows gives 12. With
		// no laid-out row, the row height of 1 makes the result the list height in pixels.
		int rowHeight = first != null && first.getHeight() > 0 ? first.getHeight() : 1;
		return list.getHeight() / rowHeight;
	}

	/**
	 * Pins the header of section on top of the list, reusing the header view already shown.
	 */
	public static void updateHeader(CustTableBaseView table, SectionedAdapter adapter, int section) {
		TableViews views = table.views;
		// The header currently shown is offered back to the adapter for reuse.
		View header = adapter.sectionHeaderView(section, views.divider, views.emptyLayout);
		// A new view is swapped in only when it differs. When the adapter returns the same view,
		// only its contents are rebound below.
		if (header != views.divider) {
			views.emptyLayout.removeAllViews();
			if (header != null) {
				// A view can have only one parent, so it is detached before being added here.
				if (header.getParent() != null) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				views.emptyLayout.addView(header);
			}
			// A null header clears the pinned area and is remembered as null.
			views.divider = header;
		}
		if (header != null) {
			adapter.bindSectionHeader(header, section);
		}
	}

	/** The list shows its last row: the latest button rests at its landing place. */
	public void onReachedEnd() {
		reachedEnd = true;
		// With retryDisabled set, the button keeps its place and its transparency.
		if (!retryDisabled) {
			// The landing offset is converted to pixels for the screen's density before use.
			views.retryButton.setY(MarketUtils.settings.dpToPx(LATEST_LANDING_DP));
			views.retryButton.setAlpha(0.8f);
		}
	}

	/** First layout done: the header of the first section is pinned. */
	public void onLayoutReady() {
		if (adapter != null && adapter.sectionCount() > 0) {
			updateHeader(this, adapter, 0);
		}
		// Reapplies the stored mode so the footer's visibility matches it once the list is laid
		// out.
		setFooterMode(footerMode);
	}

	/** Redraws all rows after their data changed. */
	public void refreshTable() {
		reachedEnd = false;
		loadingMore = false;
		reloading = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (adapter.sectionCount() > 0) {
				// A negative section for the first visible row is clamped to 0, so -1 pins the
				// first section's header.
				updateHeader(this, adapter, Math.max(0, adapter.sectionOf(views.listView.getFirstVisiblePosition())));
			}
		}
	}

	public void applyLanguage(Language language) {
		views.latestLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_LATEST));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Applies the theme's table colours and redraws the rows. */
	public void refreshColors() {
		views.listView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW));
		// ListView.setDivider resets the divider height to the drawable's intrinsic height, so the
		// height is saved first and restored afterwards.
		int dividerHeight = views.listView.getDividerHeight();
		views.listView.setDivider(new ColorDrawable(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_TABLE_H_SEPERATOR)));
		views.listView.setDividerHeight(dividerHeight);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
