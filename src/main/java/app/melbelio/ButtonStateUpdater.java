/*
 * Runnable for MelbeLioFragment: mode 0 closes the popup page, and any other mode enables or
 * disables both quantity step buttons. It reads the fragment's qtyEnabled when it runs, not when
 * it is created.
 */
package app.melbelio;

public final class ButtonStateUpdater implements Runnable {
	
	public final int mode;
	public final MelbeLioFragment owner;
	
	public ButtonStateUpdater(MelbeLioFragment owner, int modeVal) {
		this.mode = modeVal;
		this.owner = owner;
	}
	
    @Override
    public final void run() {
		switch (mode) {
        case 0:
			owner.closePopupPage();
			return;
        default: // case 1:
			// set enabled state of item views
			final ItemViewHolder viewHolder = owner.views;
			if (viewHolder.qtyDownButton != null) {
				viewHolder.qtyDownButton.setEnabled(owner.qtyEnabled);
			}
			if (viewHolder.qtyUpButton != null) {
				viewHolder.qtyUpButton.setEnabled(owner.qtyEnabled);
			}
			return;
		}
    }
}
