package lib.support.util.lang;

import app.compat.StringUtils;

import java.util.Date;

/**
 * StringUtils plus checkValue.
 */
public class Checks extends StringUtils {

    /**
     * Marks the date as having no value (time 0), as clear does.
     */
    public static void checkValue(Date date) {
        resetTime(date);
    }
}
