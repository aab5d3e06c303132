package app.common;

import app.compat.StringUtils;

/**
 * StringUtils plus isNaN for boxed numbers.
 */
public class DataUtil extends StringUtils {

    /**
     * True for a Double or Float holding NaN; other numbers are never NaN.
     */
    public static boolean isNaN(Number value) {
        if (value instanceof Double) {
            return ((Double) value).isNaN();
        }
        if (value instanceof Float) {
            return ((Float) value).isNaN();
        }
        return false;
    }
}
