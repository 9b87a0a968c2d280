/*
 * Base for loggers: it keeps the list of accepted levels and formats messages into single lines,
 * while subclasses decide where write sends them. Each instance also owns a single-thread
 * executor, a queue and a worker task. Formatting uses a per-thread time formatter and
 * StringBuilder, so it needs no locking.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.layout.DateUtils;
import app.quote.ui.UiDispatchTask;
import app.text.StringUtils;

public abstract class Logger
{
	/**
	 * Kind 0 is a per-thread "HH:mm:ss.SSS Z" formatter and kind 1 a per-thread StringBuilder.
	 */
	public static final ThreadLocalSupplier timeFormats = new ThreadLocalSupplier(0);
	public static final ThreadLocalSupplier builders = new ThreadLocalSupplier(1);
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	public final LinkedBlockingQueue queue = new LinkedBlockingQueue<>();
	public final ArrayList<LogLevel> listeners = new ArrayList<>();
	public final UiDispatchTask worker = new UiDispatchTask(4, this);

	public Logger() { }

	/**
	 * Returns "" unless text, time, topic and tags are all present; e.g. text "ready", topic
	 * "net", Info and tags "boot" give "12:00:01.250 +0000 {net} I/ [boot] ready".
	 */
	public static String formatLine(String text, Date time, String topic, LogLevel mode, String tags)
	{
		if(StringUtils.isEmpty(text) || DateUtils.isEmpty(time) || StringUtils.isEmpty(topic) || StringUtils.isEmpty(tags))
			return "";

		final StringBuilder strb = (StringBuilder)builders.get();
		final String timestamp = ((SimpleDateFormat)timeFormats.get()).format(time);
		strb.setLength(0);
		strb.append(timestamp);
		strb.append(" ").append("{").append(topic).append("}").append(" ");
		// A null mode throws NullPointerException from the switch.
		switch(mode)
		{
			case Error:
				strb.append("E");
			break;

			case Warning:
				strb.append("W");
			break;

			case Info:
				strb.append("I");
			break;

			case Debug:
				strb.append("D");
			break;

			case Verbose:
				strb.append("V");
			break;

			case Lifecycle:
				strb.append("LC");
			break;
		}
		strb.append("/ ");

		strb.append("[").append(tags);
		if(!StringUtils.isEmpty(""))
			strb.append(".").append("");
		strb.append("]");
		strb.append(" ").append(text);

		return strb.toString();
	}

	public abstract void write(String text);

	public final void addLevel(LogLevel level)
	{
		lock.writeLock().lock();
		try
		{
			// Duplicates are skipped, and levels keep the order in which they were added.
			if(listeners.size() == 0 || !listeners.contains(level))
				listeners.add(level);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}
}
