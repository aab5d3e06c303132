package app.common;

import app.compat.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Locale;

/**
 * StringUtils plus the HHMM time values that quote subscription ranges use.
 */
public class TimeUtils extends StringUtils {

    /**
     * Read by the order book view when it refreshes; nothing changes it.
     */
    public static int refreshCode;

    public static Date getCurrentDate() {
        return now();
    }

    /**
     * The time of day of the date as HHMM (09:30 is 930) in the zone GMT+timeZone hours.
     * Integer.MIN_VALUE for an empty date.
     */
    public static int timeValue(Date date, int timeZone) {
        if (isEmptyDate(date)) {
            return Integer.MIN_VALUE;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d",
                timeZone < 0 ? "-" : "+", Math.abs(timeZone))));
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
    }
}
