/*
 * Renders a quote's bid or ask broker queue as pairs of TextViews inside a scrollable
 * RelativeLayout, one pair per key in leftTextViews and rightTextViews. setData subscribes to the
 * quote and schedules BrokerGridLayouter tasks. Change notifications then call updateCells, which
 * turns each broker entry into ID or spread text, a broker name, font size, cell width and
 * highlight. These values go to DualCellUpdater, and visibility goes to CellVisibilityUpdater. All
 * view work passes through runOnUiThread, so updateCells itself can run on the thread that sends
 * the notification.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.res.AttrIds;
import app.res.ColorRes;
import app.res.DimenIds;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.model3.Quote2;
import app.login.SelectContainer;
import app.enums.AppSettingKey;

import app.util.QuoteField;
import app.util.ValueFormatter;

import app.chart.ui.BrokerGridLayouter;
import app.chart.ui.DualCellUpdater;
import app.chart.ui.BrokerQueueMode;

import app.ui.update.UiUpdateTask;

import app.binding.CellVisibilityUpdater;

import app.locale.LocalizedText;
import app.lang.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Broker queue bound to quote data for broker IDs, spreads and broker names.
 * 
 * The cells are updated whenever the broker data for the quote changes.
 * 
 */
public class UCBrokerQueueView extends VScrollView implements ChangeListener {
	public final Context context;
	/**
	 * Holds the RelativeLayout that carries every cell; the constructor adds it as this scroll
	 * view's child.
	 */
	public final SelectContainer layoutHolder = new SelectContainer();
	/** Define the layout of the cell queue */
	public int rowCount = 8;
	public int colCount = 5;
	/** Store reference or pointer to each row view for updates */
	public final Hashtable leftTextViews = new Hashtable();
	public final Hashtable rightTextViews = new Hashtable();
	public int offset = 0;
	public int pageStart = 0;
	/** Cell text size in pixels */
	public float textSize = 20;
	/** Determine whether a broker ID also requires broker name */
	public BrokerQueueMode mode = BrokerQueueMode.IDOnly;
	/** If bid, display bid brokers; if ask, display ask brokers */
	public boolean isBid = true;
	public final ScreenSettings settings = ScreenSettings.getInstance();
	public final SessionState sessionState = SessionState.getInstance();
	public Quote2 dataContext = null;

