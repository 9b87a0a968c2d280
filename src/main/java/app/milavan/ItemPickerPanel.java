package app.milavan;

import android.app.Activity;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;

import java.util.ArrayList;

import app.text.StringUtils;

/**
 * A single-selection list picker; only the left panel holds items and the right panel is always
 * empty.
 */
public final class ItemPickerPanel extends SelectorView
{
	/** The item picker list. */
	public final ArrayList<String> items;

	/** The listener that accepts selection of item. */
	public MilaVanFragment listener;

	/** The selected item. */
	public String selectedItem;

	/**
	 * Main constructor to initialize data members with default values.
	 * Instantiate all fields.
	 * 
	 * @param context the context reference.
	 */
	public ItemPickerPanel(Activity context)
	{
		// Call super to initialize.
		super(context);

		// Set data members with default values.
		this.items = new ArrayList<String>();
		// An empty string means no item is selected yet.
		this.selectedItem = "";
		this.listener = null;

		// Set the mode to single any time.
		this.setMode(Mode.Single);
	}

	/**
	 * Get number of items in the left panel.
	 * 
	 * @return the left items count.
	 */
	@Override
	public int getLeftSize()
	{
		// The left panel count always matches the items list.
		return this.items.size();
	}

	/**
	 * Get number of items in the right panel.
	 * 
	 * @return the right items count.
	 */
	@Override
	public int getRightSize()
	{
		// A list type view doesn't have second panel.
		return 0;
	}

	/**
	 * Override this to set flag which check box in second panel for given
	 * index should be enabled.
	 * 
	 * @param index the item index starting from zero.
	 * @return true if the check box should be enabled, false otherwise.
	 */
	@Override
	public final boolean isRightEnabled(int index)
	{
		// Always disable checkbox on second view.
		return false;
	}

	/**
	 * Override this to set flag which check box in left panel or main
	 * GridView for given index should be enabled.
	 * 
	 * @param index the item index starting from zero.
	 * @return true if the check box should be enabled, false otherwise.
	 */
	@Override
	public final boolean isLeftEnabled(int index)
	{
		// True only for an in-range index whose item equals the selected item; out-of-range
		// indexes return false.
		boolean flag = false;

		// Check if the index is valid and the item is the selected one.
		if (index >= 0 && index < this.items.size() &&
				!StringUtils.isEmpty(this.selectedItem) && this.selectedItem.equals(this.items.get(index)))
		{
			// Mark the item as selected.
			flag = true;
		}

		// Return the flag.
		return flag;
	}

	/**
	 * Return the width ratio of the left panel to the width of the selector
	 * view.
	 * 
	 * @return the width ratio.
	 */
	@Override
	public float getLeftWidthRatio()
	{
		// The left panel spans the full width because there is no right panel.
		return 1.f;
	}

	/**
	 * Get text for left side item.
	 * 
	 * @param row the row index in left side view.
	 * @return the text for left item.
	 */
	@Override
	public final String getLeftText(int row)
	{
		String text = "";

		// Check if the index is valid.
		if (row >= 0 && row < this.items.size())
		{
			// Grab the item from list.
			text = this.items.get(row);
		}

		// Return the text.
		return text;
	}

	/**
	 * Get text for right side item.
	 * 
	 * @param column the column index in right side view.
	 * @return the text for right item.
	 */
	@Override
	public final String getRightText(int column)
	{
		// Always return empty string.
		return "";
	}

	/**
	 * Accept event on the main panel that indicates a {@link View} inside the
	 * list was tapped on.
	 * 
	 * @param textView the text view where event occurred.
	 */
	@Override
	public final void onItemTapped(View textView)
	{
		// Should notify listener with selected item.
		if (this.listener != null)
		{
			// Pass selected item to listener.
			this.listener.onItemPicked(this.selectedItem);
		}
	}

	/**
	 * The listener is told only of a tapped item; cancelling reports nothing.
	 */
	@Override
	public final void onCancel()
	{
		// Action is not required.
	}

	/**
	 * Select the item at the given row of the left panel.
	 * 
	 * @param row the row index in left side view.
	 */
	@Override
	public final void selectLeft(int row)
	{
		// Check if the index is valid.
		if (row >= 0 && row < this.items.size())
		{
			// Grab the item from list.
			this.selectedItem = this.items.get(row);
		}
	}

	/**
	 * Accept event on the second panel that indicates a {@link View} inside
	 * the list or grid was tapped on.
	 * 
	 * @param column the column where event occurred.
	 */
	@Override
	public final void selectRight(int column)
	{
		// Nothing to do really.
	}

	/**
	 * Set items for the picker list.
	 * 
	 * @param items the list with items.
	 */
	public void setItems(ArrayList<String> items)
	{
		// Clear all existing items from list.
		this.items.clear();

		// If list not specified then use empty list.
		if (items == null)
		{
			// A null list is treated as empty, so the picker ends up cleared.
			items = new ArrayList<String>();
		}
		// Elements are copied into the picker's own list, so later changes to the caller's list
		// don't reach it. Passing this.items itself leaves it empty, since it is cleared first.
		this.items.addAll(items);

		// Refresh the lists.
		this.refreshAdapters();
	}

	/**
	 * Set selected item.
	 * 
	 * @param item the item to select.
	 */
	public void setSelectedItem(String item)
	{
		// Set the specified item.
		this.selectedItem = item;
		// The adapters are refreshed so the highlighted row follows the new selection; the item
		// need not be in the list.
		this.refreshAdapters();
	}
}
