/*
 * A Runnable that, whatever action code it holds, sets the given PositionViewHolder's enabled flag
 * back to true when run.
 */
package app.portfolio.ui;

public final class DeferredAction implements Runnable {
	public final int action;
	public final PositionViewHolder host;
	public DeferredAction(final PositionViewHolder host, int action) {
		this.action = action;
		this.host = host;
	}

	@Override
	public void run() {
		switch (action) {
			default:
				host.enabled = true;
				break;
		}
	}
}
