/*
 * Toggles a group of quote-screen widgets from one boolean captured at construction, with mode
 * choosing the group. In mode 0, true shows the status icon and hides the back button, and false
 * does the reverse; both use INVISIBLE, so their space is kept.
 */
package app.layout2;

import android.view.View;

public final class VisibilityUpdater implements Runnable {
	public final QuoteVNFragment screen;
	public final boolean visible;
	public final int mode;

	public VisibilityUpdater(QuoteVNFragment screen, boolean visible, int mode) {
		this.mode = mode;

		this.screen = screen;
		this.visible = visible;
	}

	@Override
	public final void run() {
		switch (mode) {
		// Any mode other than 0 hides the six text fields when visible is true and shows them when
		// it is false, so the flag works inverted here.
		default:
			if (screen.viewHolder.extraText != null) {
				screen.viewHolder.extraText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (screen.viewHolder.sideText != null) {
				screen.viewHolder.sideText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (screen.viewHolder.bidText != null) {
				screen.viewHolder.bidText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (screen.viewHolder.averageText != null) {
				screen.viewHolder.averageText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (screen.viewHolder.ownText != null) {
				screen.viewHolder.ownText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (screen.viewHolder.askText != null) {
				screen.viewHolder.askText.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			return;
		case 0:
			if (screen.viewHolder.statusIcon != null) {
				screen.viewHolder.statusIcon.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
			}
			if (screen.viewHolder.backButton != null) {
				screen.viewHolder.backButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			}
			return;
		}
	}
}