	public UCBrokerQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textSize = getResources().getDimension(DimenIds.fontsize_medium);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					AttrIds.UCBrokerQueueView);
			rowCount = a.getInt(AttrIds.UCBrokerQueueView_rowCount, 8);
			colCount = a.getInt(AttrIds.UCBrokerQueueView_colCount, 5);
			int boType = a.getInt(AttrIds.UCBrokerQueueView_boType, 0);
			// A boType of 1 selects the ask side. Any other value, including the default 0,
			// selects bid.
			isBid = (boType == 1) ? false : true;
			a.recycle();
		}
		// Keeps the scrollbar visible instead of letting it fade out.
		this.setScrollbarFadingEnabled(false);
		if (null == layoutHolder.container) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			layoutHolder.container = new RelativeLayout(this.context);
			layoutHolder.container.setLayoutParams(params);
		}
		// A view may have only one parent, and addView throws if the container is still attached
		// elsewhere, so any earlier parent releases it first.
		ViewGroup p = (ViewGroup) (layoutHolder.container.getParent());
		if (null != p) p.removeView(layoutHolder.container);
		addView(layoutHolder.container);
	}

	public final TextView createCellView(int id) {
		TextView r = new TextView(context);
		r.setId(id);
		r.setGravity(Gravity.CENTER);
		r.setBackgroundResource(ColorRes.transparent);
		r.setIncludeFontPadding(false);
		r.setMaxLines(1);
		r.setEllipsize(TextUtils.TruncateAt.END);
		r.setSingleLine(true);
		// textSize is already in pixels, so the pixel unit is used to avoid scaling it a second
		// time.
		r.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		r.setText("");
		return r;
	}

	/**
	 * Runs the task inline when already on the context's main thread; otherwise it posts the task
	 * to this view's message queue. With no context the task is not run.
	 */
	public final void runOnUiThread(Runnable r) {
		if (null != context) {
			if (Thread.currentThread() == context.getMainLooper().getThread()) {
				r.run();
			} else {
				UCBrokerQueueView.this.post(r);
			}
		}
	}

	public final void setData(Quote2 q, boolean isBid) {
		this.isBid = isBid;
		if (dataContext != null) {
			// Drops every subscription this view holds on the previous quote before switching to
			// the new one.
			dataContext.unregisterAll(this);
			dataContext = null;
		}
		if (q != null) {
			dataContext = q;
			dataContext.register(this, AppSettingKey.HLBrokers);
			dataContext.register(this, ((this.isBid) ? AppSettingKey.BidBrokers
					: AppSettingKey.AskBrokers));
		}
		// The refresh task is scheduled before the layout task, and both go through runOnUiThread.
		scheduleRefresh();
		runOnUiThread(new BrokerGridLayouter(this, 1));
	}

	/**
	 * Schedules the queue's refresh task on the UI thread.
	 */
	public final void scheduleRefresh() {
		runOnUiThread(new BrokerGridLayouter(this, 2));
	}

	public final void updateCells(Quote2 q) {
		ArrayList<Integer> brokers = (null == q ? new ArrayList<>()
				: (isBid ? q.bidBrokers : q.askBrokers));
		final BrokerQueueMode curMode = mode;
		// The first column offset is the number of whole pages before pageStart times the group
		// size. With pageStart 16 and rowCount 8 it is 2*8 = 16 in ID-only mode. In IDAndName mode
		// with 12 brokers it is 2*12 = 24.
		int updateGroupCount = rowCount;
		if (curMode == BrokerQueueMode.IDAndName) {
			updateGroupCount = brokers.size();
		}
		int firstColOffset = (pageStart / rowCount) * updateGroupCount;
		runOnUiThread(new UiUpdateTask(firstColOffset, 6, this));
		// Sorting makes cells update in ascending index order, since a Hashtable's own key order
		// is unspecified.
		ArrayList keys = new ArrayList(leftTextViews.keySet());
		Collections.sort(keys);

		// Go through updating every row of the grid
		Iterator keyIt = keys.iterator();
		while (keyIt.hasNext()) {
			Integer i = (Integer) (keyIt.next());
			TextView cellLeft = (TextView) leftTextViews.get(i);
			TextView cellRight = (TextView) rightTextViews.get(i);

			int boId = 0;
			// An index past the end of the list yields 0, which means an empty cell.
			if (null != brokers && i < brokers.size()) {
				boId = brokers.get(i);
			}
			// if no value while names are shown, hide elements entirely
			boolean hasVal = (boId != 0);
			int hideMode = View.VISIBLE;
			if (curMode == BrokerQueueMode.IDAndName && !hasVal) {
				hideMode = View.GONE;
			}
			// Negative keys skip the content update but still receive the visibility update below.
			if (i != Integer.MIN_VALUE) {
				if (i >= 0) {
					int brkId = boId;
					// negative values are queue spreads rather than broker IDs
					boolean isSpread = (brkId < 0);
					String idTxt = "";
					if (isSpread) {
						QuoteField fld = isBid ? QuoteField.FormatBidQSpread
								: QuoteField.FormatAskQSpread;
						// Spreads are formatted from their absolute value: -3 is passed as 3 with
						// the bid or ask spread format.
						idTxt = ValueFormatter.formatByType(fld,
								Integer.valueOf(Math.abs(brkId)),
								Integer.MIN_VALUE);
					} else if (brkId > 0) {
						idTxt = ValueFormatter.formatByType(QuoteField.FormatBrokerID,
								Integer.valueOf(brkId), Integer.MIN_VALUE);
					}
					// Each cell gets an equal share of offset, so 500 across 5 columns gives 100.
					// In IDAndName mode a spread row passes -1 as its width and 0 as its gravity
					// instead.
					int cellWidth = offset / colCount;
					if (curMode == BrokerQueueMode.IDAndName && isSpread) {
						cellWidth = -1;
					}
					final int textGravity = (curMode == BrokerQueueMode.IDAndName && isSpread) ? 0
							: -1;
					// The name lookup runs for every entry, spreads included, with the current
					// language and English. brkName stays empty when no text group is found.
					LocalizedText names = sessionState.getTextGroup(brkId);
					String brkName = "";
					if (null != names) {
						brkName = names.getText(settings.language, Language.English);
					}

					float fSize = textSize;
					if (isSpread) {
						// Spreads use 80% of the normal size, so 20 px becomes 16 px.
						fSize = textSize * 0.8f;
					}
					// +1 for bid and -1 for ask, passed on to DualCellUpdater.
					double sideFactor = isBid ? 1.0 : -1.0;
					// Highlight brokers marked on the current quote
					boolean highlight = false;
					Quote2 current = dataContext;
					if (null != current && brkId != Integer.MIN_VALUE
							&& brkId > 0) {
						// The membership check holds the lock on extraItems while it reads.
						synchronized (current.extraItems) {
							highlight = current.extraItems
									.contains(Integer.valueOf(brkId));
						}
					}
					runOnUiThread(new DualCellUpdater(cellLeft, cellWidth, fSize,
							idTxt, highlight, isSpread, sideFactor, cellRight,
							textGravity, brkName));
				}
			}

			// Set visibility state
			runOnUiThread(new CellVisibilityUpdater(this, cellLeft, hideMode,
					cellRight, 1));
		}
	}

	public void setMode(BrokerQueueMode v) {
		// Setting the mode it already has does nothing; a new mode schedules a refresh.
		if (mode == v) {
			return;
		}
		mode = v;
		scheduleRefresh();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Posted, so the layout task runs from the message queue after attachment has returned.
		this.post(new BrokerGridLayouter(this, 0));
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final void onChange(final ListenerRegistry sender,
			AppSettingKey property) {
		Quote2 s = null;
		if (sender instanceof Quote2) {
			s = ((Quote2) sender);
			switch (property) {
			case HLBrokers:
			case AskBrokers:
			case BidBrokers:
				// Cells are rebuilt from the notifying quote itself rather than from dataContext.
				updateCells(s);
				break;
			}

		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Outside IDAndName mode this view does not handle touches itself and returns false, so
		// the queue does not scroll.
		if (mode != BrokerQueueMode.IDAndName) {
			return false;
		}
		return super.onTouchEvent(event);
	}

}
