/*
 * Per-thread ddMMyyyy formatter used for the day part of log file names.
 */
package app.logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DayFileDateFormat extends ThreadLocal
{
	@Override
	public Object initialValue()
	{
		return new SimpleDateFormat("ddMMyyyy", Locale.US);
	}
}
