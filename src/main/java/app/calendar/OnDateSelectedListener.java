/*
 * Declares the callback that receives the calendar and a chosen date.
 */
package app.calendar;

import java.util.Date;

public interface OnDateSelectedListener
{
	void onDateSelected(CalendarView view, Date date);
}
