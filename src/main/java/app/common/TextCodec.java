package app.common;

import app.compat.StringUtils;

/**
 * StringUtils plus decodeText: UTF-8 between text and wire bytes.
 */
public class TextCodec extends StringUtils {

    public static String decodeText(byte[] bytes) {
        return bytesToString(bytes);
    }
}
