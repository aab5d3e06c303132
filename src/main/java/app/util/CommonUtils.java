package app.util;

import app.compat.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * StringUtils plus the date and list helpers the configuration and quote code use.
 */
public class CommonUtils extends StringUtils {

    /**
     * Null for a null or empty list.
     */
    public static <T> T last(List<T> list) {
        return lastItem(list);
    }

    /**
     * Midnight (UTC day, as today() gives it) the given number of days back.
     */
    public static Date dateFrom(int daysBack) {
        Date date = today();
        addDays(date, -daysBack);
        return date;
    }

    /**
     * Sets the date in place to the current time.
     */
    public static void touch(Date date) {
        if (date != null) {
            date.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Seconds since the date, with the fraction; NaN for an empty date.
     */
    public static double elapsedSeconds(Date date) {
        return dateToSeconds(date);
    }

    /**
     * The instant moved by the zone's hour offset, for showing it as wall-clock time of that
     * zone. An empty date gives null.
     */
    public static Date withTimeZone(Date date, int timeZone) {
        return addHours(date, timeZone);
    }
}
