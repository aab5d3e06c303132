package app.util;

import app.compat.StringUtils;

/**
 * StringUtils plus remove.
 */
public class TextHelper extends StringUtils {

    /**
     * Removes every occurrence of part, as removeAll does.
     */
    public static String remove(String text, String part) {
        return removeAll(text, part);
    }
}
