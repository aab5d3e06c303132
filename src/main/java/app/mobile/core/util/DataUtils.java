package app.mobile.core.util;

import app.compat.StringUtils;

/**
 * StringUtils plus toRawString.
 */
public class DataUtils extends StringUtils {

    /**
     * The payload bytes as UTF-8 text, separators included. Null stays null.
     */
    public static String toRawString(byte[] payload) {
        return bytesToString(payload);
    }
}
