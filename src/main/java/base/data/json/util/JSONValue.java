package base.data.json.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads typed values out of the futures gateway's JSON replies. A missing or unreadable value
 * gives the default of its kind: null text, NaN, zero, or the shared empty date.
 */
public final class JSONValue {
    private static final Date EMPTY_DATE = new Date(0L);

    private JSONValue() {
    }

    public static boolean isValid(JSONObject json) {
        return json != null && json.length() > 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The date that stands for "no date"; callers compare against it by identity. */
    public static Date emptyDate() {
        return EMPTY_DATE;
    }

    public static boolean isEmptyDate(Date date) {
        return date == null || date == EMPTY_DATE || date.getTime() == 0L;
    }

    private static boolean has(JSONObject json, String key) {
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    /** The value as text, or null when the key is missing. */
    public static String getString(JSONObject json, String key) {
        return has(json, key) ? json.optString(key) : null;
    }

    /** The value as display text, never null. */
    public static String getText(JSONObject json, String key) {
        return has(json, key) ? json.optString(key, "") : "";
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        if (!has(json, key)) {
            return defValue;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value).trim();
        if (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("Y")) {
            return true;
        }
        if (text.equalsIgnoreCase("false") || text.equals("0") || text.equalsIgnoreCase("N")) {
            return false;
        }
        return defValue;
    }

    public static int getInt(JSONObject json, String key) {
        return getIntOrDefault(json, key, 0);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defValue) {
        return has(json, key) ? json.optInt(key, defValue) : defValue;
    }

    public static short getShort(JSONObject json, String key) {
        return (short) getInt(json, key);
    }

    public static long getLong(JSONObject json, String key) {
        return has(json, key) ? json.optLong(key, 0L) : 0L;
    }

    public static double getDouble(JSONObject json, String key) {
        return getDoubleOrDefault(json, key, Double.NaN);
    }

    public static double getDoubleOrDefault(JSONObject json, String key, double defValue) {
        return has(json, key) ? json.optDouble(key, defValue) : defValue;
    }

    /** A time of day sent as seconds since midnight. */
    public static long getSeconds(JSONObject json, String key) {
        return getLong(json, key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json != null && key != null ? json.optJSONArray(key) : null;
    }

    /** A "yyyyMMdd" date in the device's zone, or the empty date. */
    public static Date getDate(JSONObject json, String key) {
        return parse(getString(json, key), "yyyyMMdd", TimeZone.getDefault());
    }

    /**
     * A "yyyyMMdd" date at midnight in the server's zone (hours from GMT). The result is a new
     * object each time, since callers add the time of day to it.
     */
    public static Date getDateInZone(JSONObject json, String key, int zoneHours) {
        Date date = parse(getString(json, key), "yyyyMMdd", zone(zoneHours));
        return new Date(date.getTime());
    }

    public static Date parseDate(JSONObject json, String key, int zoneHours, String pattern) {
        return parse(getString(json, key), pattern, zone(zoneHours));
    }

    public static double secondsSince(long startMillis) {
        return (System.currentTimeMillis() - startMillis) / 1000.0;
    }

    private static TimeZone zone(int hours) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hours));
    }

    private static Date parse(String text, String pattern, TimeZone zone) {
        if (isEmpty(text)) {
            return EMPTY_DATE;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return EMPTY_DATE;
        }
    }
}
