/*
 * Gives one-character strings for the ASCII control characters and punctuation used to split field
 * text in DataRecord. RecordParser works on the ESC and FS byte values directly rather than on
 * these constants.
 */
package app.net2;

public final class Delimiters {
    public static final String ESCAPE = String.valueOf((char)0x1b);
    public static final String FILE_SEPARATOR = String.valueOf((char)0x1c);
    public static final String GROUP_SEPARATOR = String.valueOf((char)0x1d);
    public static final String RECORD_SEPARATOR = String.valueOf((char)0x1e);
    public static final String UNIT_SEPARATOR = String.valueOf((char)0x1f);
    /**
     * String.split treats these as regular expressions; the comma and the control characters match
     * themselves.
     */
    public static final String COMMA = String.valueOf((char)0x2c);
    public static final String OPEN_BRACE = String.valueOf((char)0x7b);
    public static final String CLOSE_BRACE = String.valueOf((char)0x7d);
}
