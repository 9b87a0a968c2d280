/*
 * Timer task that, if the session is still in state 2 when it fires, resets the session and then
 * reports eventCode for client through session.session; in any other state it does nothing.
 */
package app.quote2;

import java.util.TimerTask;

public final class QuoteRequestTask extends TimerTask {
	
	public final StreamSession session;
	public final StreamSession client;
	public final int eventCode;
	
	public QuoteRequestTask(StreamSession wrapper, StreamSession wrapper1, int i) {
		super();
		session = wrapper;
		client = wrapper1;
		eventCode = i;
	}

	@Override
	public final void run() {
		if (session.state == 2) {
			session.reset();
			
			if (session.session != null) {
				session.session.onInfoStreamStatus(client, eventCode, "", null, null);
			}
		}
	}
}
