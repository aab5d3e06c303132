package app.common;

import app.compat.StringUtils;

import java.util.Date;

/**
 * StringUtils plus format.
 */
public class DateFormatter extends StringUtils {

    /**
     * Formats in the zone GMT+timeZone hours, as formatDate does.
     */
    public static String format(Date date, String pattern, int timeZone) {
        return formatDate(date, pattern, timeZone);
    }
}
