/*
 * Appends each non-empty line to a per-day file in logDir named from logName and a ddMMyyyy date,
 * and deletes dated files older than maxAgeDays. Each line is written as its own gzip stream, so a
 * file holds a chain of gzip members. write builds the day's filename and keeps using currentFile
 * while it has that name and is at most maxFileSizeKb; otherwise it renames the full file to a
 * numbered name and opens a fresh one through getLogFile. rotationIndex carries across calls and
 * restarts at 1 when the filename changes. getLogFile returns null while logDir or the filename is
 * empty, and then the line is not written.
 */
package app.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import app.layout.DateUtils;
import app.text.StringUtils;

public final class FileLogger extends Logger
{
	/**
	 * Kind 2 gives each thread its own ddMMyyyy SimpleDateFormat, which write and cleanOldLogs
	 * both use, and kind 3 gives each thread its own StringBuilder.
	 */
	public static final ThreadLocalSupplier dateFormat = new ThreadLocalSupplier(2);
	public static final ThreadLocalSupplier builder = new ThreadLocalSupplier(3);
	public final int maxFileSizeKb = 512;
	public final int maxAgeDays = 7;
	public final String logName;
	public String logDir = "";
	public File currentFile = null;
	/**
	 * Next numeric suffix tried when a full file is renamed; it keeps its value between writes.
	 */
	public int rotationIndex = 1;

	public FileLogger(String name)
	{
		logName = name;
		addLevel(LogLevel.Error);
		addLevel(LogLevel.Warning);
		addLevel(LogLevel.Info);
	}

	/**
	 * Each call yields a complete gzip stream, so successive writes append separate gzip members;
	 * text is encoded with the platform default charset.
	 */
	public static byte[] compress(String text) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
		GZIPOutputStream gzout = new GZIPOutputStream(out);
		gzout.write(text.getBytes());
		gzout.close();
		byte[] ret = out.toByteArray();
		out.close();
		return ret;
	}

	@Override
	public final void write(String line)
	{
		if(StringUtils.isEmpty(line))
			return;

		// CRLF is added before compression so every member ends with a line break.
		line += "\r\n";

		// From here: the filename.
		String filename = "";

		// With an empty logName the filename stays empty, which getLogFile rejects.
		if(!StringUtils.isEmpty(logName))
		{
			StringBuilder strb = (StringBuilder)builder.get();
			SimpleDateFormat fmt = (SimpleDateFormat)dateFormat.get();

			Date today = DateUtils.now();
			String date = fmt.format(today);
			strb.setLength(0);
			strb.append(logName).append("_").append(date).append(".log");
			filename = strb.toString();
		}
		// End.
		File dest = currentFile;
		// With no current file, the day's file is found or created.
		if(dest == null)
			dest = getLogFile(filename);

		// same is false when the date part changed or the filename is empty, and then the old file
		// is dropped.
		boolean same = false;
		if(dest != null && !StringUtils.isEmpty(filename))
			same = dest.getName().equals(filename);

		boolean ok = false;
		if(dest != null)
		{
			// Integer division in kilobytes: up to 525,311 bytes gives 512 and still passes, while
			// 525,312 bytes gives 513 and triggers a rename.
			long size = (dest.length() / 1024); // kb
			ok = (size >= 0 && size <= maxFileSizeKb);
		}

		if(!same)
		{
			rotationIndex = 1;
			dest = null;
		}
		else if(!ok)
		{
			if(dest != null)
			{
				// Move the full file to the first free numbered name.
				String startName = dest.getName();
				StringBuilder strb = (StringBuilder)builder.get();
				boolean done = false;
				File newLog = null;
				// Suffixes are zero-padded to three digits, e.g. index 7 gives "<name>.log.007"
				// and 1234 gives "<name>.log.1234"; the index is bumped after each try, so the
				// next rotation starts past the name just used.
				while(!done && rotationIndex < Integer.MAX_VALUE)
				{
					strb.setLength(0);
					strb.append(String.valueOf(rotationIndex));
					int pads = 3 - strb.length();
					for(int i = 0; i < pads; i++)
						strb.insert(0, "0");
					strb.insert(0, ".");
					strb.insert(0, startName);
					newLog = new File(dest.getParent(), strb.toString());
					done = !newLog.exists();
					rotationIndex++;
				}
				// After the rename, getLogFile creates an empty file under the original name.
				dest.renameTo(newLog);
			}
			dest = null;
		}
		if(dest == null)
			dest = getLogFile(filename);
		if(dest != null)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(dest, true);
				fos.write(compress(line));
			}
			catch(IOException exc)
			{
				// The line is dropped; the file stays current.
			}
			finally
			{
				if(fos != null)
				{
					try
					{
						fos.flush();
						fos.close();
					}
					catch(IOException exc) { }
				}
			}
		}

		// A null here makes the next write try getLogFile again.
		currentFile = dest;
	}

	public final File getLogFile(String filename)
	{
		if(StringUtils.isEmpty(logDir) || StringUtils.isEmpty(filename))
			return null;

		File ret = null;
		File dir = new File(logDir);
		// Creates any missing parent directories; if that fails, null is returned.
		if(dir.exists() || dir.mkdirs())
		{
			File log = new File(dir, filename);
			try
			{
				if(!log.exists())
					log.createNewFile();
				ret = log;
			}
			catch(IOException exc)
			{
				exc.printStackTrace();
			}
		}
		return ret;
	}

	public final void cleanOldLogs()
	{
		// Matches names like logName_ddMMyyyy.log plus an optional suffix of three or more digits,
		// so rotated copies are cleaned too.
		String regex = String.format(Locale.US, "%s_%s", logName, "(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])\\d{4}.log(.[0-9]{3,})?");
		File dir = new File(logDir);
		File[] list = (dir.isDirectory() && !StringUtils.isEmpty(regex)) ? dir.listFiles(new RegexFilenameFilter(regex)) : null;
		if(list == null)
			return;

		Date olderThan = DateUtils.now();
		DateUtils.addDays(-maxAgeDays, olderThan);

		SimpleDateFormat fmt = (SimpleDateFormat)dateFormat.get();
		for(File log : list)
		{
			String filename = log.getName();
			// The date is taken between the first underscore and the first dot.
			int from = filename.indexOf("_");
			int to = filename.indexOf(".");
			if(from >= 0 && to > 0)
			{
				String sdate = filename.substring(from + 1, to);
				try
				{
					Date parsed = fmt.parse(sdate);
					// The raw zone offset, truncated to whole hours, is added to the parsed
					// midnight; with +2h a file's day counts from 02:00, and it is deleted once
					// that is at or before now minus seven days.
					int offset = ((int)TimeUnit.HOURS.convert((long)TimeZone.getDefault().getRawOffset(), TimeUnit.MILLISECONDS));
					DateUtils.addHours(offset, parsed);
					if(parsed.compareTo(olderThan) <= 0)
						log.delete();
				}
				catch(ParseException exc)
				{
					exc.printStackTrace();
				}
			}
		}
	}
}
