/*
 * Shows a quote's bid or ask broker list as a fixed grid of rowCount by colCount cells in a
 * UICollectionView, and serves as that view's callbacks. setDataContext subscribes to the quote's
 * broker-list and highlight keys. onChange, onUpdate and setCompactMode then schedule a
 * CollectionRefresher on the UI thread. Cells get their content through bindItem, which reads the
 * broker ID for each position from the current dataContext at bind time.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.refresh.CollectionHolder;
import app.login.BaseView;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.chart.ui.BrokerQueueHolder;
import app.chart.ui.CollectionRefresher;
import app.model3.Quote2;
import app.enums.AppSettingKey;
import app.res.AppBaseDelegate;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

/**
 * Broker code grid bound to a quote's bid or ask broker list.
 * 
 * The grid is refreshed whenever the broker data for the quote changes.
 * 
 */
public class UCBrokerCodeView extends BaseView implements CollectionCallbacks,
		ChangeListener {

	/**
	 * Holds the UICollectionView found in the inflated layout. It stays null when the layout has
	 * no viewBox, and the constructor and onVisibilityChanged both check for that.
	 */
	public final CollectionHolder holder = new CollectionHolder();

	/** Define the layout of the cell queue */
	public int rowCount = 8;
	public int colCount = 5;
	/** If bid, display bid brokers; if ask, display ask brokers */
	public boolean isBid = true;
	/** When set, cells are filled row by row instead of column by column */
	public boolean compactMode = false;

	/** Underlying quote data */
	public Quote2 dataContext = null;

	public UCBrokerCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vRoot = inflater.inflate(
				LayoutIds.uc_broker_code_view, this, true);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					AttrIds.UCBrokerCodeView);
			rowCount = a.getInt(AttrIds.UCBrokerCodeView_rowCount, 8);
			colCount = a.getInt(AttrIds.UCBrokerCodeView_colCount, 5);
			isBid = a.getBoolean(AttrIds.UCBrokerCodeView_isBid, true);
			a.recycle();
		}

		UICollectionView vCollection = (UICollectionView) vRoot
				.findViewById(ViewIds.viewBox);
		holder.container = vCollection;
		if (null != holder.container) {
			holder.container.setColumnCount(colCount);
			holder.container.callbacks = this;
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final int getItemCount(UICollectionView cv) {
		// The default 8 by 5 grid gives 40 cells. Cells beyond the end of the broker list are
		// bound with broker ID 0.
		return rowCount * colCount;
	}

	@Override
	public final void bindItem(UICollectionView cv, BaseItemHolder holder,
			int pos) {
		// The holder parameter shadows the holder field.
		BrokerQueueHolder tH = null;
		if (holder instanceof BrokerQueueHolder) {
			tH = (BrokerQueueHolder) holder;
		}
		Quote2 q = dataContext;
		ArrayList<Integer> brokers = (null == q ? new ArrayList<>()
				: (isBid ? q.bidBrokers : q.askBrokers));
		int idx = pos;
		if (!compactMode) {
			// In column mode a grid position is mapped to a column-major list index, so the list
			// runs down each column before moving right. With 8 rows and 5 columns, position 7
			// (row 1, column 2) becomes 2*8 + 1 = 17.
			idx = (idx % colCount) * rowCount + (idx / colCount);
		}
		int brokerId = (idx < brokers.size() ? brokers.get(idx) : 0);
		if (null != tH) {
			final int cellHeight = MarketUtils
					.scaledInt(24);
			ColorUtil.setViewHeight(tH.itemView, cellHeight);
			// A cell is highlighted when its broker ID is contained in the quote's extraItems.
			boolean highlight = ((null == dataContext) ? false : dataContext.extraItems
					.contains(brokerId));
			int newFontSize = DimenIds.fontsize_small;
			int newSizeSp = 0;
			if (null != AppBaseDelegate.currentActivity && newFontSize != 0) {
				// The font dimension in pixels is divided by the display density and truncated. It
				// is applied only when the result is positive; otherwise the holder keeps its
				// previous fontSize.
				newSizeSp = (int) (AppBaseDelegate.currentActivity
						.getResources().getDimension(newFontSize) / MarketUtils.settings.metrics.density);
			}
			if (newSizeSp > 0) {
				tH.fontSize = newSizeSp;
			}
			// Compact mode also turns on broker names in each cell.
			if (compactMode != tH.showName) {
				tH.showName = compactMode;
			}
			tH.updateSpread(brokerId, isBid,
					highlight);
		}
	}

	@Override
	public final void recycleItem(BaseItemHolder holder) {
		BrokerQueueHolder tH = null;
		if (holder instanceof BrokerQueueHolder) {
			tH = (BrokerQueueHolder) holder;
		}
		if (null != tH) {
			// Passes -1 to clear a cell as the collection recycles it.
			tH.updateSpread(-1, true, false);
		}
	}

	@Override
	public final BaseItemHolder createItemHolder(RecyclerView parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		View v = inflater.inflate(
				LayoutIds.uc_broker_code_cell, parent,
				false);

		BrokerQueueHolder holder = new BrokerQueueHolder(v);
		return holder;
	}

	@Override
	public final void onItemClicked(int position) {
	}

	/**
	 * Set the cell fill order and refresh the grid
	 * 
	 * @param isCompact
	 *            If true, fill cells row by row. If false, fill cells column
	 *            by column.
	 */
	public final void setCompactMode(boolean isCompact) {
		// An unchanged mode returns early, so no refresh is scheduled.
		if (isCompact == compactMode) {
			return;
		}
		compactMode = isCompact;
		MarketUtils.runOnUiThread(new CollectionRefresher(this, 1));
	}

	public void setDataContext(Quote2 value) {
		// Assigning the same quote again keeps the existing registrations, but onUpdate below
		// still schedules a refresh.
		if (dataContext != value) {
			if (dataContext != null) {
				dataContext.unregisterAll(this);
				dataContext = null;
			}
			if (null != value) {
				dataContext = value;
				// The bid or ask key is taken from isBid at registration time. Changing isBid
				// afterwards leaves the subscription on the earlier side.
				dataContext.register(this, ((isBid) ? AppSettingKey.BidBrokers
						: AppSettingKey.AskBrokers));
				dataContext.register(this,
						AppSettingKey.HLBrokers);
			}
		}
		onUpdate();
	}
	
	@Override
	public final void onVisibilityChanged(boolean isVisible) {
		if (null != holder.container) holder.container.visibleToUser = isVisible;
	}

	@Override
	public final void onChange(final ListenerRegistry sender,
			AppSettingKey property) {
		Quote2 s = null;
		if (sender instanceof Quote2) {
			s = ((Quote2) sender);
		}
		// Only notifications from a Quote2 sender about broker lists or highlights schedule a
		// refresh; other keys are ignored.
		if (property != AppSettingKey.None && null != s) {
			switch (property) {
			case HLBrokers:
			case AskBrokers:
			case BidBrokers:
				onUpdate();
				break;
			}
		}
	}

	@Override
	public final void onUpdate() {
		MarketUtils.runOnUiThread(new CollectionRefresher(this, 0));
	}

}
