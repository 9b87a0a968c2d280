package app.layout2;

/**
 * Runnable that toggles quote-screen views. Mode 0 swaps the status icon and back button; any
 * other mode shows or hides the price text group.
 */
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
		default:
			if (screen.viewHolder.extraText != null) {
				// A true flag hides these texts (GONE) and a false flag shows them, for all six
				// together.
				screen.viewHolder.extraText.setVisibility(visible ? 8 : 0);
			}
			if (screen.viewHolder.sideText != null) {
				screen.viewHolder.sideText.setVisibility(visible ? 8 : 0);
			}
			if (screen.viewHolder.bidText != null) {
				screen.viewHolder.bidText.setVisibility(visible ? 8 : 0);
			}
			if (screen.viewHolder.averageText != null) {
				screen.viewHolder.averageText.setVisibility(visible ? 8 : 0);
			}
			if (screen.viewHolder.ownText != null) {
				screen.viewHolder.ownText.setVisibility(visible ? 8 : 0);
			}
			if (screen.viewHolder.askText != null) {
				screen.viewHolder.askText.setVisibility(visible ? 8 : 0);
			}
			return;
		case 0:
			// statusIcon and backButton are opposites: one is VISIBLE and the other INVISIBLE, so
			// both keep their space.
			if (screen.viewHolder.statusIcon != null) {
				screen.viewHolder.statusIcon.setVisibility(!visible ? 4 : 0);
			}
			if (screen.viewHolder.backButton != null) {
				screen.viewHolder.backButton.setVisibility(visible ? 4 : 0);
			}
			return;
		}
	}
}
