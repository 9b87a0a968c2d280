/*
 * Timer task that, until the session reaches state 1, measures the seconds since createdAt and
 * reports status 7 for client through session.session once timeoutSeconds is exceeded.
 */
package app.quote2;

import java.util.TimerTask;
import app.util2.Logger;
import app.layout.DateUtils;

public final class HealthCheckTask extends TimerTask {
	
	public final StreamSession session;
	public final StreamSession client;
	
	public HealthCheckTask(StreamSession session1, StreamSession session2) {
		super();
		session = session1;
		client = session2;
	}
	
	@Override
	public final void run() {
		// Reaching state 1 cancels the task; before that, each run past the timeout reports status
		// 7 again.
		if (session.state != 1) {
			if (!DateUtils.isEmpty(session.createdAt)) {
				long diff = (DateUtils.now().getTime() - session.createdAt.getTime()) / 1000; // Diff in Seconds
				Logger.logInfo("d", "Health Check Count: %d", new Object[] { diff });
				if (diff > session.timeoutSeconds) {
					if (session.session != null) {
						session.session.onInfoStreamStatus(client, 7, "", null, null);
					}
				}
			}
		} else {
			cancel();
		}
	}
}
