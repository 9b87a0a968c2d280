/*
 * Runnable that gives a button a border 3 dp wide, converted to pixels, and a matching text
 * colour, then sets its text. Both modes do the same, and a null button is skipped.
 */
package app.melbelio;

import android.widget.Button;

import app.layout.DateUtils;
import app.util.MarketUtils;

public final class ButtonTextUpdater implements Runnable {
	
	public final int mode;
	public final Button button;
	/**
	 * A colour int used for both the border and the text.
	 */
	public final int color;
	public final String text;
	
	public ButtonTextUpdater(Button button, int color, String text, int modeVal) { 
		this.mode = modeVal;
		this.button = button;
		this.color = color;
		this.text = text;
	}
	
	@Override
	public final void run() {
		switch (mode) {
        case 0:
			if (button != null) {
				DateUtils.setBorder(button, MarketUtils.settings.dpToPx(3), color);
				button.setTextColor(color);
				button.setText(text);
			}
			return;
		default: // case 1
			if (button != null) {
				DateUtils.setBorder(button, MarketUtils.settings.dpToPx(3), color);
				button.setTextColor(color);
				button.setText(text);
			}
			return;
		}
	}
}
