package app.client.common.util;

import app.compat.StringUtils;

/**
 * StringUtils plus encode.
 */
public class TextEncoder extends StringUtils {

    /**
     * UTF-8 URL encoding, as urlEncode does.
     */
    public static String encode(String text) {
        return urlEncode(text);
    }
}
