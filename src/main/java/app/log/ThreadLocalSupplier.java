/*
 * Per-thread value whose kind sets what each thread gets first: 0 a time-of-day formatter, 2 a
 * ddMMyyyy date formatter, 1 or 3 a new StringBuilder, and any other kind a Random. Since each
 * thread has its own instance, callers can reuse it without locks.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalSupplier extends ThreadLocal
{
	public final int kind;
	public ThreadLocalSupplier(int kind)
	{
		this.kind = kind;
	}

	@Override
	public final Object initialValue()
	{
		final int kind = this.kind;
		switch(kind)
		{
			case 0:
			case 2:
				return kind != 0 ? (new SimpleDateFormat("ddMMyyyy", Locale.US)) : (new SimpleDateFormat("HH:mm:ss.SSS Z", Locale.US));

			case 1:
			case 3:
				return kind != 1 ? (new StringBuilder()) : (new StringBuilder());
		}

		return new Random();
	}
}
