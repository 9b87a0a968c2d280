/*
 * Holds one notification keyed by a string, with a status, price limits, a message and a trigger
 * date. clone gives the copy its own trigger date. equals matches only non-empty keys, so an empty
 * or null key never equals anything, itself included.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.OrderStatus;
import java.util.Date;
import app.text.StringUtils;

public final class Notification extends ListenerRegistry {
	public final String key;
	public OrderStatus status = OrderStatus.Unknown;
	public double highLimit = Double.NaN;
	public String message = null;
	public double lowLimit = Double.NaN;
	public long timestamp = Long.MIN_VALUE;
	public Date triggerDate = null;

	public Notification(String str) {
		this.key = str;
	}

	public final Object clone() {
		Notification notification = (Notification) super.clone();
		if (this.triggerDate != null) {
			notification.triggerDate = (Date) this.triggerDate.clone();
		}
		return notification;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof Notification)) {
			return false;
		}
		Notification notification = (Notification) obj;
		if (StringUtils.isEmpty(this.key) || StringUtils.isEmpty(notification.key)) {
			return false;
		}
		return this.key.equals(notification.key);
	}
}
