package app.calendar;

import android.view.View;

import app.layout.DateUtils;

import java.util.Calendar;
import java.util.Date;

public final class CalendarClickListener implements View.OnClickListener
{
	public final CalendarView calendarView;
	public final int mode;

	public CalendarClickListener(CalendarView calendarView, int mode)
	{
		this.mode = mode;
		this.calendarView = calendarView;
	}

	@Override
    public final void onClick(View v)
    {
		// Mode 0 steps back one month, mode 1 forward one month, and any other value treats the
		// tap as a day-cell selection.
		switch (mode)
		{
			default:
			{
				final CalendarView view = calendarView;
				Object tag = v.getTag();

				// the tag of a day cell is its index in the calendar's date list
				if (tag instanceof Integer)
				{
					int index = (Integer) tag;

					synchronized (view.cells)
					{
						if (index >= 0 && index < view.cells.size())
						{
							// The date is copied so that removing the offset below does not change
							// the entry in the date list.
							Date date = DateUtils.newDate();
							DateUtils.copyDate(date, view.cells.get(index), false);

							if (view.listener != null)
							{
								// mode (the offset) is subtracted only on the way to the listener, so the
								// value delivered differs from the displayed one.
								DateUtils.addHours(-view.mode, date);
								((OnDateSelectedListener) view.listener).onDateSelected(view, date);
							}
						}
					}
				}
				break;
			}

			case 0:
			{
				final CalendarView view = calendarView;
		    	Date date = view.displayDate;
		    	Calendar calendar = view.calendar;
		    	// clear() comes before setTime so that fields left from an earlier use cannot
		    	// affect add().
		    	calendar.clear(); calendar.setTime(date);
		    	// Calendar.add keeps the day within the target month's length, for example 31
		    	// March minus one month gives 28 or 29 February.
		    	calendar.add(Calendar.MONTH, -1);

		    	view.displayDate = calendar.getTime();
		    	view.refresh();
				break;
			}

			case 1:
			{
				final CalendarView view = calendarView;
		    	Date date = view.displayDate;
		    	Calendar calendar = view.calendar;
		    	calendar.clear(); calendar.setTime(date);
		    	calendar.add(Calendar.MONTH, +1);

		    	view.displayDate = calendar.getTime();
		    	view.refresh();
				break;
			}
		}
    }
}
