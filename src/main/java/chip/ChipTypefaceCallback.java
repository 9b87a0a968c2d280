package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import j7.h_2;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font loading callback; filter 0 serves a chip, any other filter a text helper.
 */
public final class ChipTypefaceCallback extends TextAppearanceFontCallback {

	public final Object payload1;
	public final int filter;

	public ChipTypefaceCallback(
		final int filter,
		final Object payload1
	){
		this.payload1 = payload1;
		this.filter = filter;
	}

	@Override
	public final void onFontRetrievalFailed(final int i) {
		// Filter 0 does nothing here; any other filter expects payload1 to be a j7.i_2.
		switch(filter){
			case 0 : break;
			default :
				final j7.i_2 pendingCallback = (j7.i_2) payload1;
				pendingCallback.d = true;
				// get() may return null, in which case callback.a() is skipped but d is still set.
				final h_2 callback = (h_2) pendingCallback.e.get();
				if (callback != null) {
					callback.a();
				}
		}
	}

	@Override
	public final void onFontRetrieved(final Typeface typeface, final boolean b) {
		switch(filter){
			case 0 : 
				final Chip chip = (Chip) payload1;
				// Setting the text again, then requestLayout and invalidate, makes the chip
				// measure and draw again with the new typeface.
				chip.setText(chip.j.I0 ? chip.j.J : chip.getText());
				chip.requestLayout();
				chip.invalidate();
				return;
			default :
				// The non-chip filter acts only when b is false.
				if (!b) {
					final j7.i_2 pendingCallback = (j7.i_2) payload1;
					pendingCallback.d = true;
					final h_2 callback = (h_2) pendingCallback.e.get();
					if (callback != null) {
						callback.a();
					}
				}
				return;
		}
	}
}
