package app.common.util;

import app.compat.StringUtils;

/**
 * StringUtils plus the byte-to-text helpers of the quote stream reader.
 */
public class CodecUtils extends StringUtils {

    /**
     * The bytes as UTF-8 text. Null stays null.
     */
    public static String toText(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static String toText(byte[] bytes, int offset, int length) {
        return bytesToString(bytes, offset, length);
    }

    /**
     * The bytes from index on; null when nothing is left.
     */
    public static byte[] tail(byte[] bytes, int index) {
        return subArrayFrom(bytes, index);
    }

    /**
     * Undoes the %XX escapes, then writes every line break (CRLF, LF or CR) as lineBreak.
     */
    public static String unescape(String text, String lineBreak) {
        String result = unescape(text);
        return result == null ? null : result.replaceAll("\r\n|\n|\r", lineBreak);
    }
}
