package app.common;

import app.compat.StringUtils;

/**
 * Number and date parsing; StringUtils plus parseLongOrDefault.
 */
public class ParseUtils extends StringUtils {

    public static long parseLongOrDefault(String text, long defaultValue) {
        return parseLong(text, defaultValue, false);
    }
}
