package app.trade.cache;

import java.util.ArrayList;

/**
 * Writes a Channel in the form FixMessageParser.parseBlock reads: the type code, DC2, each
 * section's fields (tag=value SOH in a DEFAULT block, tag^value EOT otherwise) ended by NAK, then
 * each nested channel ended by SYN; a top-level channel (depth 0) is ended by DC1.
 */
public class MessageFormat extends FixMessageFormatter {

    // Region of the session ("HK", "VN"), set by SessionClient when it is created.
    public static String regionCode;

    public static String encodeChannel(Channel channel, int depth) {
        StringBuilder sb = new StringBuilder();
        if (channel == null) {
            return "";
        }
        boolean isDefault = channel.type.equals(OrderRequestType.DEFAULT);
        String tagDelimiter = isDefault ? "=" : "^";
        String lineDelimiter = isDefault ? FixDelimiters.SOH : FixDelimiters.EOT;
        sb.append(channel.type.code).append(FixDelimiters.DC2);
        synchronized (channel.items) {
            for (FieldStore section : channel.items) {
                synchronized (section.values) {
                    for (FieldKey key : section.values.keySet()) {
                        byte[] value = section.values.get(key);
                        sb.append(key.code).append(tagDelimiter);
                        if (value != null) {
                            sb.append(new String(value, FieldStore.UTF_8));
                        }
                        sb.append(lineDelimiter);
                    }
                }
                sb.append(FixDelimiters.NAK);
            }
        }
        synchronized (channel.subscribers) {
            for (Channel nested : (ArrayList<Channel>) channel.subscribers) {
                sb.append(encodeChannel(nested, depth + 1));
            }
        }
        sb.append(depth == 0 ? FixDelimiters.DC1 : FixDelimiters.SYN);
        return sb.toString();
    }

    public static String formatForLog(String text) {
        return format(text);
    }
}
