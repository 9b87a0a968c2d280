/*
 * Record with a count, a label that starts empty, and start and end times, each taken from its own
 * DateUtils.now() call.
 */
package app.model5;

import app.layout.DateUtils;

import java.util.Date;

public final class TimedRecord extends RenderableSeriesBase {

	public int count;
	public Date startTime;
	public Date endTime;
	public String label;

	public TimedRecord() {
		super(null);

		this.count = 0;

		this.startTime = DateUtils.now();
		this.endTime = DateUtils.now();

		this.label = "";

	}
}
