package app.mobile.common.util;

import app.compat.StringUtils;

/**
 * StringUtils plus removeChars.
 */
public class TextFormat extends StringUtils {

    /**
     * Removes every occurrence of chars, as removeAll does.
     */
    public static String removeChars(String text, String chars) {
        return removeAll(text, chars);
    }
}
