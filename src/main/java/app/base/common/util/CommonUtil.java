package app.base.common.util;

import app.compat.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * StringUtils plus isToday.
 */
public class CommonUtil extends StringUtils {

    /**
     * Whether the date falls on the current local calendar day. An empty date is never today.
     */
    public static boolean isToday(Date date) {
        if (isEmptyDate(date)) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
