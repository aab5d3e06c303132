/*
 * Accepts a file only when its whole name matches the stored regular expression; the appender
 * argument is not kept.
 */
package app.logging;

import java.io.File;
import java.io.FilenameFilter;

public class RegexFilenameFilter implements FilenameFilter
{
	public final String pattern;

	public RegexFilenameFilter(FileAppender appender, String pattern)
	{
		this.pattern = pattern;
	}

	@Override
	public boolean accept(File file, String name)
	{
		return name.matches(this.pattern);
	}

}
