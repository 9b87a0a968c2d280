/*
 * Extends ListView so it stops taking touches during multi-finger gestures or while
 * AppBaseDelegate.requestCode is 2 or more, and makes it its own scroll listener. After
 * setCustOnScrollListener stores a TableHolder, both scroll callbacks cast it and branch on
 * holder.index: 0 drives a CustTableBaseView host and any other value drives a TableBaseView host.
 * On each scroll they move and fade the retry button, keep the pinned section header in step with
 * the first visible section, and pick a footer mode. When scrolling stops at the end of the list
 * they start a load-more request.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.table.TableHeaderResetTask;
import app.table.TableListener;
import app.table.TableScrollTask2;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base2.ResetYRunnable;
import app.base2.ScrollYRunnable;
import app.base2.SectionedAdapter;
import app.base2.TableEventListener;
import app.base2.TableHolder;

import app.res.AppBaseDelegate;

import app.util.MarketUtils;

public class CustListView extends ListView implements AbsListView.OnScrollListener {
	// pointer count of the last intercepted touch event
	public static int pointerCount = 0;
	/**
	 * Must really be a TableHolder, because both scroll callbacks cast it to one and read its
	 * fields instead of calling it.
	 */
	public TableEventListener scrollListener;

	public CustListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent me) {
		this.pointerCount = me.getPointerCount();
		// While requestCode is 2 or more, or two or more fingers are down, the list never
		// intercepts, so child views keep the gesture.
		if (AppBaseDelegate.requestCode >= 2) {
			return false;
		}
		if (this.pointerCount >= 2) {
			return false;
		}
		return super.onInterceptTouchEvent(me);
	}
	@Override
	public final boolean onTouchEvent(MotionEvent me) {
		// Follows the interception rules, and resets pointerCount to 0 whenever it turns an event
		// down.
		if (AppBaseDelegate.requestCode >= 2) {
			this.pointerCount = 0;
			return false;
		}
		if (this.pointerCount >= 2) {
			this.pointerCount = 0;
			return false;
		}
		return super.onTouchEvent(me);
	}

	// / <summary>
	// / A OnScrollListener Android listener.
	// / </summary>
	// / <param name="listener">The listener instance.</param>
	public void setCustOnScrollListener(final TableEventListener listener) {
		this.scrollListener = listener;

		// Registers this view with ListView, not the given listener, so the scroll callbacks below
		// run here.
		super.setOnScrollListener(this);
	}

	// / <param name="view">The view whose scroll state is being reported.</param>
	// / <param name="firstVisibleItem">The index of the first visible cell (ignore if visibleItemCount == 0).</param>
	// / <param name="visibleItemCount">The number of visible cells.</param>
	// / <param name="totalItemCount">The number of cells in the list adapter.</param>
	@Override
	public final void onScroll(final AbsListView view
			, final int firstVisibleItem
			, final int visibleItemCount
			, final int totalItemCount) {
		if (this.scrollListener != null) {
			final TableHolder holder = (TableHolder) this.scrollListener;
			switch (holder.index) {
			default: {// / TableBaseView
				final TableBaseView h = ((TableBaseView) holder.host);

				if (h.views.retryButton.isEnabled()) {
					// Pixel offset of the scroll; holder.scrollY keeps the previous value, so dv
					// is the change since the last callback.
					final float scrollY = this.computeVerticalScrollOffset();

					// A stored offset of 0 only records the new offset and moves nothing.
					if (holder.scrollY != 0) {
						final float landingY = MarketUtils.settings
								.dpToPx(20);
						final float floorY = MarketUtils.settings
								.dpToPx(-10)
								- h.views.retryButton.getMeasuredHeight();
						// Example: scrolling down 20 px gives dv = 20, so alpha drops by 0.2 and
						// the button moves 10 px up.
						final float dv = scrollY - holder.scrollY;
						float retryAlpha = h.views.retryButton.getAlpha()
								- ((float) 0.01 * dv);
						float posY = h.views.retryButton.getY() - (dv / 2);

						// When the last row is visible or reachedEnd is set, onReachedEnd takes
						// over positioning the button.
						if (h.views.listView.getLastVisiblePosition() == h.views.listView
								.getCount() - 1 || h.reachedEnd) {
							h.onReachedEnd();
						} else {
							// Clamps posY between floorY, which is the button's height plus 10 dp
							// above the top, and landingY at 20 dp.
							posY = (posY > landingY) ? landingY
									: (posY < floorY) ? floorY : posY;
							// At offset 0 or above, alpha is 0; scrolling up caps it at 0.8, and
							// scrolling down only keeps it from going below 0.
							retryAlpha = (scrollY <= 0) ? 0f : (dv <= 0) ? (retryAlpha < 0) ? 0
									: Math.min(retryAlpha, (float) 0.8)
									: (retryAlpha < 0) ? 0
									: Math.max(retryAlpha, 0f);
							// At offset 0 the button is parked at floorY.
							h.views.retryButton.setY((scrollY != 0) ? posY : floorY);
							h.views.retryButton.setAlpha(retryAlpha);
						}
					}
					holder.scrollY = scrollY;
				}

				if (!h.isShown()) {
				} else {
					if (h.adapter != null) {
						// Number of rows the first visible item moved since the last callback.
						final int offset = firstVisibleItem - h.lastFirstItem;
						final int section = h.adapter.getGroupIndex(firstVisibleItem);
						int nextSection = h.adapter.getGroupIndex(firstVisibleItem + 1);
						if (section >= 0) {
							// find the first row that belongs to another section
							int step = 1;
							// When the loop ends, step is the distance from the first visible row
							// to the first row whose group index differs.
							while (section == nextSection) {
								step++;
								nextSection = h.adapter.getGroupIndex(firstVisibleItem + step);
							}
							// The header is redrawn only if the first row changed, no divider
							// exists yet, or the header's scrollPos still holds Integer.MIN_VALUE.
							if (offset != 0 || h.views.divider == null
									|| (h.header != null && h.header.scrollPos == Integer.MIN_VALUE)) {
								// While a layout is pending, the update is posted to the main
								// looper instead of running straight away.
								if (h.isLayoutRequested()) {
									new Handler(Looper.getMainLooper())
											.post(() -> TableBaseView.updateHeader(h,
													h.adapter, section));
								} else {
									TableBaseView.updateHeader(h,
											h.adapter, section);
								}
							}
							// A negative index means no further section, so the header is reset to
							// state 0 if emptyLayout has been moved.
							if (nextSection < 0) {
								if (h.views.emptyLayout.getY() != 0) {
									h.activity.runOnUiThread(new TableHeaderResetTask(
											holder, 0));
								}
							} else {
								// Child step is the visible row where the next section starts; its
								// top (footerY) is compared with the header height.
								final View child = view.getChildAt(step);
								if (child != null) {
									final float footerY = child.getY();
									// Falls back to the measured height before the header has been
									// laid out.
									final int headerH = (h.views.emptyLayout
											.getHeight() != 0) ? h.views.emptyLayout
											.getHeight()
											: h.views.emptyLayout.getMeasuredHeight();

									if (headerH != 0) {
										if (footerY < headerH) {
											h.activity
													.runOnUiThread(new TableScrollTask2(
															holder, footerY, headerH));
										} else {
											h.activity
													.runOnUiThread(new TableHeaderResetTask(
															holder, 1));
										}
									}
								}
							}
							// Saved so the next callback can compute offset; this happens only
							// when section is 0 or more.
							h.lastFirstItem = firstVisibleItem;
						}
					}
				}

				h.totalCount = totalItemCount;
				// While loading, footer mode is left alone. Once the first visible row is 2 or
				// more, mode becomes 1 if the last row is shown and footerGroup is in footerViews,
				// and 3 otherwise. Below that, the current mode is applied again.
				if (!h.loadingMore) {
					final int first = h.views.listView
							.getFirstVisiblePosition();
					final int last = h.views.listView.getLastVisiblePosition();

					if (first == 0 || first < 2) {
					} else {
						if (last == h.totalCount - 1
								&& h.footerViews.contains(h.views.footerGroup)) {
							h.footerMode = 1;
						} else {
							h.footerMode = 3;
						}
					}
					h.setFooterMode(h.footerMode);
				}
				break;
			}
			case 0: {// / CustTableBaseView
				// If every row fits on screen, this branch does nothing at all, footer handling
				// included.
				if (visibleItemCount == totalItemCount) {
					return;
				}
				CustTableBaseView h = ((CustTableBaseView) holder.host);

				if (h.views.retryButton.isEnabled()) {
					final float scrollY = this.computeVerticalScrollOffset();

					if (holder.scrollY != 0) {
						final float landingY = MarketUtils.settings
								.dpToPx(20);
						final float floorY = MarketUtils.settings
								.dpToPx(-10)
								- h.views.retryButton.getMeasuredHeight();
						final float dv = scrollY - holder.scrollY;
						float retryAlpha = h.views.retryButton.getAlpha()
								- ((float) 0.01 * dv);
						float posY = h.views.retryButton.getY() - (dv / 2);

						if (h.views.listView.getLastVisiblePosition() == h.views.listView
								.getCount() - 1 || h.reachedEnd) {
							h.onReachedEnd();
						} else {
							posY = (posY > landingY) ? landingY
									: (posY < floorY) ? floorY : posY;
							retryAlpha = (scrollY <= 0) ? 0f : (dv <= 0) ? (retryAlpha < 0) ? 0
									: Math.min(retryAlpha, (float) 0.8)
									: (retryAlpha < 0) ? 0
									: Math.max(retryAlpha, 0f);
							// Unlike the other branch, the button is not parked at floorY when the
							// offset is 0.
							h.views.retryButton.setY(posY);
							h.views.retryButton.setAlpha(retryAlpha);
						}
					}
					holder.scrollY = scrollY;
				}

				if (!h.isShown()) {
				} else {

					// Takes the adapter out of its HeaderViewListAdapter wrapper when headers or
					// footers were added; it must be a SectionedAdapter.
					final SectionedAdapter splitAdapter = (SectionedAdapter) ((view.getAdapter() instanceof HeaderViewListAdapter) ? ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter()
							: view
									.getAdapter());
					final int section = splitAdapter
							.sectionOf(firstVisibleItem);
					final int nextSection = splitAdapter
							.sectionOf(firstVisibleItem + 1);

					final int offset = firstVisibleItem - h.lastFirstItem;
					// Only the row right after the first is checked, so child 1 is the boundary
					// row whenever the section changes there.
					if (section >= 0 && nextSection >= 0) {
						if (offset != 0 || h.views.divider == null) {
							if (h.isLayoutRequested()) {
								new Handler(Looper.getMainLooper())
										.post(() -> CustTableBaseView.updateHeader(h,
												splitAdapter, section));
							} else {
								CustTableBaseView.updateHeader(h,
										splitAdapter, section);
							}
						}
						if (section != nextSection) {
							final View child = view.getChildAt(1);
							if (child != null) {
								final float footerY = child.getY();
								final int headerH = (h.views.emptyLayout
										.getHeight() != 0) ? h.views.emptyLayout
										.getHeight()
										: h.views.emptyLayout.getMeasuredHeight();

								if (headerH != 0) {
									if (footerY < headerH) {
										h.activity
												.runOnUiThread(new ScrollYRunnable(
														holder, footerY, headerH));
									} else {
										h.activity
												.runOnUiThread(new ResetYRunnable(
														holder, 1));
									}
								}
							}
						} else {
							// Same section on both rows, so a moved header is reset to state 0.
							if (h.views.emptyLayout.getY() != 0) {
								h.activity.runOnUiThread(new ResetYRunnable(
										holder, 0));
							}
						}
						h.lastFirstItem = firstVisibleItem;
					}
				}

				h.totalCount = totalItemCount;
				if (!h.loadingMore) {
					final int first = h.views.listView
							.getFirstVisiblePosition();
					final int last = h.views.listView.getLastVisiblePosition();
					final int footers = h.views.listView
							.getFooterViewsCount();

					if (first == 0 || first < 2) {
					} else {
						// Here the footer check counts ListView footers (exactly 1) instead of
						// looking up footerGroup.
						if (last == h.totalCount - 1 && footers == 1) {
							h.footerMode = 1;
						} else {
							h.footerMode = 3;
						}
					}
					h.setFooterMode(h.footerMode);
				}
				break;
			}
			} // switch (holder.index)
		} // if (this.scrollListener != null)
	}

	// / <param name="view">The view whose scroll state is being reported.</param>
	// / <param name="scrollState">The current scroll state. One of SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING.</param>
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (this.scrollListener != null) {
			final TableHolder holder = (TableHolder) this.scrollListener;
			switch (holder.index) {
			default: {
				final TableBaseView h = ((TableBaseView) holder.host);
				h.scrollState = scrollState;
				final int first = h.views.listView.getFirstVisiblePosition();
				final int last = h.views.listView.getLastVisiblePosition();

				// While a load is running or the list is still moving, footerGroup stays visible;
				// only when idle can a load start or the footers change.
				if (h.loadingMore || h.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					h.views.footerGroup.setVisibility(View.VISIBLE);
				} else {
					// Load-more starts only when the list is idle, the first visible row is 2 or
					// more, the last visible row is past 2 and equals totalCount - 1, and
					// canLoadMore is set. Example: with totalCount 30, first 25 and last 29 it
					// starts.
					if (first < 2
							|| (last > 2 && last == h.totalCount - 1)) {
						if (h.views.listView != null) {
							final int first2 = h.views.listView
									.getFirstVisiblePosition();
							final int last2 = h.views.listView
									.getLastVisiblePosition();

							if (first2 == 0 || first2 < 2) {
							} else {
								if (last2 > 2 && last2 == h.totalCount - 1) {
									if (h.footerViews.contains(h.views.footerGroup)
											&& h.canLoadMore
											&& !h.loadingMore) {
										// loadingMore is set before the request, so later idle
										// events fail the !loadingMore check and do not start a
										// second load.
										h.loadingMore = true;
										h.footerMode = 2;
										h.setFooterMode(h.footerMode);
										if (h.tableListener != null) {
											// This branch signals tableListener.onClear; the
											// CustTableBaseView branch calls
											// newsFragment.requestMore(false) instead.
											h.tableListener.onClear();
										}
									}
								}
							}
						}
					}
					final int footerThreshold = TableBaseView
							.getFooterThreshold(h);
					// headerGroup is attached as a footer only while the last visible row is at or
					// below the threshold.
					if (last > footerThreshold) {
						h.removeFooter(h.views.headerGroup);
					} else {
						h.addFooter(h.views.headerGroup);
					}
					h.views.footerGroup.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case 0: {// / CustTableBaseView
				final CustTableBaseView h = ((CustTableBaseView) holder.host);
				h.scrollState = scrollState;
				final int first = h.views.listView.getFirstVisiblePosition();
				final int last = h.views.listView.getLastVisiblePosition();
				final int footers = h.views.listView.getFooterViewsCount();

				if (h.loadingMore || h.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					h.views.footerGroup.setVisibility(View.VISIBLE);
				} else {
					if (first < 2
							|| (last > 2 && last == h.totalCount - 1)) {
						final int first2 = h.views.listView
								.getFirstVisiblePosition();
						final int last2 = h.views.listView
								.getLastVisiblePosition();
						final int footers2 = h.views.listView
								.getFooterViewsCount();

						if (first2 == 0 || first2 < 2) {
						} else {
							if (last2 > 2 && last2 == h.totalCount - 1) {
								if (footers2 == 1 && h.canLoadMore
										&& !h.loadingMore) {
									h.loadingMore = true;
									h.footerMode = 2;
									h.setFooterMode(h.footerMode);
									if (h.newsFragment != null) {
										h.newsFragment.requestMore(false);
									}
								}
							}
						}
					}
					final int footerThreshold = CustTableBaseView
							.getFooterThreshold(h);
					if (last > footerThreshold) {
						// Removes only when two footers are attached and adds only when one is, so
						// headerGroup is never added twice.
						if (footers == 2) {
							h.views.listView.removeFooterView(h.views.headerGroup);
						}
					} else {
						if (footers == 1) {
							h.addFooterView(h.views.headerGroup);
						}
					}
					h.views.footerGroup.setVisibility(View.INVISIBLE);
				}
				break;
			} // case 0
			} // switch (holder.index)
		} // if ( scrollListener != null )
	}

}
