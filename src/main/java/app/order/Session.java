/*
 * Describes one trading session keyed by sessionId, with prices, a localized name and description,
 * and start and end times. The setters dispatch AppSettingKey events, and the time setters reuse
 * the held Date when both the old and new values are non-null. equals and hashCode both use
 * sessionId. clone copies the localized texts and dates so that in-place edits by the setters do
 * not reach the copy.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import java.math.BigDecimal;
import java.util.Date;
import app.text.StringUtils;
import app.lang.Language;
import app.locale.LocalizedText;

public final class Session extends ListenerRegistry {
	public BigDecimal volume = null;
	public double closePrice = Double.NaN;
	public String timezone = null;
	public String venueCode = null;
	public double openPrice = Double.NaN;
	public String phase = null;
	public LocalizedText name = new LocalizedText();
	public double highPrice = Double.NaN;
	public String marketType = null;
	public LocalizedText description = new LocalizedText();
	public String lowPrice = null;
	public final String sessionId;
	public String calendarCode = null;
	public String segment = null;
	public String status = null;
	public Date startTime = null;
	public Date endTime = null;

	public Session(String str) {
		this.sessionId = str;
	}

	public final Object clone() {
		Session session = (Session) super.clone();
		session.name = (LocalizedText) this.name.clone();
		session.description = (LocalizedText) this.description.clone();
		if (this.startTime != null) {
			session.startTime = (Date) this.startTime.clone();
		}
		if (this.endTime != null) {
			session.endTime = (Date) this.endTime.clone();
		}
		return session;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof Session)) {
			return false;
		}
		Session session = (Session) obj;
		// Null or empty ids never compare equal, and hashCode maps a null id to 0; equal sessions
		// share an id and so share a hash.
		if (StringUtils.isEmpty(this.sessionId) || StringUtils.isEmpty(session.sessionId)) {
			return false;
		}
		return this.sessionId.equals(session.sessionId);
	}

	public final int hashCode() {
		return this.sessionId == null ? 0 : this.sessionId.hashCode();
	}

	public final void setDescription(Language language, String str) {
		Language none = Language.None;
		// Only the pair of None language and null text is skipped; otherwise the text is stored
		// and Description is dispatched on every call, changed or not. setLongName below behaves
		// the same with LongName.
		if (language == none && str == null) {
			return;
		}
		this.description.getText(language, none);
		this.description.put(language, str);
		dispatch(AppSettingKey.Description);
	}

	public final void setLongName(Language language, String str) {
		Language none = Language.None;
		if (language == none && str == null) {
			return;
		}
		this.name.getText(language, none);
		this.name.put(language, str);
		dispatch(AppSettingKey.LongName);
	}

	/* An existing date instance is updated in place. */
	public final void setEndTime(Date date) {
		// Any date that is not the very same reference counts as a change. Passing null clears
		// the date.
		if ((this.endTime != null && !this.endTime.equals(date)) || this.endTime != date) {
			// When both dates are non-null, the time is copied into the held instance. Otherwise
			// the reference itself is stored, so a non-null argument becomes this session's own
			// Date, and later edits to it show here.
			if (this.endTime != null && date != null) {
				this.endTime.setTime(date.getTime());
			} else {
				this.endTime = date;
			}
			dispatch(AppSettingKey.EndTime);
		}
	}

	/* An existing date instance is updated in place. */
	public final void setStartTime(Date date) {
		// Example: with 10:00 held, passing a different Date also set to 10:00 makes equals true
		// but the references differ, so StartTime is still dispatched. Passing the held instance
		// itself, or null over null, dispatches nothing.
		if ((this.startTime != null && !this.startTime.equals(date)) || this.startTime != date) {
			if (this.startTime != null && date != null) {
				this.startTime.setTime(date.getTime());
			} else {
				this.startTime = date;
			}
			dispatch(AppSettingKey.StartTime);
		}
	}
}
