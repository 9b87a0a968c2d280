/*
 * When run, marks the given row holder enabled; type 0 and every other type set the same flag.
 */
package app.portfolio.ui;

public final class HolderEnableRunnable implements Runnable {
	public final int type;
	public final OrderRowHolder rowHolder;
	
	public HolderEnableRunnable(final OrderRowHolder rowHolder, final int type) {
		this.type = type;
		this.rowHolder = rowHolder;
	}
	
	@Override
	public final void run() {
		switch(type) {
			case 0: {
				rowHolder.enabled = true;
				break;
			}
			default: {
				rowHolder.enabled = true;
				break;
			}
		}
	}
}
