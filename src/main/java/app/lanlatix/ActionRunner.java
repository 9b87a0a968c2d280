/*
 * Runs one action on an EipoTicketFragment, picked by mode: 0 replaces the top page with its
 * controller, 1 sets animateEnabled, and any other value shows an overlay for the controller.
 */
package app.lanlatix;

public final class ActionRunner implements Runnable {
	
	public final int mode;
	public final EipoTicketFragment owner;
	
	public ActionRunner(EipoTicketFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		int mode = this.mode;
		EipoTicketFragment owner = this.owner;
		
		switch (mode) {
			case 0:
				owner.replaceTopPage(owner.controller);
				return;
			case 1:
				{
					int initialValue = EipoTicketFragment.NO_SELECTION;
					owner.animateEnabled = true;
					return;
				}
			default:
				owner.showOverlay(owner.controller);
				return;
		}
	}
	
}
