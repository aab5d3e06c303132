/*
 * Keeps field values as raw byte arrays keyed by FieldKey and converts them to and from text and
 * numbers. The put* helpers format numbers with the US locale and all end in put, which stores a
 * null buffer as an empty array. Readers treat a missing key and an empty array differently:
 * getStringTrimmed returns null for a missing key and "" for an empty one, while getString returns
 * null for both.
 */
package app.trade.cache;

import app.common.ByteCodec;
import app.compat.StringUtils;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public class FieldStore {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public HashMap<FieldKey, byte[]> values = new HashMap<FieldKey, byte[]>();

    /**
     * With percent set, every "%" is removed before parsing, so " 12.5% " becomes "12.5". The
     * trimmed text and defValue then go to StringUtils.parseDouble.
     */
    public double getDouble(FieldKey key, double defValue, boolean percent) {
        String number = getStringTrimmed(key, true);
        if (percent) {
            number = StringUtils.removeAll(number, "%");
        }
        return StringUtils.parseDouble(number, defValue, true);
    }

    public String getString(FieldKey key) {
        byte[] buffer = getBytes(key);
        // Non-empty bytes are read as UTF-8, passed through ByteCodec.decode, then through
        // StringUtils.normalize.
        return buffer != null && buffer.length > 0 ? StringUtils.normalize(buffer.length == 0 ? null : ByteCodec.decode(new String(buffer, Charset.forName("UTF-8")))) : null;
    }

    public void put(FieldKey key, byte[] buffer) {
        // FieldKey.None is never stored.
        if (key.equals(FieldKey.None)) {
            return;
        }

        synchronized (values) {
            if (buffer == null) {
                buffer = new byte[0];
            }

            values.put(key, buffer);
        }
    }

    public void putBytes(FieldKey key, byte[] buffer) {
        put(key, buffer);
    }

    public void putDouble(FieldKey key, double value) {
        // NaN is stored as an empty value. Other values keep three decimals, so 1.23456 is stored
        // as "1.235".
        putString(key, Double.isNaN(value) ? "" : String.format(Locale.US,"%1$.3f", value));
    }

    public void putInt(FieldKey key, int value) {
        // Integer.MIN_VALUE serves as the no-value marker and is stored empty, while -5 is stored
        // as "-5".
        putString(key, value == Integer.MIN_VALUE ? "" : String.format(Locale.US,"%1$d", value));
    }

    public void putLong(FieldKey key, long value) {
        putString(key, value == Long.MIN_VALUE ? "" : String.format(Locale.US,"%1$d", value));
    }

    public void putString(FieldKey key, String text) {
        // Null or empty text becomes null here, which put turns into a zero-length array.
        byte[] buffer = app.compat.StringUtils.isNullOrEmpty(text) ? null : text.getBytes(UTF_8);
        put(key, buffer);
    }

    public byte[] getBytes(FieldKey key) {
        return contains(key) ? values.get(key) : null;
    }

    public String getStringTrimmed(FieldKey key, boolean remove) {
        String text = null;
        if (contains(key)) {
            byte[] buffer = values.get(key);
            if (buffer != null && buffer.length > 0) {
                text = StringUtils.fromBytes(buffer, 0, buffer.length);
                if (text != null && remove) {
                    // Trimming happens only when remove is true.
                    text = text.trim();
                }
            } else {
                text = "";
            }
        }
        return text;
    }

    public boolean contains(FieldKey key) {
        // An empty map answers false before any lookup is made.
        return hasFields() && values.containsKey(key);
    }

    // A reply's status fields (RETURN_STATUS and its error code and text) are present.
    public boolean hasReturnFields() {
        return contains(FieldKey.RETURN_STATUS);
    }

    public boolean hasFields() {
        return values.size() > 0;
    }
}
