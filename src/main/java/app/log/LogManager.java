/*
 * Static registry of message lists by topic and of FileLoggers by name, both changed only under
 * the write lock of one shared read-write lock. getLogger hands out a new FileLogger only the
 * first time a name is asked for and returns null for later requests. The first name registered
 * becomes defaultLogger.
 */
package app.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.text.StringUtils;

public abstract class LogManager
{
	public static final HashMap<String, ArrayList<String>> messagesByTag = new HashMap<>();
	public static final HashMap<String, FileLogger> loggers = new HashMap<>();
	public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	public static String defaultLogger = "";

	public static final void addMessage(String topic, String text)
	{
		// Empty topics or texts are ignored.
		if(StringUtils.isEmpty(topic) || StringUtils.isEmpty(text))
			return;
		lock.writeLock().lock();
		try
		{
			if(!messagesByTag.containsKey(topic))
				messagesByTag.put(topic, new ArrayList<String>());
			ArrayList<String> arr = messagesByTag.get(topic);
			synchronized(arr)
			{
				arr.add(text);
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public static final FileLogger getLogger(String name)
	{
		// "Console" is reserved and never gets a FileLogger.
		if(StringUtils.isEmpty(name) || name.equals("Console"))
			return null;

		FileLogger ret = null;
		lock.writeLock().lock();
		try
		{
			// A name already registered leaves ret null.
			if(loggers.size() == 0 || !loggers.containsKey(name))
			{
				ret = new FileLogger(name);
				if(StringUtils.isEmpty(defaultLogger))
					defaultLogger = name;
				loggers.put(name, ret);
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}
		return ret;
	}
}
