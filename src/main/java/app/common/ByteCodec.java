package app.common;

import app.compat.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text forms of wire values: percent escapes for field text and hex for binary values.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * Undoes the %XX (UTF-8) escapes that field text uses for separator and non-ASCII
     * characters. Text without escapes comes back unchanged; null stays null.
     */
    public static String decode(String text) {
        return StringUtils.unescape(text);
    }

    /**
     * The bytes as upper-case hex, two digits per byte.
     */
    public static String encode(byte[] bytes) {
        return StringUtils.bytesToHex(bytes);
    }

    /**
     * The UTF-8 bytes of the text as hex. Null gives "".
     */
    public static String toHex(String text) {
        return text == null ? "" : StringUtils.bytesToHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
