/*
 * Accepts an entry only when its whole name matches the regex, because String.matches anchors both
 * ends.
 */
package app.log;

import java.io.File;
import java.io.FilenameFilter;

public final class RegexFilenameFilter implements FilenameFilter
{
	public final String pattern;
	public RegexFilenameFilter(String pattern)
	{
		this.pattern = pattern;
	}

	@Override
	public final boolean accept(File dir, String name)
	{
		return name.matches(pattern);
	}
}
