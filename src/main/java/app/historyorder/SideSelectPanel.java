/*
 * Single-choice popup list of buy/sell sides used as the history order book's side filter.
 * selectLeft records the tapped entry in selectedItem, and onItemTapped copies it to the owning
 * fragment. The label is updated and the view reloaded only when the value changed. The buy/sell
 * popup is always dismissed afterwards through DialogDismisser action 1. Only the left column is
 * used; the right column has no rows and is disabled.
 */
package app.historyorder;

import android.app.Activity;
import android.view.View;

import app.account.ui.LayoutViews;

import app.enums.OrderSide;

import app.select.Mode;
import app.select.SelectorView;

import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class SideSelectPanel extends SelectorView
{
	// ==========Fields==========
	public HistOrderbookFragment owner = null;
	public final ArrayList<OrderSide> items = new ArrayList<>();
	public OrderSide selectedItem = OrderSide.None;

	// ==========Constructors==========
	public SideSelectPanel(Activity activity)
	{
		super(activity);
		this.setMode(Mode.Single);
	}

	// ==========Overridden methods==========
	@Override
	public void onItemTapped(View clickedView)
	{
		if(this.owner != null)
		{
			final OrderSide buySell = this.selectedItem;
			if(buySell != null)
			{
				// Change text if selected item changed
				final HistOrderbookFragment owner = this.owner;
				final OrderSide existedValue = owner.buySellFilter;
				// Tapping the side that is already the filter skips the reload and only closes the
				// popup.
				if(existedValue == null || !buySell.equals(existedValue))
				{
					owner.buySellFilter = buySell;
					owner.updateBuySellLabel();
					final int accountType = owner.session.accountType;
					final LayoutViews views = owner.views;
					final View vTab = (accountType == 9 || accountType == 6) ? views.statusView : views.emailRow;
					owner.refreshView();
				}

				MarketUtils.runOnActivity(new DialogDismisser(owner, 1), owner.hostActivity);
			}
		}
	}

	@Override
	public String getLeftText(int position)
	{
		// Out-of-range positions get an empty label instead of throwing.
		return (position < 0 || position >= this.items.size()) ? "" : ValueFormatter.getSideLabel(this.items.get(position), false);
	}

	@Override
	public String getRightText(int position)
	{
		return "";
	}

	@Override
	public boolean isLeftEnabled(int position)
	{
		synchronized(this.items)
		{
			// A row is marked enabled only when its item is the current selection, compared by
			// identity; out-of-range positions give false.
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

	// ==========Public methods==========
	public void setItems(ArrayList<OrderSide> items)
	{
		// Replaces the list contents under its lock; null or empty input leaves it empty. The
		// adapters are refreshed after the lock is released.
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

	public void setSelectedItem(OrderSide item)
	{
		this.selectedItem = item;
		this.refreshAdapters();
	}
}
