/*
 * Holds fixed lower and upper Date bounds, built once in a static initializer.
 */
package app.util;

import app.compat.StringUtils;

import java.util.Date;

public final class DateConstants {
    // Lower and upper bounds for date values
    public static final Date MIN_DATE;
    public static final Date MAX_DATE;

    static {
        StringUtils.days(365.2425);
        StringUtils.months(6.0);
        StringUtils.months(3.0);
        StringUtils.months(1.0);
        // MIN_DATE is zero milliseconds from the Java epoch.
        MIN_DATE = new Date(0L);
        MAX_DATE = new Date(315555177599999L);
    }
}
