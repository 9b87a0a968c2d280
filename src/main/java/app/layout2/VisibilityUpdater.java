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
			if (screen.views.extraText != null) {
				// A true flag hides these texts (GONE) and a false flag shows them, for all six
				// together.
				screen.views.extraText.setVisibility(visible ? 8 : 0);
			}
			if (screen.views.sideText != null) {
				screen.views.sideText.setVisibility(visible ? 8 : 0);
			}
			if (screen.views.bidText != null) {
				screen.views.bidText.setVisibility(visible ? 8 : 0);
			}
			if (screen.views.averageText != null) {
				screen.views.averageText.setVisibility(visible ? 8 : 0);
			}
			if (screen.views.ownText != null) {
				screen.views.ownText.setVisibility(visible ? 8 : 0);
			}
			if (screen.views.askText != null) {
				screen.views.askText.setVisibility(visible ? 8 : 0);
			}
			return;
		case 0:
			// statusIcon and backButton are opposites: one is VISIBLE and the other INVISIBLE, so
			// both keep their space.
			if (screen.views.statusIcon != null) {
				screen.views.statusIcon.setVisibility(!visible ? 4 : 0);
			}
			if (screen.views.backButton != null) {
				screen.views.backButton.setVisibility(visible ? 4 : 0);
			}
			return;
		}
	}
}
