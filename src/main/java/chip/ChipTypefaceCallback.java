package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font loading callback; filter 0 serves a chip.
 */
public final class ChipTypefaceCallback extends TextAppearanceFontCallback {

	public final Object target;
	public final int filter;

	public ChipTypefaceCallback(
		final int filter,
		final Object target
	){
		this.target = target;
		this.filter = filter;
	}

	@Override
	public final void onFontRetrievalFailed(final int reason) {
		// Filter 0 does nothing here.
		switch(filter){
			case 0 : break;
		}
	}

	@Override
	public final void onFontRetrieved(final Typeface typeface, final boolean fontResolvedSynchronously) {
		switch(filter){
			case 0 : 
				final Chip chip = (Chip) target;
				// Setting the text again, then requestLayout and invalidate, makes the chip
				// measure and draw again with the new typeface. A chip draws its own text (its chip
				// drawable is set not to), so the text set again is the chip's.
				chip.setText(chip.getText());
				chip.requestLayout();
				chip.invalidate();
				return;
		}
	}
}
