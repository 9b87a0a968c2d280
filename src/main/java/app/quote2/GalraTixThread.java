/*
 * Runs a background check that decides whether a stream session needs a status request and, if so,
 * posts one through the session's status listener. Each pass takes the current HHmm time from
 * lastLogin and compares the allowTrade and hasFree flags with the registration and unregistration
 * time ranges. It then checks retryCount and pings once the throttle window has run out, reading
 * and writing StreamSession fields such as lastUpdate, loginState and heartbeatId directly.
 */
package app.quote2;

import app.math.Conversions;
import java.util.Date;
import java.util.Locale;
import app.util2.Logger;
import app.layout.DateUtils;
import app.text.StringUtils;

public final class GalraTixThread extends Thread {
	
	public final StreamSession session;
	public final boolean repeating;
	
	public GalraTixThread(StreamSession wrapper, boolean repeat) {
		super("GalraTixThread");
		session = wrapper;
		repeating = repeat;
	}
	
	@Override
	public final void run() {
		// A one-shot thread waits five seconds before its single pass; a repeating thread starts
		// at once and loops about every second while session.state stays 2.
		if (!repeating) {
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		do {
			StreamSession wrapper = session;
			boolean needsHelp = false;
			// Stays 0 when lastLogin is null, and then no range can match because each range check
			// requires a positive time.
			int currentTime = 0;
			
			// Compare the trade flag with whether the current HHmm time lies in a registered range
			boolean tradeFree = wrapper.allowTrade;
			if (wrapper.lastLogin != null) {
				int hhmm = wrapper.protocolVersion;
				Date date = wrapper.lastLogin;
				String strTime = Conversions.formatDate(hhmm, "HHmm", date);
				currentTime = Conversions.parseIntOrDefault(0, strTime, false);
			}
			
			boolean freeTimeNow = false;
			// A range counts only if neither end is Integer.MIN_VALUE, and both ends are
			// inclusive, so 930 and 1000 both match a range of 900 to 1000.
			if (wrapper.pendingRegs != null && wrapper.pendingRegs.size() > 0 && currentTime > 0) {
				for (TimeRange range : wrapper.pendingRegs) {
					if (range.startTime != Integer.MIN_VALUE &&
							range.endTime != Integer.MIN_VALUE) {
						if (TimeRange.isValidTime(currentTime)) {
							if (currentTime >= range.startTime && currentTime <= range.endTime) {
								freeTimeNow = true;
								break;
							}
						}
					}
				}
			}
			
			// If allowTrade disagrees with the registration schedule, a request is needed; only
			// when they agree is hasFree compared with the unregistration schedule.
			if (tradeFree != freeTimeNow) {
				needsHelp = true;
			} else {
				tradeFree = wrapper.hasFree;
				currentTime = 0;
				if (wrapper.lastLogin != null) {
					int hhmm = wrapper.protocolVersion;
					Date date = wrapper.lastLogin;
					String strTime = Conversions.formatDate(hhmm, "HHmm", date);
					currentTime = Conversions.parseIntOrDefault(0, strTime, false);
				}
				
				freeTimeNow = false;
				if (wrapper.pendingUnregs != null && wrapper.pendingUnregs.size() > 0 && currentTime > 0) {
					for (TimeRange range : wrapper.pendingUnregs) {
						if (range.startTime != Integer.MIN_VALUE &&
								range.endTime != Integer.MIN_VALUE) {
							if (TimeRange.isValidTime(currentTime)) {
								if (currentTime >= range.startTime && currentTime <= range.endTime) {
									freeTimeNow = true;
									break;
								}
							}
						}
					}
				}
				
				if (tradeFree != freeTimeNow) {
					needsHelp = true;
				} else {
					currentTime = 0;
					if (wrapper.lastLogin != null) {
						int hhmm = wrapper.protocolVersion;
						Date date = wrapper.lastLogin;
						String strTime = Conversions.formatDate(hhmm, "HHmm", date);
						currentTime = Conversions.parseIntOrDefault(0, strTime, false);
					}
					// As a last check, an HHmm time equal to a nonzero retryCount, for example
					// both 1430, also asks for a request.
					if (currentTime > 0 && wrapper.retryCount > 0 && currentTime == wrapper.retryCount) {
						needsHelp = true;
					}
				}
			}
			
			// Throttles pings to one per loginState seconds after lastUpdate: with loginState 10
			// and lastUpdate 7000 ms ago, no ping is due; with no lastUpdate, needsToPing stays
			// true.
			boolean needsToPing = true;
			if (!DateUtils.isEmpty(wrapper.lastUpdate)) {
				long diff = DateUtils.now().getTime() - wrapper.lastUpdate.getTime();
				if (diff <= (wrapper.loginState * 1000)) {
					needsToPing = false;
				}
			}
			
			// A recorded update with nothing out of step resets the throttle to zero and skips the
			// ping, even if the window has passed.
			if (!DateUtils.isEmpty(wrapper.lastUpdate) && !needsHelp) {
				wrapper.loginState = 0;
			} else if (needsToPing) {
				
				// Requests go out only in state 2 with a listener, but loginState is still raised
				// below when no request is sent.
				if (wrapper.state == 2 && wrapper.statusListener != null) {
					String userId = wrapper.userId;
					String sessionId = wrapper.sessionKey;
					StringBuilder sb = new StringBuilder();
					String strGalraTixURL = wrapper.galraTixUrl;
					// The URL is built only when the base URL, userId and sessionKey are all
					// non-empty; otherwise sb stays empty and the isNullOrEmpty check skips the
					// post.
					if (strGalraTixURL != null && strGalraTixURL.length() > 0) {
						if (userId != null && userId.length() > 0) {
							if (sessionId != null && sessionId.length() > 0) {
								sb.append(String.format(Locale.US, "%s?case=%s", wrapper.galraTixUrl, "1"));
								sb.append(String.format(Locale.US, "&userid=%s", userId));
								sb.append(String.format(Locale.US, "&sessionid=%s", sessionId));
								sb.append(String.format(Locale.US, "&market=%s", "92"));
								sb.append(String.format(Locale.US, "&requesttype=%s", "10"));
								sb.append(String.format(Locale.US, "&getquota=%s", "Y"));
								sb.append(String.format(Locale.US, "&quote3=%s", "N"));
								sb.append(String.format(Locale.US, "&gettradehour=%s", "Y"));
							}
						}
					}
					String strGetURL = sb.toString();
					if (!StringUtils.isNullOrEmpty(strGetURL)) {
						wrapper.heartbeatId = wrapper.statusListener.post(0, 0, strGetURL, "");
						Logger.logInfo("d", "galraTixTimer[sendRequest]: " + strGalraTixURL);
						// lastUpdate advances only on a positive heartbeat id, so a failed post
						// leaves the throttle counting from the earlier update.
						if (wrapper.heartbeatId != Long.MIN_VALUE && wrapper.heartbeatId > 0) {
							wrapper.lastUpdate = DateUtils.now();
						}
					}
				}
				
				// Back off by 5 seconds per ping, capped at 60
				wrapper.loginState = (wrapper.loginState < 60)
						? wrapper.loginState + 5
						: 60;
			}
			
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} while (repeating && session.state == 2);
	}
}
