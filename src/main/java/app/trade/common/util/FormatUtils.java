package app.trade.common.util;

import app.compat.StringUtils;

import java.util.Date;

/**
 * StringUtils plus parseDoubleOr and a text-to-date formatDate.
 */
public class FormatUtils extends StringUtils {

    public static double parseDoubleOr(String text, double defaultValue, boolean lenient) {
        return parseDouble(text, defaultValue, lenient);
    }

    /**
     * Reads date text in the pattern and the zone GMT+timeZone hours, as parseDate does.
     */
    public static Date formatDate(String text, String pattern, int timeZone) {
        return parseDate(text, pattern, timeZone);
    }
}
