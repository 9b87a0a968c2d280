package app.milavan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.quote4.ChartStyleSet;

/**
 * Runs one of two layout resets on views held in the owner's style set; the dispatcher value
 * chosen at construction picks which.
 */
public final class LayoutResetTask implements Runnable
{
	public final int dispatcher;
	public final MilaVanFragment owner;

	/**
	 * Custom constructor to initialize an object with input parameters.
	 * 
	 * @param owner the owner instance.
	 * @param dispatcher the method dispatcher flag.
	 */
	public LayoutResetTask(MilaVanFragment owner, int dispatcher)
	{
		// Call super to initialize.
		super();
		this.dispatcher = dispatcher;
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// Dispatcher 0 resets extra layouts K and I; every other value resets the bottom margin of
		// extra layout L.
		switch (this.dispatcher)
		{
			case 0: resetLayouts(); break;
			default: resetBottomMargin(); break;
		}
	}

	/**
	 * Reset the bottom margin of extra layout L unless the view state is 2 or 4.
	 */
	private void resetBottomMargin()
	{
		// Read the dialog's static field; the value is not used.
		int flags = MilaVanFragment.flags;
		RelativeLayout.LayoutParams layoutParams = null;
		// In view states 2 and 4 the margin of L is left unchanged.
		if (this.owner.viewState != 2 && this.owner.viewState != 4)
		{
			// Get the style set from the owner object.
			ChartStyleSet styleSet = this.owner.styleSet;

			// Edit extra layout L.
			if (styleSet.extraL != null)
			{
				// The casts throw ClassCastException unless extraL is a RelativeLayout holding
				// RelativeLayout.LayoutParams.
				layoutParams = (RelativeLayout.LayoutParams)(((RelativeLayout)styleSet.extraL).getLayoutParams());
				if (layoutParams != null)
				{
					// The params are passed back through setLayoutParams so the view requests a
					// new layout.
					layoutParams.bottomMargin = 0;
					((RelativeLayout)styleSet.extraL).setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * Reset specific layout settings back to zero.
	 */
	private void resetLayouts()
	{
		ViewGroup.LayoutParams layoutParams = null;

		// Get the style set from the owner object.
		ChartStyleSet styleSet = this.owner.styleSet;

		// Edit extra layout K.
		if (styleSet.extraK != null)
		{
			// Requires extraK to already hold AbsListView.LayoutParams; absent params would throw
			// at the height write.
			layoutParams = (AbsListView.LayoutParams)(((View)styleSet.extraK).getLayoutParams());
			layoutParams.height = 0;
			((View)styleSet.extraK).setLayoutParams(layoutParams);
		}

		// Edit extra layout I.
		if (styleSet.extraI != null)
		{
			((ViewGroup)styleSet.extraI).setVisibility(View.VISIBLE);
			// Params of any other type are left unchanged, but the view has still been made
			// visible.
			layoutParams = ((ViewGroup)styleSet.extraI).getLayoutParams();

			// Determine layout type.
			if (layoutParams instanceof RelativeLayout.LayoutParams)
			{
				((RelativeLayout.LayoutParams)layoutParams).bottomMargin = 0;
				((ViewGroup)styleSet.extraI).setLayoutParams((RelativeLayout.LayoutParams)layoutParams);
			}
			else if (layoutParams instanceof LinearLayout.LayoutParams)
			{
				((LinearLayout.LayoutParams)layoutParams).bottomMargin = 0;
				((ViewGroup)styleSet.extraI).setLayoutParams((LinearLayout.LayoutParams)layoutParams);
			}
		}
	}
}
