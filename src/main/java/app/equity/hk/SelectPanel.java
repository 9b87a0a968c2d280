/*
 * Drives a two-column picker: the left column lists Short keys, and the right column lists
 * RangeRecord entries fetched from the shared SessionState for the selected key. selectedKey and
 * selectedItem hold the current choice, and isLeftEnabled and isRightEnabled compare against them.
 * setLeftItems fills the keys, then setSelectedName picks a key and loadRightItems fills the right
 * column; selectLeft repeats that reload for a tapped key. A tap reports the chosen item's key to
 * the listener, or cancels when nothing is chosen.
 */
package app.equity.hk;

import android.app.Activity;
import android.view.View;

import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.SortOrder;
import app.select.Mode;
import app.select.SelectorView;
import app.util.ValueFormatter;

import market.RangeRecord;

import java.util.ArrayList;

public final class SelectPanel extends SelectorView {

	public final ArrayList leftItems = new ArrayList();
	public final ArrayList rightItems = new ArrayList();
	public SymbolCallback listener = null;
	public final SessionState sessionState = SessionState.getInstance();

	/**
	 * Short.MIN_VALUE marks that no key is chosen; loadRightItems does nothing for it.
	 */
	public short selectedKey = Short.MIN_VALUE;
	public RangeRecord selectedItem = null;
	public boolean compact = false;

	public SelectPanel(Activity activity)
	{
		super(activity);

		setMode(Mode.Double);
		compact = false;
	}
	
	@Override
	public final String getLeftText(int pos)
	{
		return ((pos >= 0) && (pos < leftItems.size())) ? ValueFormatter.getTradeTypeLabel("", (Short) leftItems.get(pos)) : "";
	}

	@Override
	public final String getRightText(int pos)
	{
		if ((pos >= 0) && (pos < rightItems.size()))
		{
			RangeRecord item = (RangeRecord) rightItems.get(pos);
			// Hidden records are always formatted non-compact; the others follow the compact flag.
			return item.format(settings.language, item.hidden ? false : compact);
		}
		return "";
	}

	@Override
	public int getLeftSize()
	{
		return leftItems.size();
	}

	@Override
	public float getLeftWidthRatio()
	{
		return 0.40f;
	}

	@Override
	public int getRightSize()
	{
		return rightItems.size();
	}

	@Override
	public final boolean isLeftEnabled(int pos)
	{
		// True only for the entry equal to selectedKey, so the flag marks the current choice.
		return ((pos >= 0) && (pos < leftItems.size()) && ((Short) leftItems.get(pos)).shortValue() == selectedKey);
	}

	@Override
	public final boolean isRightEnabled(int pos)
	{
		// Compared by identity, so only the very record held in selectedItem counts.
		return ((pos >= 0) && (pos < rightItems.size()) && (((RangeRecord) rightItems.get(pos)) == selectedItem));
	}

	@Override
	public final void onCancel()
	{
		if (listener != null)
			listener.dismissDialog();
	}

	@Override
	public final void onItemTapped(View focus)
	{
		if (selectedItem != null)
		{
			if (listener != null)
				listener.onSymbolSelected(selectedItem.key);
		}
		else
		{
			onCancel();
		}
	}

	@Override
	public final void selectLeft(int pos)
	{
		if ((pos >= 0) && (pos < leftItems.size()))
		{
			AppSettingKey kind = null;
			SortOrder order = null;

			selectedKey = ((Short) leftItems.get(pos)).shortValue();
			// The old item's kind and order are read before the reload, because loadRightItems may
			// replace selectedItem.
			RangeRecord item = selectedItem;

			if (item != null)
			{
				order = item.order;
				kind = item.kind;
			}

			loadRightItems(selectedKey);
			
			// keep the previous right-hand choice if the new key offers the same kind and order
			if (kind != null && order != null)
			{
				pos = 0;
				// The loop does not stop at a match, so the last match wins: matches at 1 and 3
				// give 3, and no match gives 0.
				for (int i = 0; i < rightItems.size(); i++)
				{
					if (((RangeRecord) rightItems.get(i)).kind == kind && ((RangeRecord) rightItems.get(i)).order == order)
						pos = i;
				}
			}
			else
			{
				pos = 0;
			}

			selectRight(pos);
			refreshAdapters();
		}
	}

	@Override
	public final void selectRight(int pos)
	{
		if ((pos >= 0) && (pos < rightItems.size()))
		{
			selectedItem = (RangeRecord) rightItems.get(pos);
		}
	}

	@Override
	public final void applyColors(CardColor color)
	{
		super.applyColors(color);
	}

	public final void loadRightItems(short market)
	{
		if (market == Short.MIN_VALUE)
			return;

		// The list is fetched for selectedKey; the parameter only gates the early return.
		ArrayList items = sessionState.getBondsByType(selectedKey);

		synchronized (rightItems)
		{
			rightItems.clear();

			if (items != null && items.size() > 0)
			{
				for (Object object : items)
				{
					RangeRecord item = (RangeRecord) object;

					// Records already present by equals are skipped, so the first occurrence keeps
					// its place.
					if (!rightItems.contains(item))
						rightItems.add(item);
				}
			}
		}

		// The previous item survives only if it is still listed; otherwise the first record is
		// taken, or null for an empty list.
		if (selectedItem == null || !rightItems.contains(selectedItem))
			selectedItem = rightItems.size() > 0 ? (RangeRecord) rightItems.get(0) : null;
	}

	public final void setLeftItems(ArrayList items)
	{
		synchronized (leftItems)
		{
			leftItems.clear();

			if (items != null && items.size() > 0)
			{
				for (Object object : items)
				{
					if (!leftItems.contains(object))
						leftItems.add((Short) object);
				}
			}
		}

		setSelectedName(null);
	}

	public final void setSelectedName(String name)
	{
		RangeRecord groupRef = sessionState.findClientGroupRef(name, false);

		// A group counts only if its minValue is one of the left keys; otherwise the first key is
		// used and selectedItem stays null until loadRightItems picks the first record.
		boolean found = (groupRef != null && leftItems.contains(groupRef.minValue));

		selectedKey = found ? groupRef.minValue : Short.MIN_VALUE;
		selectedItem = !found ? null : groupRef;

		if (selectedKey == Short.MIN_VALUE)
			selectedKey = leftItems.size() > 0 ? ((Short) leftItems.get(0)).shortValue() : Short.MIN_VALUE;

		loadRightItems(selectedKey);
	}
}
