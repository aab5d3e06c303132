package app.trade.cache;

/**
 * Log form of a G2 message: each control character that delimits the message is shown by its
 * name in angle brackets, so "35=A" SOH reads "35=A<SOH>".
 */
public class FixMessageFormatter {

    private static final String[][] MARKS = {
            {FixDelimiters.SOH, "<SOH>"}, {FixDelimiters.EOT, "<EOT>"}, {FixDelimiters.ENQ, "<ENQ>"},
            {FixDelimiters.DC1, "<DC1>"}, {FixDelimiters.DC2, "<DC2>"}, {FixDelimiters.NAK, "<NAK>"},
            {FixDelimiters.SYN, "<SYN>"}};

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        for (String[] mark : MARKS) {
            text = text.replace(mark[0], mark[1]);
        }
        return text;
    }
}
