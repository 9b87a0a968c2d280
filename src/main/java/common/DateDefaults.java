package common;

import java.util.Date;

/**
 * The "no date" value that a date range starts with: the epoch, time 0, which the app reads as
 * unset throughout (see DateUtils.isEmpty).
 */
public final class DateDefaults {
	/**
	 * Date is mutable and this one instance is shared, so setTime on it would change the default
	 * everywhere.
	 */
	public static final Date DEFAULT_DATE = new Date(0L);

	private DateDefaults() {
	}
}
