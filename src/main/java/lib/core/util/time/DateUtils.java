package lib.core.util.time;

import app.compat.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * StringUtils plus the calendar steps and the day comparison the calendar and history screens use.
 */
public class DateUtils extends StringUtils {

    /**
     * Moves the date in place by the given number of days, as addDays does.
     */
    public static void shiftDate(Date date, int days) {
        addDays(date, days);
    }

    /**
     * Moves the date in place by the given number of days, as addDays does.
     */
    public static void adjustDate(Date date, int days) {
        addDays(date, days);
    }

    /**
     * Compares the calendar days of the two dates as seen in the zone GMT+timeZone hours: -1 when
     * the first day is earlier, 1 when it is later and 0 on the same day. An empty date counts
     * as the earliest day.
     */
    public static int compareDates(Date first, Date second, int timeZone) {
        boolean firstEmpty = isEmptyDate(first);
        boolean secondEmpty = isEmptyDate(second);
        if (firstEmpty || secondEmpty) {
            return firstEmpty == secondEmpty ? 0 : (firstEmpty ? -1 : 1);
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dayFormat.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d",
                timeZone < 0 ? "-" : "+", Math.abs(timeZone))));
        int result = dayFormat.format(first).compareTo(dayFormat.format(second));
        return result < 0 ? -1 : (result > 0 ? 1 : 0);
    }
}
