/*
 * Runnable that TicketConfirmFragment posts to its host activity on theme and settings events;
 * mode 0 and every other mode run the same calls.
 */
package app.ticket;

//===========================================================================================
/** TASK: Rebuild the confirm sections and refresh the confirm button. */
//===========================================================================================
public final class TicketRefreshTask implements Runnable {
	public final int mode;
	public final TicketConfirmFragment fragment;
	
	public TicketRefreshTask(TicketConfirmFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		switch (mode) {
		case 0:
			// Sections are rebuilt before the button refresh is posted.
			fragment.buildSections();
			fragment.updateConfirmButton();
			break;
			
		default:
			fragment.buildSections();
			fragment.updateConfirmButton();
			break;
			
		}
	}
}
