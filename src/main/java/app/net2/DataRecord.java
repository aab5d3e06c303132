/*
 * Holds one decoded message as a map from positive int field ids to raw byte values, which
 * RecordParser fills through put. Each typed reader calls stringAt to decode the bytes for a key,
 * then splits or parses the text, giving null, NaN, MIN_VALUE or a new date when the key is
 * missing or the text does not fit.
 */
package app.net2;

import app.compat.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import lib.core.util.time.DateUtils;

public class DataRecord {
    /**
     * Keys are Integer ids and values are byte arrays; put stores only positive keys with
     * non-empty values.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final ArrayList entries = new ArrayList();
    public MessageType messageType = MessageType.None;
    public RequestType requestType = RequestType.None;
    /**
     * Numeric fields start at their type's MIN_VALUE, the same value the int and short readers
     * return for a missing key.
     */
    public int errorCode = Integer.MIN_VALUE;
    public String label = null;
    public short status = Short.MIN_VALUE;
    public int lastIndex = Integer.MIN_VALUE;
    public int count = Integer.MIN_VALUE;
    public byte[] payload = null;
    public String text = "";
    /** The request that the record answers, taken when it arrives: its end record may end the request before it is handled. */
    public app.cache.request.RequestBase request = null;
    /**
     * Parses only when the text splits into exactly three comma tokens; anything else falls back
     * to DateUtils.newDate() rather than null.
     */
    public Date dateAt(int key) {
        Date result = null;
        String value = this.stringAt(key, false);
        if ((value != null) && (value.length() > 0)) {
            String[] tokens = value.split(Delimiters.COMMA);
            if (tokens.length == 3) {
                result = StringUtils.parseDate(value, "yyyy,MM,dd", 0);
            }
        }
        return ((result != null) ? result : DateUtils.newDate());
    }
    public double doubleAt(int key) {
        String value = this.stringAt(key, false);
        // NaN is passed as the fallback for a missing or unparseable value.
        return StringUtils.parseDouble(value, Double.NaN);
    }
    public short shortAt(int key) {
        String value = this.stringAt(key, false);
        return StringUtils.parseShort(value, Short.MIN_VALUE);
    }
    public int intAt(int key) {
        String value = this.stringAt(key, false);
        return StringUtils.parseInt(value, Integer.MIN_VALUE);
    }
    public long longAt(int key) {
        String value = this.stringAt(key, false);
        return StringUtils.parseLong(value, Long.MIN_VALUE);
    }
    public Date timeAt(int key) {
        Date result = null;
        String value = this.stringAt(key, false);
        if ((value != null) && (value.length() > 0)) {
            String[] tokens = value.split(Delimiters.COMMA);
            // HH is the 24-hour field, so a value like "13,05,00" reads as an afternoon hour.
            if (tokens.length == 3) {
                result = StringUtils.parseDate(value, "HH,mm,ss", 0);
            }
        }
        return ((result != null) ? result : DateUtils.newDate());
    }
    public boolean hasKey(int key) {
        // An empty map or a key of zero or below gives false before the map is searched.
        final boolean available = (this.cache.size() > 0);
        return ((available) && (key != Integer.MIN_VALUE) && (key > 0) && (this.cache.containsKey(key)));
    }
    public void put(int key, byte[] val) {
        // Keys below 1 and null or empty values are dropped without notice; a repeated key
        // replaces the earlier value.
        if ((key == Integer.MIN_VALUE) || (key < 1) || (val == null) || (val.length == 0)) {
            return;
        }
        this.cache.put(key, val);
    }
    public ArrayList intListAt(int key) {
        ArrayList result = null;
        byte[] data = this.bytesAt(key);
        if ((data != null) && (data.length > 0)) {
            result = new ArrayList();
            int startIndex = 0;
            // Values are separated by the unit separator (0x1f)
            do {
                final int endIndex = StringUtils.indexOf(data, (byte)0x1f, startIndex);
                final int offset = (endIndex != -1) ? endIndex : data.length;
                byte[] value = StringUtils.subArray(data, startIndex, offset - startIndex);
                if (value != null) {
                    // Each piece goes through bytesToInt and then back through text parsing;
                    // results of 0 are left out of the list.
                    int id = StringUtils.parseInt(String.valueOf(StringUtils.bytesToInt(value)), Integer.MIN_VALUE);
                    if (id != 0) {
                        result.add(id);
                    }
                }
                // Stepping past the separator means a trailing 0x1f ends the loop instead of
                // adding an empty piece.
                startIndex = offset + 1;
            } while (startIndex < data.length);
        }
        return result;
    }
    /**
     * Returns the stored array itself, so writing to it changes the record.
     */
    public byte[] bytesAt(int key) {
        byte[] result = null;
        if ((key != Integer.MIN_VALUE) && (key >= 1) && (this.hasKey(key))) {
            result = (byte[])this.cache.get(key);
        }
        return result;
    }
    public ArrayList doubleListAt(int key) {
        ArrayList result = null;
        String data = this.stringAt(key, false);
        if ((data != null) && (data.length() > 0)) {
            // String.split drops trailing empty tokens, so "1,2," gives two tokens and the result
            // is null; exactly three tokens give a list of three doubles.
            String[] tokens = data.split(",");
            if (tokens.length == 3) {
                result = new ArrayList();
                for (final String added : tokens) {
                    result.add(StringUtils.toDouble(added));
                }
            }
        }
        return result;
    }
    /**
     * Expects "count-field,records": the count is taken from the first token with extractField on
     * the group separator, and the second is unescaped and split on the record separator. The list
     * is built only when the count equals the number of records.
     */
    public ArrayList tripleListAt(int key) {
        ArrayList result = null;
        String data = this.stringAt(key, false);
        if ((data != null) && (data.length() > 0)) {
            String[] str_lvl1 = data.split(Delimiters.COMMA);
            if (str_lvl1.length == 2) {
                String between = StringUtils.extractField(str_lvl1[0], Delimiters.GROUP_SEPARATOR);
                final int argc = StringUtils.toInt(between);
                between = StringUtils.unescape(str_lvl1[1]);
                str_lvl1 = between.split(Delimiters.RECORD_SEPARATOR);
                if (argc == str_lvl1.length) {
                    result = new ArrayList();
                    final ArrayList list_1 = new ArrayList();
                    final ArrayList list_2 = new ArrayList();
                    final ArrayList list_3 = new ArrayList();
                    for (final String raw : str_lvl1) {
                        final String[] str_lvl2 = raw.split(Delimiters.UNIT_SEPARATOR);
                        // Records without exactly three unit-separated fields are skipped, so the
                        // three lists may hold fewer than count entries.
                        if (str_lvl2.length == 3) {
                            list_1.add(StringUtils.toInt(str_lvl2[0]));
                            list_2.add(StringUtils.toInt(str_lvl2[1]));
                            list_3.add(StringUtils.toInt(str_lvl2[2]));
                        }
                    }
                    // For records a,b,c and d,e,f the result is [[a,d],[b,e],[c,f]]: one list per
                    // field position.
                    result.add(list_1);
                    result.add(list_2);
                    result.add(list_3);
                }
            }
        }
        return result;
    }
    /**
     * Expects exactly three comma tokens, "from,to,values"; the third is unescaped and split on
     * the unit separator into the string list.
     */
    public ValueList valueListAt(int key) {
        ValueList result = null;
        String data = this.stringAt(key, false);
        if ((data != null) && (data.length() > 0)) {
            String[] str_lvl1 = data.split(Delimiters.COMMA);
            if (str_lvl1.length == 3) {
                data = str_lvl1[0];
                final int from = StringUtils.toInt(data);
                data = str_lvl1[1];
                final int to = StringUtils.toInt(data);
                data = str_lvl1[2];
                data = StringUtils.unescape(data);
                str_lvl1 = data.split(Delimiters.UNIT_SEPARATOR);
                if (str_lvl1.length > 0) {
                    final ArrayList list = new ArrayList();
                    for (final String added : str_lvl1) {
                        list.add(added);
                    }
                    result = new ValueList(from, to, list);
                }
            }
        }
        return result;
    }
    public String plainStringAt(int key) {
        return this.stringAt(key, false);
    }
    /**
     * Returns null for keys below 1 or not present; the bytes are decoded and optionally
     * unescaped.
     */
    public String stringAt(int key, boolean unescape) {
        String result = null;
        if ((key != Integer.MIN_VALUE) && (key >= 1) && (this.hasKey(key))) {
            final byte[] data = (byte[])this.cache.get(key);
            result = StringUtils.bytesToString(data);
            if (unescape)
                result = StringUtils.unescape(result);
        }
        return result;
    }
    public String valueAt(int key) {
        return this.valueAfterGroupAt(key, false);
    }
    public String valueAfterGroupAt(int key, boolean unescape) {
        String result = null;
        if ((key != Integer.MIN_VALUE) && (key >= 1)) {
            final String source = this.stringAt(key, false);
            if ((source != null) && (source.length() > 0)) {
                final int index = source.indexOf(Delimiters.GROUP_SEPARATOR);
                // A group separator at position 0, or none at all, gives null.
                if (index > 0) {
                    // The substring starts at the separator, but trim() removes characters up to
                    // U+0020, and 0x1d is one of them; so "AB", separator, " x " gives "x".
                    result = source.substring(index).trim();
                    if (unescape)
                        result = StringUtils.unescape(result);
                }
            }
        }
        return result;
    }
}
