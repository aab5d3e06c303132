package app.common;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * FileUtils plus the resource and text helpers the configuration loader uses.
 */
public class AppUtils extends FileUtils {

    /**
     * A line break in any of the CRLF, LF or CR forms.
     */
    public static final Pattern LINE_BREAK = Pattern.compile("\r\n|\n|\r");

    public static byte[] readResource(Context context, int resId) {
        return readRawBytes(context, resId);
    }

    /**
     * The bytes as UTF-8 text. Null stays null.
     */
    public static String toText(byte[] bytes) {
        return bytesToString(bytes);
    }
}
