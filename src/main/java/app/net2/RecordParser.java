/*
 * Splits a raw message into fields and stores each one in a DataRecord by its numeric id. Callers
 * create the record and pass it in; the parser only adds entries through put.
 */
package app.net2;

import app.compat.StringUtils;

public class RecordParser {
    public static final String TAG = "h";
    // Fields are separated by ESC (0x1b); each field is "key FS value" with FS = 0x1c
    public static void parse(byte[] data, DataRecord record) {
        // Null or empty input leaves the record unchanged.
        if ((data == null) || (data.length <= 0))
            return;
        int startIndex = 0;
        do {
            final int endIndex = StringUtils.indexOf(data, (byte)0x1b, startIndex);
            final int offset = (endIndex != -1) ? endIndex : data.length;
            final byte[] chunk = StringUtils.subArray(data, startIndex, offset - startIndex);
            if (chunk != null) {
                final int index = StringUtils.firstIndexOf(chunk, (byte)0x1c);
                // Requiring index > 0 skips chunks with no FS or with FS as the first byte; only
                // the first FS splits, so later FS bytes stay in the value.
                if (index > 0) {
                    byte[] key = StringUtils.subArray(chunk, 0, index);
                    byte[] val = StringUtils.subArrayFrom(chunk, index + 1);
                    int id = StringUtils.bytesToInt(key);
                    // Ids of zero or below are dropped; a repeated id overwrites the earlier value
                    // through put.
                    if (id > 0) {
                        record.put(id, val);
                    }
                }
            }
            // A trailing ESC ends the loop instead of adding an empty chunk.
            startIndex = offset + 1;
        } while (startIndex < data.length);
    }
}
