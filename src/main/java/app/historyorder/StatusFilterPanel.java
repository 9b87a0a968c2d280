/*
 * Single-choice popup list of order statuses used as the history order book's status filter.
 * selectLeft records the tapped entry, and onItemTapped applies it to the owning fragment's
 * statusFilter. The label is updated and the view reloaded only when the value changed. The status
 * popup is always closed through DialogDismisser action 0. Only the left column holds items; the
 * right column has no rows and its text is null.
 */
package app.historyorder;

import android.app.Activity;
import android.view.View;

import app.account.ui.LayoutViews;

import app.enums.OrderStatus;

import app.select.Mode;
import app.select.SelectorView;

import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class StatusFilterPanel extends SelectorView
{
	// ==========Fields==========
	public HistOrderbookFragment owner = null;
	public final ArrayList<OrderStatus> items = new ArrayList<>();
	public OrderStatus selectedItem = OrderStatus.Unknown;

	// ==========Constructors==========
	public StatusFilterPanel(Activity activity)
	{
		super(activity);
		this.setMode(Mode.Single);
	}

	@Override
	public void onItemTapped(View clickedView)
	{
		if(this.owner != null)
		{
			final OrderStatus status = this.selectedItem;
			if(status != null)
			{
				// Change text if selected item changed
				final HistOrderbookFragment owner = this.owner;
				final OrderStatus existedValue = owner.statusFilter;
				// Reselecting the current status skips the reload and just closes the popup.
				if(existedValue == null || !status.equals(existedValue))
				{
					owner.statusFilter = status;
					owner.updateStatusLabel();
					final int accountType = owner.session.accountType;
					final LayoutViews views = owner.views;
					final View vTab = (accountType == 9 || accountType == 6) ? views.statusView : views.emailRow;
					owner.refreshView();
				}

				MarketUtils.runOnActivity(new DialogDismisser(owner, 0), owner.hostActivity);
			}
		}
	}

	@Override
	public String getLeftText(int position)
	{
		// Out-of-range positions get an empty label rather than an exception.
		return (position < 0 || position >= this.items.size()) ? "" : ValueFormatter.getOrderStatusLabel(this.items.get(position));
	}

	@Override
	public String getRightText(int position)
	{
		return null;
	}

	@Override
	public boolean isLeftEnabled(int position)
	{
		synchronized(this.items)
		{
			// Marks only the currently selected status as enabled, by identity; out-of-range
			// positions give false.
			return position >= 0 && position < this.items.size() && this.selectedItem == this.items.get(position);
		}
	}

	@Override
	public boolean isRightEnabled(int position)
	{
		return false;
	}

	@Override
	public int getLeftSize()
	{
		return this.items.size();
	}

	@Override
	public int getRightSize()
	{
		return 0;
	}

	@Override
	public float getLeftWidthRatio()
	{
		return 1;
	}

	@Override
	public void selectLeft(int index)
	{
		if(index >= 0 && index < this.items.size())
			this.selectedItem = this.items.get(index);
	}

	@Override
	public void selectRight(int index)
	{
	}

	@Override
	public void onCancel()
	{
	}

	public void setItems(ArrayList<OrderStatus> items)
	{
		// Replaces the list under its lock; null or empty input leaves it empty. The adapters are
		// refreshed afterwards, outside the lock.
		synchronized(this.items)
		{
			this.items.clear();
			if(items != null && items.size() > 0)
			{
				this.items.addAll(items);
			}
		}
		this.refreshAdapters();
	}

	public void setSelectedItem(OrderStatus status)
	{
		this.selectedItem = status;
		this.refreshAdapters();
	}
}
