package app.milavan;

import android.animation.ValueAnimator;
import android.view.View;

import app.chart.AnimationEndListener;
import app.res.ResourceIds;
import app.ui3.AnimationUpdater;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

/**
 * A click listener that dispatches to one of several actions on the owner.
 */
public final class ClickActionListener implements View.OnClickListener
{
	/**
	 * 0 shows the item picker, 1 toggles expansion, 2 and any other value lock the owner.
	 */
	public final int dispatcher;
	public final MilaVanFragment owner;

	/**
	 * Custom constructor to initialize an object with input parameters.
	 * 
	 * @param owner the owner instance.
	 * @param dispatcher the method dispatcher flag.
	 */
	public ClickActionListener(MilaVanFragment owner, int dispatcher)
	{
		this.dispatcher = dispatcher;
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		switch (this.dispatcher)
		{
			// The popup shows only when both the picker and the popup exist and there are at least
			// two items.
			case 0: showItemPicker(view); break;
			case 1: toggleExpand(view); break;
			case 2: onLockButton(view); break;
			default: onLockAction(); break;
		}
	}

	/**
	 * Show the item picker popup.
	 * 
	 * @param view the click source view.
	 */
	private void showItemPicker(View view)
	{
		// Check if the item picker is created.
		if (this.owner.itemPicker != null && this.owner.popup != null)
		{
			// Get the item picker list.
			ArrayList<String> itemList = this.owner.items;

			// The list must contain more than one items.
			if (itemList.size() > 1)
			{
				// Determine the Y-size based on number of items.
				int ySize = itemList.size() * 40 + 13;

				// Set the size of the popup window.
				this.owner.popup.setSize(105, ySize);
				// The picker gets the same size as the popup; with 3 items that is 105 by 3 * 40 +
				// 13 = 133.
				this.owner.itemPicker.setColumnWidths(105, ySize);
				this.owner.itemPicker.setItems(itemList);
				this.owner.itemPicker.setSelectedItem(this.owner.selectedItem);

				// Show the popup window.
				this.owner.popup.show();
			}
		}
	}

	/**
	 * Animate between the expanded and collapsed states kept in the view tag.
	 * 
	 * @param view the click source view.
	 */
	private void toggleExpand(View view)
	{
		// Read the dialog's static field; the value is not used.
		int flags = MilaVanFragment.flags;
		// The clicked view's tag must already be a Boolean; a null tag throws on unboxing.
		ValueAnimator animator = null;

		// The new state is the opposite of the one stored in the tag.
		boolean expanded = !((Boolean)view.getTag());

		// Determine indicator and dragger arrows.
		int drawableId = expanded ? ResourceIds.DRAW_BTN_EXPAND_RIGHT : ResourceIds.DRAW_BTN_EXPAND_LEFT;

		// Get the positions for animation.
		int collapsedX = MarketUtils.settings.dpToPx(520);
		// Expanding animates from 0 to the scaled 520; collapsing animates back from it to 0.
		int expandedX = expanded ? 0 : collapsedX;
		int hiddenX = expanded ? collapsedX : 0;

		// Create an animation to slide the view.
		animator = ValueAnimator.ofInt(expandedX, hiddenX);
		animator.addUpdateListener(new AnimationUpdater(3, this.owner));
		animator.addListener(new AnimationEndListener(this.owner, drawableId, 3));
		// The slide lasts 100 ms.
		animator.setDuration(100);
		animator.start();

		// Set the flag on button.
		((CustImageButton)this.owner.styleSet.curveC).setTag(expanded);
	}

	/**
	 * Lock the owner if it is not locked yet.
	 * 
	 * @param view the click source view.
	 */
	private void onLockButton(View view)
	{
		// Read the dialog's static field; the value is not used.
		int flags = MilaVanFragment.flags;

		// Check if it is already locked.
		if (!this.owner.locked)
		{
			// Locking happens at most once, so setLocked(true) is not repeated while already
			// locked.
			this.owner.setLocked(true);
		}
	}

	/**
	 * Lock the owner if it is not locked yet.
	 */
	private void onLockAction()
	{
		// Read the dialog's static field; the value is not used.
		int flags = MilaVanFragment.flags;

		// Check if it is already locked.
		if (!this.owner.locked)
		{
			this.owner.setLocked(true);
		}
	}
}
