/*
 * Static helpers for several areas, none holding objects of their own. Dates use time 0 as the
 * empty value. Number, boolean, enum and colour parsing return a default, a MIN_VALUE marker or
 * NaN instead of throwing. JSON readers and writers print and swallow JSONException. Other groups
 * cover Base64, hex and UTF-8 bytes; Android support code for parent activities, colour state list
 * and font family XML, vector path data, text view metrics, nested scrolling, permissions and
 * device credential prompts; and chart geometry, hit testing and tick generation. The JSON readers
 * chain hasJsonKey, optStringValue and the parse methods, so a key counts as missing, null or
 * unreadable the same way for every type. Many public methods are one-line aliases that forward to
 * a core method, so behaviour is changed in the core. Apart from the static reflection fields that
 * flushThemedResourcesCache fills on first use, the methods keep no state of their own.
 */
package app.compat;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.InputType;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.StateSet;
import android.util.Xml;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.biometric.DeviceCredentialHandlerActivity;

import app.trade.enums.MessageType;
import annotations.AdornerLayer;
import app.chart.hittest.HitTestInfo;
import app.chart.renderpass.data.BaseRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.series2.ChartSeriesBase;
import app.chart.series2.RenderableSeries;
import app.core.common.util.ConvertDictionary;
import app.core.common.util.ConvertMode;
import app.dimension.DimensionConverter;
import app.render.api.CacheKey;
import app.render.api.Dimensioned;
import app.render.api.RenderCache;
import app.util.DoubleMath;
import chart.axis2.Axis;
import chart.view.layout.GravityLayoutParams;
import core.collections.DoubleList;
import core.collections.FloatList;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

import androidx.appcompat.widget.TooltipCompat;
import androidx.appcompat.widget.WithHint;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.PathParser;
import androidx.core.provider.FontRequest;
import androidx.core.text.PrecomputedTextCompat;
import b.e.p;
import b.e.q;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.charting.modes.SearchMode;
import chart.axis.calc.CoordinateCalculator;
import app.buffer.ListStatistics;
import app.buffer.DataPoint;

import com.scichart.data.model.SciListUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StringUtils {
    public static Field cacheField;
    public static boolean cacheFieldFetched;
    /**
     * Reflection results for flushThemedResourcesCache: the class and the field found on first
     * use, each paired with a flag that is set after the lookup whether or not it succeeded, so a
     * failed lookup is logged once and then skipped with the value left null.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedResourceCacheClassFetched;
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesFieldFetched;
    public static Field implField;
    public static boolean implFieldFetched;

    /**
     * True only when all three dates are non-empty, startDate is strictly before endDate, and date
     * lies in the closed range between them. A range whose start equals its end matches nothing,
     * not even the start itself.
     */
    public static boolean isDateInRange(Date date, Date startDate, Date endDate) {
        if (isEmptyDate(date) || isEmptyDate(startDate) || isEmptyDate(endDate)) {
            return false;
        }
        if (startDate.compareTo(endDate) >= 0) {
            return false;
        }
        if (date.compareTo(startDate) < 0) {
            return false;
        }
        return date.compareTo(endDate) <= 0;
    }

    /**
     * Truncates the current UTC instant to a whole day by dropping the remainder modulo 86400000
     * ms, then subtracts offset hours. Example: at 129600000 ms (a day and a half after the epoch)
     * nowInDay is 43200000 and todayInMillis 86400000, so offset 8 gives 57600000. A negative
     * offset moves the result later instead.
     */
    public static Date dateOffsetHours(int offset) {
        Date today = new Date();
        long now = today.getTime();
        long nowInDay = now % 86400000L;
        long todayInMillis = now - nowInDay;
        long todayWithOffset = todayInMillis - offset * 1000 * 60 * 60;
        Date todayWithOffsetDate = new Date(todayWithOffset);
        return todayWithOffsetDate;
    }

    public static Date today() {
        return dateOffsetHours(0);
    }

    /**
     * Adds calendar days in the default time zone, so across a daylight-saving change one day can
     * span 23 or 25 hours. The date object itself is changed and nothing is returned. A null date
     * or Integer.MIN_VALUE, the app's no-value marker, leaves it untouched.
     */
    public static void addDays(Date date, int value) {
        if (date == null || value == Integer.MIN_VALUE) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, value);
        date.setTime(c.getTime().getTime());
    }

    /**
     * Changes the date in place by a fixed number of hours, with no calendar rules. Null or
     * Integer.MIN_VALUE is ignored. addHours below returns a new object instead of changing this
     * one.
     */
    public static void addHoursInPlace(Date date, int value) {
        if (date == null || value == Integer.MIN_VALUE) {
            return;
        }
        date.setTime(date.getTime() + value * 60 * 60 * 1000);
    }

    /**
     * Sets the date to time 0, which isEmptyDate treats as empty. The object is reused rather than
     * replaced, so every holder of it sees the change.
     */
    public static void resetTime(Date date) {
        if (date == null) {
            return;
        }
        date.setTime(0);
    }

    /**
     * Returns a fresh object on each call, so a caller may change it without affecting any other
     * empty date.
     */
    public static Date epochDate() {
        Date epoch = new Date(0);
        return epoch;
    }

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Returns a new date and leaves the argument unchanged. An empty date (null or time 0) gives
     * null rather than a shifted epoch.
     */
    public static Date addHours(Date date, int value) {
        if (isEmptyDate(date)) {
            return null;
        }
        return new Date(date.getTime() + value * 60 * 60 * 1000);
    }

    /**
     * Copies source's time into target, using 0 for a null source. With isEndOfDay it adds
     * 86399000 ms, 23:59:59, so a source at midnight becomes the last second of that day. Example:
     * source 86400000 with isEndOfDay gives 172799000.
     */
    public static void setDateOrDefault(Date target, Date source, boolean isEndOfDay) {
        if (target == null) {
            target = epochDate();
        }
        long sourceMsTime = 0;
        if (source != null) {
            sourceMsTime = source.getTime();
        }
        if (isEndOfDay) {
            sourceMsTime += 86399000;
        }
        target.setTime(sourceMsTime);
    }

    /**
     * Milliseconds from the date to now, positive for past dates. Long.MIN_VALUE marks an empty
     * date, which dateToSeconds then turns into NaN.
     */
    public static long millisSince(Date date) {
        if (isEmptyDate(date)) {
            return Long.MIN_VALUE;
        }
        long ms = StringUtils.now().getTime() - date.getTime();
        return ms;
    }

    /**
     * Example: a date 2500 ms in the past gives 2.5; dividing by 1000.0 keeps fractions of a
     * second.
     */
    public static double dateToSeconds(Date date) {
        long ms = millisSince(date);
        if (ms == Long.MIN_VALUE) {
            return Double.NaN;
        }
        double seconds = ms / 1000.0;
        return seconds;
    }

    /**
     * Rejects time 0 and the same upper value that toDate clamps to. The date must not be null,
     * since getTime runs before any check; isInvalidDate adds that null test.
     */
    public static boolean isValidDate(Date date) {
        long zeroTime = 0;
        long endOfDayTime = 315555177599999L;
        long time = date.getTime();
        if (time == zeroTime || time == endOfDayTime) {
            return false;
        }
        return true;
    }

    /**
     * Null and time 0 both count as empty. This is the test behind the empty-date wrappers further
     * down, and it matches the time-0 default that the JSON date readers return.
     */
    public static boolean isEmptyDate(Date date) {
        if (date == null || date.getTime() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Rounds half away from zero through scaleToLong. Example: 1.5 days gives 129600000 ms. NaN
     * throws IllegalArgumentException.
     */
    public static long daysToMillis(double value) {
        long millis = scaleToLong(value, 86400000);
        return millis;
    }

    /**
     * Uses the average month length DAYS_PER_MONTH whatever the calendar month, so 1 month gives
     * round(30.436875 × 86400000) = 2629746000 ms.
     */
    public static long monthsToMillis(double value) {
        long millis = daysToMillis(value * StringUtils.DAYS_PER_MONTH);
        return millis;
    }

    /**
     * False for null and for an object with no keys.
     */
    public static boolean isNonEmptyJson(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.length() > 0;
    }

    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * JSONObject.isNull is true both for a missing key and for an explicit JSON null. A key mapped
     * to null therefore counts as absent here, and every opt reader returns its default for it.
     */
    public static boolean hasJsonKey(JSONObject jsonObject, String key) {
        if (jsonObject != null && !isNullOrEmpty(key)) {
            if (!jsonObject.isNull(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getString turns a number or boolean value into its text, so {"n": 12} gives "12". This is
     * what lets the integer and double readers below parse numeric JSON values. A missing key
     * gives null, and errors are only printed.
     */
    public static String optStringValue(JSONObject jsonObject, String key) {
        String value = null;
        if (StringUtils.hasJsonKey(jsonObject, key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads through optStringValue and parseInt. Empty text, and text that is not a whole int,
     * both give defaultVal. Example: 1.5 in the JSON becomes "1.5", which Integer.parseInt
     * rejects, so the default comes back.
     */
    public static int optIntWithDefault(JSONObject jsonObject, String key, int defaultVal) {
        int value = defaultVal;
        String valueStr = optStringValue(jsonObject, key);
        if (!isNullOrEmpty(valueStr)) {
            value = parseInt(valueStr, defaultVal);
        }
        return value;
    }

    /**
     * Integer.MIN_VALUE is the no-value result for a missing or unreadable key.
     */
    public static int optInt(JSONObject jsonObject, String key) {
        return optIntWithDefault(jsonObject, key, Integer.MIN_VALUE);
    }

    /**
     * Only the integers 0 and 1 change the result. Any other number leaves defaultVal, and so do
     * JSON true and false, which are read as text and rejected by parseInt. Example: 2 with
     * default true stays true.
     */
    public static boolean optBoolean(JSONObject jsonObject, String key, boolean defaultVal) {
        int value = optIntWithDefault(jsonObject, key, defaultVal ? 1 : 0);
        if (value == 0) {
            defaultVal = false;
        } else if (value == 1) {
            defaultVal = true;
        }
        return defaultVal;
    }

    /**
     * Short.MIN_VALUE marks a missing key. Text outside the short range, such as "40000", also
     * falls back to it.
     */
    public static short optShort(JSONObject jsonObject, String key) {
        short defaultVal = Short.MIN_VALUE;
        short value = defaultVal;
        String valueStr = optStringValue(jsonObject, key);
        if (!isNullOrEmpty(valueStr)) {
            value = parseShort(valueStr, defaultVal);
        }
        return value;
    }

    /**
     * Long.MIN_VALUE marks a missing or unreadable key.
     */
    public static long optLong(JSONObject jsonObject, String key) {
        long defaultVal = Long.MIN_VALUE;
        long value = defaultVal;
        String valueStr = optStringValue(jsonObject, key);
        if (!isNullOrEmpty(valueStr)) {
            value = parseLong(valueStr, defaultVal);
        }
        return value;
    }

    /**
     * parseDouble treats NaN and infinite results as unreadable, so a stored "NaN" yields
     * defaultVal.
     */
    public static double optDoubleWithDefault(JSONObject jsonObject, String key
            , double defaultVal) {
        double value = defaultVal;
        String valueStr = optStringValue(jsonObject, key);
        if (!isNullOrEmpty(valueStr)) {
            value = parseDouble(valueStr, defaultVal);
        }
        return value;
    }

    /**
     * Double.NaN stands for no value. Test the result with Double.isNaN, since NaN is never equal
     * to itself.
     */
    public static double optDouble(JSONObject jsonObject, String key) {
        return optDoubleWithDefault(jsonObject, key, Double.NaN);
    }

    /**
     * Returns the value only when it is already a JSONArray. A string such as "[1,2]" is not
     * parsed and gives null.
     */
    public static JSONArray optJsonArray(JSONObject jsonObject, String key) {
        if (hasJsonKey(jsonObject, key)) {
            try {
                Object object = jsonObject.get(key);
                if (object instanceof JSONArray) {
                    return (JSONArray) object;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An empty or null key is ignored. The object itself must not be null, unlike in putString,
     * which checks it.
     */
    public static void putInt(JSONObject jsonObject, String key, int value) {
        if (!isNullOrEmpty(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null and empty values are both stored as "", so the key is always written once the object
     * and key are usable.
     */
    public static void putString(JSONObject jsonObject, String key, String value) {
        if (jsonObject == null) {
            return;
        }
        if (!isNullOrEmpty(key)) {
            String finalValue;
            if (isNullOrEmpty(value)) {
                finalValue = "";
            } else {
                finalValue = value;
            }
            try {
                jsonObject.put(key, finalValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null array writes nothing, so any existing value for the key is kept.
     */
    public static void putJsonArray(JSONObject jsonObject, String key, JSONArray jsonArray) {
        if (!isNullOrEmpty(key) && jsonArray != null) {
            try {
                jsonObject.put(key, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rounds to three decimals by formatting with Locale.US, which keeps '.' as the decimal mark
     * so Double.valueOf can read it back. Example: 1.23456 becomes "1.235" and is stored as 1.235.
     * NaN is stored as 0.0. An infinite value formats as "Infinity" and parses back, but
     * JSONObject.put then refuses it; that JSONException is only printed.
     */
    public static void putDouble(JSONObject jsonObject, String key, double value) {
        if (!isNullOrEmpty(key)) {
            if (Double.isNaN(value)) {
                value = 0.0;
            }
            String fmt = String.format(Locale.US, "%.3f", value);
            try {
                double finalV = Double.valueOf(fmt);
                jsonObject.put(key, finalV);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads yyyyMMdd text in GMT+0; see optDateWithFormat for the fallbacks.
     */
    public static Date optDate(JSONObject jsonObject, String key) {
        return optDateYmd(jsonObject, key, 0);
    }

    /**
     * A missing key or format gives a new empty date (time 0) rather than null. So does text whose
     * length differs from the pattern's, so yyyyMMdd accepts only 8-character text. Otherwise
     * parseDate does the work, and it still returns time 0 when the text cannot be parsed.
     */
    public static Date optDateWithFormat(JSONObject jsonObject, String key
            , int timeZone, String format) {
        Date defaultDate = epochDate();
        String timeStr = StringUtils.optStringValue(jsonObject, key);
        if (isNullOrEmpty(timeStr) || isNullOrEmpty(format)) {
            return defaultDate;
        }
        int timeStrLen = timeStr.length();
        int formatLen = format.length();
        if (timeStrLen != formatLen) {
            return defaultDate;
        }
        Date date = parseDate(timeStr, format, timeZone);
        return date;
    }

    /**
     * The pattern takes exactly four year digits, two month digits and two day digits, with no
     * separators.
     */
    public static Date optDateYmd(JSONObject jsonObject, String key, int timeZone) {
        String format = "yyyyMMdd";
        return optDateWithFormat(jsonObject, key, timeZone, format);
    }

    /**
     * Treats the value as Base64, decodes it and reads the bytes as UTF-8. Missing text, or text
     * that decodes to no bytes, gives null. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String optBase64(JSONObject jsonObject, String key) {
        String value = optStringValue(jsonObject, key);
        if (StringUtils.isNullOrEmpty(value)) {
            return null;
        }
        byte[] bytes = StringUtils.decodeBase64String(value);
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        value = bytesToString(bytes);
        return value;
    }

    /**
     * Returns the seconds since midnight of an HHmmss value, not milliseconds. The fields are read
     * in the same GMT+0 zone the text was parsed in, so no offset creeps in. Example: "093015"
     * gives 9×3600 + 30×60 + 15 = 34215. A missing value gives Long.MIN_VALUE. Unparsable text
     * becomes time 0 in parseDate and so gives 0.
     */
    public static long optTime(JSONObject jsonObject, String key) {
        String value = optStringValue(jsonObject, key);
        long defaultTime = Long.MIN_VALUE;
        if (isNullOrEmpty(value)) {
            return defaultTime;
        }
        Date date = parseDate(value, "HHmmss", 0);
        int timeZone = 0;
        // timeZone is fixed at 0 here, so the ID built is always "GMT+0".
        TimeZone tz = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d"
                , "+", Math.abs(timeZone)));
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz);
        cal.setTime(date);
        long hourMs = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60;
        long minuteMs = cal.get(Calendar.MINUTE) * 60;
        long secondMs = cal.get(Calendar.SECOND);
        long totalMs = hourMs + minuteMs + secondMs;
        return totalMs;
    }

    /**
     * No separator is added after historyPath, so it must end with one: "base/" gives
     * "base/Config/StockLookup.csv", but "base" gives "baseConfig/StockLookup.csv". Null or empty
     * input gives null.
     */
    public static final String stockLookupPath(String historyPath) {
        if (isNullOrEmpty(historyPath)) {
            return null;
        }
        String path = String.format(Locale.US, "%s%s/%s", historyPath, "Config",
                "StockLookup.csv");
        return path;
    }

    /**
     * Maps by ordinal, so inserting or reordering MessageType constants changes which name each
     * one gets. Ordinals not listed end with "", because the final empty-name check replaces the
     * null default. messageType must not be null.
     */
    public static String orderTypeName(MessageType messageType) {
        String name = null;
        switch (messageType.ordinal()) {
            case 2: {
                name = "ReqLogin";
                break;
            }
            case 3: {
                name = "ReqLogout";
                break;
            }
            case 7: {
                name = "ReqRebuild";
                break;
            }
            case 10: {
                name = "ReqAddOrd";
                break;
            }
            case 11: {
                name = "ReqModOrd";
                break;
            }
            case 12: {
                name = "ReqDelOrd";
                break;
            }
            case 13: {
                name = "ReqOrdBK";
                break;
            }
            case 15: {
                name = "ReqOrdInstr";
                break;
            }
            case 16: {
                name = "ReqTrdBK";
                break;
            }
            case 18: {
                name = "ReqPos";
                break;
            }
            case 20: {
                name = "ReqCashPos";
                break;
            }
            case 21: {
                name = "ReqAccInfo";
                break;
            }
            case 22: {
                name = "ReqAccNoList";
                break;
            }
            case 23: {
                name = "ReqTrdProdList";
                break;
            }
            case 24: {
                name = "ReqBankAccNoList";
                break;
            }
            case 25: {
                name = "ReqCashTran";
                break;
            }
            case 26: {
                name = "ReqCashTranOTP";
                break;
            }
            case 27: {
                name = "ReqPendTranQuery";
                break;
            }
            case 29: {
                name = "ReqPendTranCancel";
                break;
            }
            case 30: {
                name = "ReqMarketPrice";
                break;
            }
            case 33: {
                name = "UnsubscribePrice";
                break;
            }
            case 34: {
                name = "ReqTicker";
                break;
            }
            case 36: {
                name = "ReqProductDef";
                break;
            }
            case 40: {
                name = "ReqVerifyOTP";
                break;
            }
            case 42: {
                name = "ReqRetriveOTP";
                break;
            }
            default: {
                break;
            }
        }
        if (StringUtils.isNullOrEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * True for null or for a list with no elements.
     */
    public static boolean isNullOrEmptyList(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Only null and length 0 count; text of spaces such as "  " returns false, unlike isBlank.
     */
    public static boolean isNullOrBlankString(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Encodes the text as UTF-8 bytes and passes them to base64Decode. Null or empty text gives
     * null before any decoding.
     */
    public static byte[] decodeBase64String(String base64String) {
        byte[] stringbytes = null;
        if (isNullOrEmpty(base64String)) {
            return stringbytes;
        }
        stringbytes = stringToBytes(base64String);
        return base64Decode(stringbytes);
    }

    /**
     * Null or zero-length input gives null, not an empty array. Invalid Base64 makes the platform
     * decoder throw IllegalArgumentException.
     */
    public static byte[] base64Decode(byte[] stringbytes) {
        if (stringbytes != null && stringbytes.length != 0) {
            byte[] base64 = Base64.decode(stringbytes, Base64.DEFAULT);
            return base64;
        }
        return null;
    }

    /**
     * With Base64.DEFAULT the output is broken into lines and ends with a newline, so trim it
     * before comparing it or embedding it in a single line. Null or empty data gives null through
     * bytesToString(null).
     */
    public static String encodeBase64(byte[] data) {
        byte[] base64 = null;
        if (data != null && data.length != 0) {
            base64 = Base64.encode(data, Base64.DEFAULT);
        }
        String base64Str = bytesToString(base64);
        return base64Str;
    }

    /**
     * Decodes each string with flag 0, the same as Base64.DEFAULT, keeping input order. Each call
     * gives one list of byte arrays, which is how readCerts stores one certificate set.
     */
    public static List decodeBase64Strings(String[] values) {
        ArrayList list = new ArrayList<>();
        for (String value : values) {
            list.add(Base64.decode(value, 0));
        }
        return list;
    }

    /**
     * A Date passes through as the same object. A number is read as epoch milliseconds and clamped
     * to [0, MAX_DATE], so -5 gives time 0. Anything else, including null, gives the current time.
     */
    public static Date toDate(Comparable value) {
        Date result;
        if (value instanceof Date) {
            result = (Date) value;
        } else if (value instanceof Number) {
            long numberVal = ((Number) value).longValue();
            if (numberVal < 0) {
                numberVal = 0;
            } else if (numberVal > MAX_DATE) {
                numberVal = MAX_DATE;
            }
            result = new Date(numberVal);
        } else {
            result = new Date();
        }
        return result;
    }

    /**
     * A Date becomes its epoch milliseconds. Any type other than Date or Number throws
     * IllegalArgumentException naming the class.
     */
    public static double toDouble(Comparable value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else {
            throw new IllegalArgumentException(String.format(
                    "The type %s could not be converted to double ", value.getClass().getName()));
        }
    }

    /**
     * Multiplies, then rounds half away from zero by adding or subtracting 0.5 before the
     * truncating cast. Example: value 2.4 with factor 1 gives 2.9, cut to 2; value -2.5 gives
     * -3.0, cut to -3. NaN throws.
     */
    public static long scaleToLong(double value, int factor) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("value can't be NULL");
        }

        double result = factor * value;
        if (value >= 0.0D) {
            result += 0.5D;
        } else {
            result -= 0.5D;
        }
        return (long) result;
    }

    /**
     * Treats the extreme values of each integral type as placeholders rather than data, so
     * Integer.MAX_VALUE or Integer.MIN_VALUE is invalid. Doubles and floats use the isFinite tests
     * and dates use isValidDate. Any other Comparable type throws UnsupportedOperationException
     * with its toString in the message.
     */
    public static boolean isValidComparable(Comparable value) {
        if (value == null) {
            return false;
        }
        else if (value instanceof Double) {
            return isFiniteDouble((Double) value);
        }
        else if (value instanceof Float) {
            return isFiniteFloat((Float) value);
        }
        else if (value instanceof Long) {
            long other = (Long) value;
            return other != Long.MAX_VALUE && other != Long.MIN_VALUE;
        }
        else if (value instanceof Integer) {
            int other = (Integer) value;
            return other != Integer.MAX_VALUE && other != Integer.MIN_VALUE;
        }
        else if (value instanceof Short) {
            short other = (Short) value;
            return other != Short.MAX_VALUE && other != Short.MIN_VALUE;
        }
        else if (value instanceof Byte) {
            byte other = (Byte) value;
            return other != Byte.MAX_VALUE && other != Byte.MIN_VALUE;
        }
        else if (value instanceof Date) {
            return isValidDate((Date) value);
        }
        else if (value instanceof BigDecimal) {
            // BigDecimal has no sentinel values
            return true;
        }

        throw new UnsupportedOperationException(String.format(
                "The %s is not a valid Comparable Type", value.toString()));
    }

    /**
     * Besides infinity and NaN, exactly ±Double.MAX_VALUE also fails; a value just below it, such
     * as 1e308, passes.
     */
    public static boolean isFiniteDouble(double value) {
        if (value == Double.MAX_VALUE || value == -Double.MAX_VALUE
                || Double.isInfinite(value) || Double.isNaN(value)) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as isFiniteDouble, using the float limits.
     */
    public static boolean isFiniteFloat(float value) {
        if (value == Float.MAX_VALUE || value == -Float.MAX_VALUE
                || Float.isInfinite(value) || Float.isNaN(value)) {
            return false;
        }
        return true;
    }

    /**
     * Throws UnsupportedOperationException, with the value's text, for anything isFiniteDouble
     * rejects.
     */
    public static void checkRealNumber(double value) {
        if (!isFiniteDouble(value)) {
            throw new UnsupportedOperationException(String.format("Value %s is not a real number",
                    Double.toString(value)));
        }
    }

    /**
     * Tries the platform's own parent intent first, then falls back to the manifest lookup in
     * getParentActivityName. A missing manifest entry for the activity itself is rethrown as
     * IllegalArgumentException. A parent that cannot be found is only logged and gives null. A
     * parent with no parent of its own is started as a main activity (ACTION_MAIN with
     * CATEGORY_LAUNCHER); any other is started by plain component.
     */
    public static Intent getParentIntent(Activity activity) {
        Intent parentIntent = activity.getParentActivityIntent();
        if (parentIntent != null) {
            return parentIntent;
        }

        String parentName = null;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        }

        ComponentName target = new ComponentName(activity, parentName);
        try {
            if (getParentActivityName(activity, target) == null) {
                return Intent.makeMainActivity(target);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName +
                    "' in manifest");
            return null;
        }

        return new Intent().setComponent(target);
    }

    /**
     * Same resolution as getParentIntent without the platform shortcut. The parent is looked up in
     * componentName's package, and lookup failures propagate as NameNotFoundException.
     */
    public static Intent getParentIntentFor(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        String parentName = getParentActivityName(context, componentName);
        if (parentName == null) {
            return null;
        }
        ComponentName target = new ComponentName(componentName.getPackageName(), parentName);
        if (getParentActivityName(context, target) == null) {
            return Intent.makeMainActivity(target);
        } else {
            return new Intent().setComponent(target);
        }
    }

    /**
     * The query flags depend on the SDK level: one set for 29 and up, one for 24 and up, one for
     * older levels. PackageManager throws NameNotFoundException for an unknown component. The
     * manifest attribute parentActivityName wins over the meta-data entry.
     */
    public static String getParentActivityName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        int flags = 640;
        if (sdk >= 29) {
            flags = 269222528;
        } else if (sdk >= 24) {
            flags = 787072;
        }
        ActivityInfo info = pm.getActivityInfo(componentName,
                flags);

        String parentActivity = info.parentActivityName;
        if (parentActivity != null) {
            return parentActivity;
        }

        // Fall back to the meta-data specification.
        if (info.metaData == null) {
            return null;
        }
        final String parentClassName = info.metaData.getString("android.support.PARENT_ACTIVITY"
                );
        if (parentClassName == null) {
            return null;
        }
        // Example: ".ui.Main" becomes the app's package name followed by ".ui.Main"; a name
        // without a leading dot is used as it stands.
        if (parentClassName.charAt(0) == '.') {
            // The metadata is a class name suffix -- expand it.
            parentActivity = context.getPackageName() + parentClassName;
        } else {
            parentActivity = parentClassName;
        }
        return parentActivity;
    }

    /**
     * A null or empty list gives null rather than "". TextUtils.join writes each item with
     * toString.
     */
    public static String joinOrNull(CharSequence delimiter, ArrayList array) {
        if (array == null || array.size() == 0) {
            return null;
        }
        return TextUtils.join(delimiter, array);
    }

    public static void setTint(Drawable drawable, int tintColor) {
        drawable.setTint(tintColor);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    /**
     * Skips comments, text and other events up to the first start tag, and throws if the document
     * has none. The parser is left on that tag, which createColorStateList then requires to be a
     * selector.
     */
    public static ColorStateList createColorStateListFromXml(Resources r, XmlPullParser parser,
                                                             Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Seek parser to start tag.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createColorStateList(r, parser, attrs, theme);
    }

    /**
     * Reads each item element directly under the selector into one colour and one state set, in
     * document order. ColorStateList returns the first entry whose states match, so the order of
     * items matters. Tags nested deeper, and tags other than item, are passed over.
     */
    public static ColorStateList createColorStateList(Resources r, XmlPullParser parser,
                                                      AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        int type;
        final String name = parser.getName();

        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() + ": invalid color state list tag " + name);
        }

        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int[][] states = new int[20][];
        int[] colors = new int[20];
        int listSize = 0;

        // Stops at the end of the document or at an end tag shallower than the items, which is the
        // selector's own end tag. End tags at item depth or deeper keep the loop going.
        while (((type = parser.next()) != XmlPullParser.END_DOCUMENT)
                && ((depth = parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG
                    || depth > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }

            TypedArray array;
            // With a theme, theme attribute references such as ?attr colours can resolve; without
            // one, only plain attributes are read.
            if (theme == null) {
                array = r.obtainAttributes(attrs, androidx.core.R.styleable.ColorStateListItem);
            } else {
                array = theme.obtainStyledAttributes(attrs, androidx.core.R.styleable.ColorStateListItem, 0, 0);
            }

            // An item without android:color falls back to Color.MAGENTA.
            final int baseColor = array.getColor(androidx.core.R.styleable.ColorStateListItem_android_color, Color.MAGENTA);

            float alphaMod = 1.0f;
            // android:alpha takes precedence over the library's alpha attribute; with neither, the
            // factor stays 1 and the colour's own alpha is kept. The factor multiplies the
            // existing alpha and keeps RGB: base alpha 0x80 with factor 0.5 rounds to 0x40.
            if (array.hasValue(androidx.core.R.styleable.ColorStateListItem_android_alpha)) {
                alphaMod = array.getFloat(androidx.core.R.styleable.ColorStateListItem_android_alpha, 1.0f);
            } else if (array.hasValue(androidx.core.R.styleable.ColorStateListItem_alpha)) {
                alphaMod = array.getFloat(androidx.core.R.styleable.ColorStateListItem_alpha, 1.0f);
            }

            // The TypedArray is recycled as soon as its values are read, before the raw attributes
            // are scanned.
            array.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int count = 0;
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            // Each attribute other than colour and the two alphas becomes a state: its resource id
            // when the value is true, the negated id when false, so state_pressed="false" matches
            // only the unpressed state. trimStateSet cuts the array to the count kept.
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                        && stateResId != androidx.core.R.attr.alpha) {
                    stateSpec[count++] = attrs.getAttributeBooleanValue(i, false)
                            ? stateResId : -stateResId;
                }
            }
            stateSpec = StateSet.trimStateSet(stateSpec, count);

            // Apply alpha modulation.
            final int color = Math.round(Color.alpha(baseColor) * alphaMod) << 24 | baseColor & 0xffffff;
            // The arrays start with room for 20 items and double when full, so a selector with 21
            // items grows them to 40. The listSize <= 4 branch only matters if the initial size is
            // made smaller.
            if (listSize + 1 > colors.length) {
                int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colors, 0, grownColors, 0, listSize);
                colors = grownColors;
            }
            colors[listSize] = color;
            if (listSize + 1 > states.length) {
                int[][] grownStates = new int[listSize <= 4 ? 8 : listSize * 2][];
                System.arraycopy(states, 0, grownStates, 0, listSize);
                states = grownStates;
            }
            states[listSize] = stateSpec;
            listSize++;
        }

        // The working arrays are trimmed to the item count, because ColorStateList takes the array
        // lengths as the number of entries.
        final int[] colorArray = new int[listSize];
        final int[][] stateArray = new int[listSize][];
        System.arraycopy(colors, 0, colorArray, 0, listSize);
        System.arraycopy(states, 0, stateArray, 0, listSize);
        return new ColorStateList(stateArray, colorArray);
    }

    /**
     * Closes the resource stream whatever copyStreamToFile returns. openRawResource throws
     * Resources.NotFoundException for an unknown id, and that is not caught.
     */
    public static boolean copyResourceToFile(File destination,
                                             Resources assetManager, int inputResId) {
        InputStream is = null;
        try {
            is = assetManager.openRawResource(inputResId);
            return StringUtils.copyStreamToFile(destination, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore.
                }
            }
        }
    }

    /**
     * Overwrites the file (append false) in 1024-byte chunks while StrictMode allows disk writes
     * on this thread. The earlier policy is restored in finally, even on failure. The input stream
     * is read to its end but not closed; the caller keeps ownership of it. An IOException is
     * logged and gives false, and may leave a partly written file.
     */
    public static boolean copyStreamToFile(File file, InputStream is) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = -1;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " +
                    e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignore.
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Names files ".font<pid>-<tid>-<n>" in the cache directory, trying n from 0 to 99.
     * createNewFile succeeds only for a name that does not exist yet, so two callers never get the
     * same file. Example: pid 1234 and tid 1240 give ".font1234-1240-0" first. Null when there is
     * no cache directory or all 100 names are taken.
     */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = new StringBuilder(".font").append(android.os.Process.myPid()).append("-")
                .append(android.os.Process.myTid()).append("-").toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * Maps the whole content read-only. The mapping stays usable after try-with-resources closes
     * the stream and descriptor, because a FileChannel mapping does not depend on the channel
     * staying open. A null descriptor, or any IOException including a missing file, gives null.
     */
    public static ByteBuffer mapFile(Context context, CancellationSignal signal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", signal)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Moves to the first start tag, which must be font-family or require throws. When authority,
     * package and query are all given, the children are skipped and a provider-backed entry is
     * returned. Otherwise each font child becomes a file entry. A family with no font children
     * gives null.
     */
    public static FontResourcesParserCompat.FamilyResourceEntry parseFontFamily(XmlPullParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        FontResourcesParserCompat.FamilyResourceEntry result = null;
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), androidx.core.R.styleable.FontFamily);
            String authority = array.getString(androidx.core.R.styleable.FontFamily_fontProviderAuthority);
            String providerPackage = array.getString(androidx.core.R.styleable.FontFamily_fontProviderPackage);
            String query = array.getString(androidx.core.R.styleable.FontFamily_fontProviderQuery);
            int certsId = array.getResourceId(androidx.core.R.styleable.FontFamily_fontProviderCerts, 0);
            // When these attributes are absent, the fetch strategy defaults to 1 and the timeout
            // to 500.
            int fetchStrategy = array.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            int fetchTimeout = array.getInteger(androidx.core.R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            array.recycle();
            if (authority != null && providerPackage != null && query != null) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipTag(parser);
                }
                List certs = readCerts(resources, certsId);
                result = new FontResourcesParserCompat.ProviderResourceEntry(new FontRequest(authority, providerPackage, query, certs),
                        fetchStrategy, fetchTimeout);
            } else {
                ArrayList fonts = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    // Each attribute is read from the app namespace first, and from its android:
                    // twin only when the first is absent. Weight defaults to 400, and the font is
                    // italic only when the style value is 1.
                    if (parser.getName().equals("font")) {
                        TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                androidx.core.R.styleable.FontFamilyFont);
                        int weightAttr = androidx.core.R.styleable.FontFamilyFont_fontWeight;
                        if (!fontArray.hasValue(weightAttr)) {
                            weightAttr = androidx.core.R.styleable.FontFamilyFont_android_fontWeight;
                        }
                        int weight = fontArray.getInt(weightAttr, 400);
                        int styleAttr = androidx.core.R.styleable.FontFamilyFont_fontStyle;
                        if (!fontArray.hasValue(styleAttr)) {
                            styleAttr = androidx.core.R.styleable.FontFamilyFont_android_fontStyle;
                        }
                        boolean isItalic = 1 == fontArray.getInt(styleAttr, 0);
                        int ttcIndexAttr = androidx.core.R.styleable.FontFamilyFont_ttcIndex;
                        if (!fontArray.hasValue(ttcIndexAttr)) {
                            ttcIndexAttr = androidx.core.R.styleable.FontFamilyFont_android_ttcIndex;
                        }
                        int variationAttr = androidx.core.R.styleable.FontFamilyFont_fontVariationSettings;
                        if (!fontArray.hasValue(variationAttr)) {
                            variationAttr = androidx.core.R.styleable.FontFamilyFont_android_fontVariationSettings;
                        }
                        String variationSettings = fontArray.getString(variationAttr);
                        int ttcIndex = fontArray.getInt(ttcIndexAttr, 0);
                        int fontAttr = androidx.core.R.styleable.FontFamilyFont_font;
                        if (!fontArray.hasValue(fontAttr)) {
                            fontAttr = androidx.core.R.styleable.FontFamilyFont_android_font;
                        }
                        int fontResourceId = fontArray.getResourceId(fontAttr, 0);
                        String fileName = fontArray.getString(fontAttr);
                        fontArray.recycle();
                        // Anything nested inside a font element is skipped, so the outer loop
                        // resumes at the next sibling.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            skipTag(parser);
                        }
                        fonts.add(new FontResourcesParserCompat.FontFileResourceEntry(fileName, weight, isItalic, variationSettings, ttcIndex,
                                fontResourceId));
                        continue;
                    }
                    // Elements other than font are skipped whole, including their children.
                    skipTag(parser);
                }
                if (!fonts.isEmpty()) {
                    result = new FontResourcesParserCompat.FontFamilyFilesResourceEntry((FontResourcesParserCompat.FontFileResourceEntry[]) fonts.toArray(new FontResourcesParserCompat.FontFileResourceEntry[fonts.size()]));
                }
            }
        } else {
            skipTag(parser);
        }
        return result;
    }

    /**
     * Returns one list of byte arrays per certificate set. certsId 0, or an empty typed array,
     * gives an empty list. The typed array is recycled in finally, including on the early return.
     */
    public static List readCerts(Resources resources, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray array = resources.obtainTypedArray(certsId);
        ArrayList result;
        try {
            if (array.length() == 0) {
                return Collections.emptyList();
            }
            result = new ArrayList<>();
            // an array of references holds one certificate set per entry
            if (array.getType(0) == 1) {
                for (int i = 0; i < array.length(); i++) {
                    int certId = array.getResourceId(i, 0);
                    if (certId != 0) {
                        result.add(decodeBase64Strings(resources.getStringArray(certId)));
                    }
                }
            } else {
                // A single string array is itself one certificate set.
                result.add(decodeBase64Strings(resources.getStringArray(certsId)));
            }
        } finally {
            array.recycle();
        }
        return result;
    }

    /**
     * Must be called with the parser on a start tag; it counts nesting until the matching end tag.
     * Example for <a><b/></a> starting at <a>: <b> raises depth to 2, </b> lowers it to 1, and
     * </a> to 0, where the loop ends with the parser on </a>.
     */
    public static void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /**
     * Builds a new list of results in the same order and leaves the input unchanged. Items are
     * read by index, so a linked list is walked in quadratic time.
     */
    public static List mapList(List list, core.functional.Function mapFunc) {
        int size = list.size();
        List newList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            newList.add(mapFunc.apply(item));
        }
        return newList;
    }

    /**
     * Uses List.contains, so equality is by equals and an equal item already present blocks the
     * add.
     */
    public static void addIfAbsent(List list, Object value) {
        boolean contains = list.contains(value);
        if (!contains) {
            list.add(value);
        }
    }

    /**
     * Stops at the first item the predicate accepts; an empty list gives false.
     */
    public static boolean anyMatch(List list, core.functional.Predicate predicate) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first accepted item in list order, or null when none matches. A matching null item
     * cannot be told apart from no match.
     */
    public static Object findFirst(List list, core.functional.Predicate predicate) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Tests every item; a second accepted item throws UnsupportedOperationException instead of
     * returning either one.
     */
    public static Object findSingle(List list, core.functional.Predicate predicate) {
        Object singleItem = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            if (predicate.test(item)) {
                if (singleItem != null) {
                    throw new UnsupportedOperationException("There is more than on element");
                } else {
                    singleItem = item;
                }
            }
        }
        return singleItem;
    }

    /**
     * From API 28 the view's own metrics parameters are used. Earlier levels rebuild them from a
     * copy of the view's paint, its break strategy and hyphenation frequency, and a direction
     * heuristic chosen from the transformation method and text direction.
     */
    public static PrecomputedTextCompat.Params createTextParams(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new PrecomputedTextCompat.Params(textView.getTextMetricsParams());
        } else {
            TextPaint paint = new TextPaint(textView.getPaint());
            int breakStrategy = textView.getBreakStrategy();
            int hyphenationFrequency = textView.getHyphenationFrequency();
            // generate a direction heuristic based on view's properties
            TextDirectionHeuristic textDir;
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                // password text is always laid out left to right
                textDir = TextDirectionHeuristics.LTR;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && (textView.getInputType() & InputType.TYPE_MASK_CLASS)
                    == InputType.TYPE_CLASS_PHONE) {
                // phone numbers follow the direction of the locale's digits
                byte digitDirection = Character.getDirectionality(DecimalFormatSymbols.getInstance(
                        textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                if (digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    textDir = TextDirectionHeuristics.RTL;
                } else {
                    textDir = TextDirectionHeuristics.LTR;
                }
            } else {
                // TEXT_DIRECTION_FIRST_STRONG and any other value not listed take the default
                // case. It resolves by the first strong character and falls back to RTL only when
                // the layout is RTL.
                boolean defaultIsRtl = (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
                switch (textView.getTextDirection()) {
                    default:
                        textDir = (defaultIsRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL :
                                TextDirectionHeuristics.FIRSTSTRONG_LTR);
                        break;

                    case View.TEXT_DIRECTION_ANY_RTL:
                        textDir = TextDirectionHeuristics.ANYRTL_LTR;
                        break;

                    case View.TEXT_DIRECTION_LTR:
                        textDir = TextDirectionHeuristics.LTR;
                        break;

                    case View.TEXT_DIRECTION_RTL:
                        textDir = TextDirectionHeuristics.RTL;
                        break;

                    case View.TEXT_DIRECTION_LOCALE:
                        textDir = TextDirectionHeuristics.LOCALE;
                        break;

                    case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;

                    case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                }
            }
            return new PrecomputedTextCompat.Params.Builder(paint).setTextDirection(textDir)
                    .setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
        }
    }

    /**
     * Wraps only on API 26 and 27; on every other level the callback is returned unchanged.
     */
    public static ActionMode.Callback wrapActionModeCallback(TextView textView, ActionMode.Callback callback) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26 && sdk <= 27) {
            return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
        }
        return callback;
    }

    /**
     * Font metric top and ascent are negative, above the baseline, so height + top is the padding
     * needed. Example: height 40 and top -30 give a top padding of 10. When height does not exceed
     * |top|, padding is left unchanged. A negative height throws before anything else.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        requireNonNegative(height);
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(height);
            return;
        }
        Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
        int top;
        if (textView.getIncludeFontPadding()) {
            top = fontMetrics.top;
        } else {
            top = fontMetrics.ascent;
        }
        if (height > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), height + top, textView.getPaddingRight(),
                    textView.getPaddingBottom());
        }
    }

    /**
     * bottom and descent are positive, below the baseline, so height - bottom is the bottom
     * padding. Example: height 20 and bottom 8 give 12. Unlike the top variant, no platform call
     * is tried on any level.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int height) {
        requireNonNegative(height);
        Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
        int bottom;
        if (textView.getIncludeFontPadding()) {
            bottom = fontMetrics.bottom;
        } else {
            bottom = fontMetrics.descent;
        }
        if (height > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                    textView.getPaddingRight(), height - bottom);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's natural line spacing, and the difference is added
     * as extra spacing with multiplier 1. Example: lineHeight 60 with a 48 px font adds 12. A
     * smaller lineHeight gives negative extra spacing.
     */
    public static void setLineHeight(TextView textView, int lineHeight) {
        requireNonNegative(lineHeight);
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0F);
        }
    }

    public static void setTooltip(View anchor, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            anchor.setTooltipText(tooltipText);
        } else {
            // The handler below API 26 keeps one pending and one active tooltip. Clearing the text
            // also removes the long-click and hover listeners, so the anchor stops reacting.
            TooltipCompat.setTooltipText(anchor, tooltipText);
        }
    }

    /**
     * Fills the hint only when a connection exists and no hint is set, taking it from the nearest
     * WithHint ancestor.
     */
    public static InputConnection populateHintFromParent(InputConnection connection, EditorInfo info, View view) {
        // The walk stops at the first parent that is not a View, such as the root of the
        // hierarchy. An existing hint is never replaced.
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    info.hintText = ((WithHint) parent).getHint();
                    return connection;
                }
            }
        }
        return connection;
    }

    /**
     * Clamps offset + newOffset into [0, numberOfItems - 1]; owner is only checked for null.
     * Example: 3 + 4 with 5 items gives 4, and a sum of -2 gives 0. With 0 items a positive sum
     * gives -1. NaN passes through unchanged, since every comparison with it is false.
     */
    public static float clampToRange(Object owner, float offset, float newOffset, int numberOfItems) {
        float valueWithOffset = offset + newOffset;
        Objects.requireNonNull(owner);

        if (!(valueWithOffset >= 0 && valueWithOffset < numberOfItems)) {
            float lastIndex = numberOfItems - 1;
            if (valueWithOffset < 0) {
                valueWithOffset = 0;
            } else if (valueWithOffset > lastIndex) {
                valueWithOffset = lastIndex;
            }
        }

        return valueWithOffset;
    }

    /**
     * AbstractMethodError is thrown when the parent's class was built against a version of the
     * interface without this method. It is logged, and the fling is reported as not consumed.
     */
    public static boolean nestedPreFling(ViewParent parent, View child, float velocityX
            , float velocityY) {
        try {
            return parent.onNestedPreFling(child, velocityX, velocityY);
        } catch (AbstractMethodError e) {
            Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                    + "method onNestedPreFling", e);
            return false;
        }
    }

    /**
     * Same fallback as nestedPreFling; consumed tells the parent whether the child already used
     * the fling.
     */
    public static boolean nestedFling(ViewParent parent, View child, float velocityX
            , float velocityY, boolean consumed) {
        try {
            return parent.onNestedFling(child, velocityX, velocityY, consumed);
        } catch (AbstractMethodError e) {
            Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface "
                    + "method onNestedFling", e);
            return false;
        }
    }

    /**
     * Non-touch scroll types reach only NestedScrollingParent2 parents. A plain ViewParent gets type 0 only.
     */
    public static void nestedPreScroll(ViewParent parent, View target, int dx, int dy
            , int[] consumed, int type) {
        if (parent instanceof NestedScrollingParent2) {
            ((NestedScrollingParent2) parent).onNestedPreScroll(target, dx, dy, consumed, type);
        } else if (type == 0) {
            // A parent without the method is logged, and consumed keeps whatever it held.
            try {
                parent.onNestedPreScroll(target, dx, dy, consumed);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement " +
                        "interface method onNestedPreScroll", e);
            }
        }
    }

    /**
     * A NestedScrollingParent3 reports what it took through consumed. For older parents the whole
     * unconsumed distance is first added to consumed, as if the parent took all of it, and then
     * the older callback runs. Example: dxUnconsumed 5 raises consumed[0] by 5. Non-touch types
     * reach only NestedScrollingParent2 parents.
     */
    public static void nestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed
            , int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (parent instanceof NestedScrollingParent3) {
            ((NestedScrollingParent3) parent).onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type,
                    consumed);
        } else {
            consumed[0] += dxUnconsumed;
            consumed[1] += dyUnconsumed;
            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2) parent).onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        type);
            } else if (type == 0) {
                try {
                    parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed,
                            dyUnconsumed);
                } catch (AbstractMethodError e) {
                    Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement " +
                            "interface method onNestedScroll", e);
                }
            }
        }
    }

    /**
     * Splits the path text at command letters, treating e and E as exponent marks, and reads each
     * segment's numbers. Example: "M10,20L30,40z" gives M(10,20) and L(30,40) in the loop, then a
     * final z added after it. Null gives null. A number that Float.parseFloat rejects throws
     * RuntimeException naming the segment.
     */
    public static PathParser.PathDataNode[] createNodesFromPathData(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        int start = 0;
        int end = 1;
        boolean foundSeparator = false;
        while (end < pathData.length()) {
            // advance to the next command letter; 'e' and 'E' belong to exponents
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e'
                        && ch != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (segment.length() > 0) {
                float[] values;
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    // results is sized by the segment length, an upper bound since every number
                    // takes at least one character; copyOfRange trims it to count.
                    try {
                        float[] results = new float[segment.length()];
                        int length = segment.length();
                        int startPosition = 1;
                        int count = 0;
                        // startPosition begins at 1 to pass the command letter. Each pass reads
                        // one number, ending at a space, a comma, a minus that is not an exponent
                        // sign, or a second dot. Example: "l.5.5" gives 0.5 and 0.5, and "L10-5"
                        // gives 10 and -5.
                        while (startPosition < length) {
                            boolean endWithNegOrDot = false;
                            boolean secondDot = false;
                            boolean isPrevExponential = false;
                            int currentIndex;
                            for (currentIndex = startPosition; currentIndex < segment.length(); currentIndex++) {
                                char ch = segment.charAt(currentIndex);
                                if (ch == ' ') {
                                    foundSeparator = true;
                                    isPrevExponential = false;
                                } else if (ch == 'E' || ch == 'e') {
                                    isPrevExponential = true;
                                } else {
                                    switch (ch) {
                                        case ',':
                                            foundSeparator = true;
                                            break;
                                        case '-':
                                            // a minus that is not a sign of an exponent starts a new number
                                            if (currentIndex != startPosition && !isPrevExponential) {
                                                endWithNegOrDot = true;
                                                foundSeparator = true;
                                            }
                                            break;
                                        case '.':
                                            if (!secondDot) {
                                                secondDot = true;
                                            } else {
                                                // a second dot starts a new number
                                                endWithNegOrDot = true;
                                                foundSeparator = true;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    isPrevExponential = false;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            if (startPosition < currentIndex) {
                                results[count] = Float.parseFloat(segment.substring(startPosition, currentIndex));
                                count++;
                            }
                            // When a minus or a dot ended the number, the index stays on it so
                            // that character starts the next number; a space or comma is stepped
                            // over.
                            if (!endWithNegOrDot) {
                                currentIndex++;
                            }
                            startPosition = currentIndex;
                            foundSeparator = false;
                        }
                        values = copyOfRange(results, 0, count);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException("error in parsing \"" + segment + "\"", e);
                    }
                } else {
                    // z and Z close the path and take no numbers.
                    values = new float[0];
                }
                list.add(newPathNode(segment.charAt(0), values));
            }
            foundSeparator = false;
            // start moves to the letter just found and end to one past it, so the next scan begins
            // after that letter.
            start = end++;
        }
        // A single command letter left at the end, such as the trailing z, never forms a segment
        // in the loop, so it is added here with no numbers.
        if (end - start == 1 && start < pathData.length()) {
            list.add(newPathNode(pathData.charAt(start), new float[0]));
        }
        return (PathParser.PathDataNode[]) list.toArray(new PathParser.PathDataNode[list.size()]);
    }

    /**
     * Builds a path node from its command and numbers. Nodes can only be made by the library's own
     * parser, so a one-letter path is parsed and its numbers are then set.
     */
    private static PathParser.PathDataNode newPathNode(char type, float[] params) {
        PathParser.PathDataNode node = PathParser.createNodesFromPathData(String.valueOf(type))[0];
        node.mParams = params;
        return node;
    }

    /**
     * Returns null only for null text. The nodes are drawn into a new Path, and an error while
     * applying them is rethrown with the path text attached.
     */
    public static Path createPathFromPathData(String pathData) {
        Path path = new Path();
        PathParser.PathDataNode[] nodes = createNodesFromPathData(pathData);
        if (nodes != null) {
            try {
                PathParser.PathDataNode.nodesToPath(nodes, path);
                return path;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error in parsing " + pathData, e);
            }
        }
        return null;
    }

    /**
     * Each node is rebuilt through newPathNode with a copied params array, so changing the copy's
     * numbers leaves the source untouched.
     */
    public static PathParser.PathDataNode[] deepCopyNodes(PathParser.PathDataNode[] source) {
        if (source == null) {
            return null;
        }
        PathParser.PathDataNode[] copy = new PathParser.PathDataNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = newPathNode(source[i].mType, copyOfRange(source[i].mParams, 0, source[i].mParams.length));
        }
        return copy;
    }

    /**
     * Null for a null or empty list, and also when the last element is itself null; firstOrNull
     * below does the same for the first element.
     */
    public static Object lastOrNull(ArrayList array) {
        if (array == null || array.size() == 0) {
            return null;
        }
        Object item = array.get(array.size() - 1);
        return item;
    }

    public static Object firstOrNull(ArrayList array) {
        if (array == null || array.size() == 0) {
            return null;
        }
        Object item = array.get(0);
        return item;
    }

    /**
     * Morphing needs both arrays present and of equal length, with each pair of nodes sharing the
     * command letter and the count of numbers. The values themselves may differ.
     */
    public static boolean canMorph(PathParser.PathDataNode[] nodesFrom, PathParser.PathDataNode[] nodesTo) {
        if (nodesFrom == null || nodesTo == null) {
            return false;
        }
        if (nodesFrom.length != nodesTo.length) {
            return false;
        }

        for (int i = 0; i < nodesFrom.length; i++) {
            if (nodesFrom[i].mType != nodesTo[i].mType || nodesFrom[i].mParams.length != nodesTo[i].mParams.length) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the simple class name, '{' and the identity hash in hex, leaving the closing brace to
     * the caller; for null only "null" is written. Example: an object of class Foo with identity
     * hash 31 writes "Foo{1f".
     */
    public static void appendSimpleName(Object object, StringBuilder sb) {
        String name = null;
        if (object == null) {
            name = "null";
        } else {
            name = object.getClass().getSimpleName();
            // In the unlikely event that the class is anonymous,
            // try getName and removing the package part.
            if (name.length() <= 0) {
                name = object.getClass().getName();
                int end = name.lastIndexOf('.');
                if (end > 0) {
                    name = name.substring(end + 1);
                }
            }
            sb.append(name)
                    .append('{');
            name = Integer.toHexString(System.identityHashCode(object));
        }
        sb.append(name);
    }

    /**
     * Returns the same reference, typed, or null for null and for instances of other types; it
     * never throws.
     */
    public static Object safeCast(Object instance, Class type) {
        if (type.isInstance(instance)) {
            return type.cast(instance);
        }
        return null;
    }

    /**
     * Null fails the isInstance test, so it throws just as a wrong type does.
     */
    public static Object castInstance(Object instance, Class type) {
        return StringUtils.castChecked(instance, type, "Expected instance of %s");
    }

    /**
     * Gives null its own message, checked before the type.
     */
    public static Object castNonNull(Object instance, Class type) {
        if (instance == null) {
            throw new UnsupportedOperationException(String.format("Expected non null instance of %s",
                    type.getSimpleName()));
        }
        return castChecked(instance, type, "Expected instance of %s");
    }

    /**
     * message must contain one %s, which receives the type's simple name.
     */
    public static Object castChecked(Object instance, Class type, String message) {
        if (!type.isInstance(instance)) {
            message = String.format(message, type.getSimpleName());
            throw new UnsupportedOperationException(message);
        }
        return type.cast(instance);
    }

    /**
     * Returns its argument so the check can be used inline; the exception carries no message.
     */
    public static int requireNonNegative(int size) {
        if (size < 0) {
            throw new IllegalArgumentException();
        }
        return size;
    }

    /**
     * The message is String.valueOf(detail), so a null detail gives "null".
     */
    public static Object requireNonNullWithDetail(Object object, Object detail) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(detail));
        }
        return object;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonNullWithMessage(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Works like Arrays.copyOfRange: the result has to - from elements and is padded with zeros
     * past the end of original. Example: length 3, from 1 and to 5 give 4 elements, two copied and
     * two zero. from > to throws IllegalArgumentException; from below 0 or past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float[] copyOfRange(float[] original, int from, int to) {
        if (from > to) {
            throw new IllegalArgumentException();
        }
        int length = original.length;
        if (from < 0 || from > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = to - from;
        int copyLength = Math.min(resultLength, length - from);
        float[] result = new float[resultLength];
        System.arraycopy(original, from, result, 0, copyLength);
        return result;
    }

    /**
     * When min > max, values below min give min and all others give max.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Builds a new SimpleDateFormat on each call; SimpleDateFormat is not thread-safe, so one
     * instance should not be shared between threads.
     */
    public static SimpleDateFormat createDateFormat(String pattern, Locale locale, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * One format per pattern in the same order, all with the same locale and zone.
     */
    public static SimpleDateFormat[] createDateFormats(String[] patterns, Locale locale, TimeZone zone) {
        SimpleDateFormat[] formats = new SimpleDateFormat[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            formats[i] = createDateFormat(patterns[i], locale, zone);
        }
        return formats;
    }

    /**
     * Average month length in days, read only by monthsToMillis.
     */
    private static final double DAYS_PER_MONTH = 30.436875;
    /**
     * Upper clamp for toDate; isValidDate rejects the same value.
     */
    private static final long MAX_DATE = 315555177599999L;

    /**
     * Checks whether a point in the view's own coordinates lies inside its bounds.
     */
    public static boolean isInsideView(View parent, final float x, final float y) {
        // Right and bottom are exclusive, so x equal to getWidth() lies outside, unlike
        // isPointInRect, which includes every edge.
        return x >= 0 && x < parent.getWidth() && y >= 0 && y < parent.getHeight();
    }

    /**
     * Offsets a point between two views, view1 & view2.
     *
     * @param point The point represented by x & y
     * @param view1 the from view
     * @param view2 the to view
     */
    public static boolean offsetPointBetweenViews(View view1, PointF point,
                                                  final View view2) {
        // compute coordinates of active point in window
        int[] view1Location = new int[2];
        view1.getLocationInWindow(view1Location);
        point.x += view1Location[0];
        point.y += view1Location[1];

        // Subtract the location of second view from active point.
        int[] secondLocation = new int[2];
        view2.getLocationInWindow(secondLocation);
        point.x -= secondLocation[0];
        point.y -= secondLocation[1];
        // Always true; the point is changed in place.
        return true;
    }

    /**
     * Compute the bounds of <code>first</code> relative to the view of
     * <code>modifier</code>.
     *
     * @param first    the fromView
     * @param modifier provides the toView
     * @param dst      the result bounds
     * @return always true
     */
    public static boolean computeRelativeBounds(View first, core.observable.Modifier modifier,
                                                RectF dst) {
        // Example: first at window (100, 50) and second at (40, 20) give an offset of (60, 30), so
        // a 10×10 view becomes (60, 30, 70, 40).
        View second = modifier.getView();
        int[] view1Location = new int[2];
        first.getLocationInWindow(view1Location);
        int[] view2Location = new int[2];
        second.getLocationInWindow(view2Location);

        int offsetWidth = view1Location[0] - view2Location[0];
        int offsetHeight = view1Location[1] - view2Location[1];

        dst.set(offsetWidth, offsetHeight,
                offsetWidth + first.getWidth(),
                offsetHeight + first.getHeight());
        return true;
    }

    /**
     * Checks whether a point given in the coordinates of the modifier's view
     * lies inside sourceView.
     *
     * @param sourceView the view to test against
     * @param x          x coordinate
     * @param y          y coordinate
     * @param modifier   provides the view the coordinates refer to
     * @return whether the point is inside
     */
    public static boolean isPointInView(android.view.View sourceView,
                                        float x, float y, core.observable.Modifier modifier) {
        // Both views are measured in window coordinates, so they may sit in different branches of
        // the hierarchy. Example: x 5 on a target at window x 100 becomes 105, which lies inside a
        // source spanning 100 to 120.
        android.view.View targetView = modifier.getView();
        // Get this view location.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        // Active point in window
        float activeX = x + location[0];
        float activeY = y + location[1];

        // The location array is reused for the source view once the target's values have been read
        // out.
        sourceView.getLocationInWindow(location);
        final int left = location[0];
        final int top = location[1];
        final int right = left + sourceView.getWidth();
        final int bottom = top + sourceView.getHeight();
        return activeX >= left && activeX < right && activeY >= top && activeY < bottom;
    }

    /**
     * convert opacity in 0~1 to alpha in 0~255
     */
    public static int alphaToInt(float opacity) {
        // Truncates rather than rounds: 0.5 gives 127, not 128. Inputs outside 0 to 1 are not
        // clamped.
        return (int) (opacity * 255);
    }

    /**
     * Scales the alpha channel of a color by the given factor.
     */
    public static int multiplyAlpha(int color, float factor) {
        // The shift by 24 carries the sign bit, so & 0xff is needed to read alpha as 0 to 255.
        // Example: 0x80FF0000 with factor 0.5 gives alpha 128 × 0.5 = 64, so 0x40FF0000.
        return color & 0xffffff | (int) ((color >> 24 & 0xff) * factor) << 24;
    }

    /**
     * Returns black for light colors and white for dark ones.
     */
    public static int contrastingTextColor(int color) {
        // Weights blue by 0.114, green by 0.587 and red by 0.299 to get a brightness from 0 to
        // 255. Above 128 the first constant is returned. Example: pure white weighs 255 and takes
        // the first; 0x7F7F7F weighs about 127 and takes the second.
        return (color & 0xff) * 0.114F + ((color >> 8 & 0xff) * 0.587F + (color >> 16 & 0xff) * 0.299F) > 128.0F
                ? -16777216 : -1;
    }

    /**
     * 计算二点距离
     */
    public static float distance(float xSrc, float ySrc, float xDst, float yDst) {
        // Euclidean distance, computed in double and narrowed to float.
        float dx = xSrc - xDst;
        float dy = ySrc - yDst;
        float result = (float) (Math.sqrt(dx * dx + dy * dy));
        return result;
    }

    /**
     * Distance from the point (x, y) to the line through (x1, y1) and (x2, y2).
     */
    public static float pointToLineDistance(float x, float y, float x1, float y1, float x2, float y2) {
        // Divides the cross product of (point - p1) and (p2 - p1) by the line length. Example:
        // point (0, 1) and line (0,0)-(2,0) give |1 × 2 - 0| / 2 = 1. When both line points
        // coincide the divisor is 0, giving NaN or infinity.
        return Math.abs(((y - y1) * (x2 - x1) - (x - x1) * (y2 - y1)) / distance(x1, y1, x2, y2));
    }

    /**
     * Distance from the point (x, y) to the segment from (x1, y1) to (x2, y2).
     */
    public static float pointToSegmentDistance(float x, float y, float x1, float y1, float x2, float y2) {
        // The dot product of (point - p2) and (p2 - p1) is positive when the point lies beyond p2,
        // so the nearest point is p2; the second test does the same for p1. Example: segment
        // (0,0)-(2,0) and point (3,1) give 1×0 + 1×2 = 2 > 0, so the distance to (2,0) is
        // returned, √2.
        if ((y - y2) * (y2 - y1) + (x - x2) * (x2 - x1) > 0.0F) {
            return distance(x2, y2, x, y);
        }
        if ((y - y1) * (y1 - y2) + (x - x1) * (x1 - x2) > 0.0F) {
            return distance(x1, y1, x, y);
        }
        return pointToLineDistance(x, y, x1, y1, x2, y2);
    }

    /**
     * All four edges are inclusive.
     */
    public static boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Widens the range to whole numbers first, so min 10.2 and max 20.7 accept values from 10 to
     * 21. Both ends are inclusive.
     */
    public static boolean isWithinRounded(float value, float min, float max) {
        double floor = Math.floor(min);
        double target = value;
        return floor <= target && target <= Math.ceil(max);
    }

    /**
     * Tests value against each string of the resource array in order. A null value gives false,
     * and an empty prefix in the array matches everything.
     */
    public static boolean startsWithAnyPrefix(Context context, String value, int arrayResId) {
        if (value == null) {
            return false;
        }
        String[] prefixes = context.getResources().getStringArray(arrayResId);
        for (String prefix : prefixes) {
            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only API 28 can return true; the model is matched against the library's prefix array.
     */
    public static boolean shouldHideFingerprintDialog(Context context, String model) {
        if (Build.VERSION.SDK_INT != 28) {
            return false;
        }
        return startsWithAnyPrefix(context, model, androidx.biometric.R.array.hide_fingerprint_instantly_prefixes);
    }

    /**
     * Reads the static p.j and its g flag. launchDeviceCredentialConfirmation sets g to true on
     * the object returned by p.a() before starting the credential activity.
     */
    public static boolean isDeviceCredentialConfirming() {
        p bridge = p.j;
        return bridge != null && bridge.g;
    }

    /**
     * The activity must be a DeviceCredentialHandlerActivity; otherwise only an error is logged.
     * If KeyguardManager or its intent is missing, E(0) is called on the handler after logging.
     * Title and subtitle come from the bundle's "title" and "subtitle" keys and may be null. The
     * fields on p.a() are set and onLaunched runs before the activity starts with request code 0.
     */
    public static void launchDeviceCredentialConfirmation(String tag, FragmentActivity activity, Bundle bundle,
                                                          Runnable onLaunched) {
        if (!(activity instanceof DeviceCredentialHandlerActivity)) {
            Log.e(tag, "Failed to check device credential. Parent handler not found.");
            return;
        }
        DeviceCredentialHandlerActivity handlerActivity = (DeviceCredentialHandlerActivity) activity;
        KeyguardManager keyguardManager = handlerActivity.getSystemService(KeyguardManager.class);
        if (keyguardManager == null) {
            Log.e(tag, "Failed to check device credential. KeyguardManager was null.");
            handlerActivity.E(0);
            return;
        }
        CharSequence title = null;
        CharSequence subtitle = null;
        if (bundle != null) {
            title = bundle.getCharSequence("title");
            subtitle = bundle.getCharSequence("subtitle");
        }
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title, subtitle);
        if (intent == null) {
            Log.e(tag, "Failed to check device credential. Got null intent from Keyguard.");
            handlerActivity.E(0);
            return;
        }
        p bridge = p.a();
        bridge.g = true;
        bridge.i = 2;
        // onLaunched must be a q, since it is cast before run is called.
        if (onLaunched != null) {
            ((q) onLaunched).run();
        }
        intent.setFlags(134742016);
        handlerActivity.startActivityForResult(intent, 0);
    }

    /**
     * Returns 0 when granted. Returns -1 when the permission check refuses, or when no package can
     * be found for the uid. Returns -2 when the permission is granted but noteProxyOpNoThrow
     * reports its app op as not allowed. Permissions that have no app op skip the second check.
     */
    public static int checkSelfPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op != null) {
            if (packageName == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return -1;
                }
                packageName = packages[0];
            }
            if (context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName) != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Clears the unthemed entries of the given cache object through reflection. The class and the
     * field are looked up once and kept in the static fields; when either lookup failed, this and
     * every later call return without doing anything. A failed read of the field is logged and
     * leaves the cache as it was.
     */
    public static void flushThemedResourcesCache(Object cache) {
        if (!themedResourceCacheClassFetched) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            themedResourceCacheClassFetched = true;
        }
        Class cacheClass = themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }
        if (!unthemedEntriesFieldFetched) {
            try {
                unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
            }
            unthemedEntriesFieldFetched = true;
        }
        Field entriesField = unthemedEntriesField;
        if (entriesField == null) {
            return;
        }
        LongSparseArray entries = null;
        try {
            entries = (LongSparseArray) entriesField.get(cache);
        } catch (IllegalAccessException e) {
            Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
        }
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * eglGetError reports the error of the calling thread's last EGL call, so call this right
     * after the operation being checked. Any code other than 12288 throws with the code in hex:
     * 12289 gives "...: EGL error: 0x3001".
     */
    public static void checkEglError(String operation) {
        int error = EGL14.eglGetError();
        if (error != 12288) {
            throw new RuntimeException(operation + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * modifier must be a ChartSeriesBase, since it is cast. The target's parent services are
     * cleared only while the series has a parent and the target has one, so repeated calls do
     * nothing more.
     */
    public static void detachIfEnabled(RenderableSeries modifier, ServiceHost target) {
        if (((ChartSeriesBase) modifier).services.hasParent && target != null && target.hasParentServices()) {
            target.clearParentServices();
        }
    }

    /**
     * The target takes the series' own services as its parent only while the series has a parent;
     * a target that already has parent services keeps them.
     */
    public static void attachIfEnabled(RenderableSeries modifier, ServiceHost target) {
        ChartSeriesBase base = (ChartSeriesBase) modifier;
        if (base.services.hasParent && target != null && !target.hasParentServices()) {
            target.setParentServices(base.services);
        }
    }

    /**
     * Returns the cached entry when it has the requested size; otherwise drops it and returns null.
     */
    public static Dimensioned getCachedOfSize(RenderCache renderContext, CacheKey key, int width, int height, Class type) {
        // A resource of another type fails safeCast and is dropped like one of the wrong size, so
        // the caller can create a new one under the same key.
        Dimensioned cached = (Dimensioned) safeCast(renderContext.getResource(key), type);
        if (cached != null && cached.getWidth() == width && cached.getHeight() == height) {
            return cached;
        }
        renderContext.removeResource(key);
        return null;
    }

    public static void setHitResult(HitTestInfo info, float x, float y, float distance,
                                    BaseRenderPassData series, int index) {
        // An index of -1 leaves info untouched. Otherwise index is the drawn point's position in
        // the pass data, and indexValues turns it into the data index.
        if (index != -1) {
            int pointIndex = series.indexValues.get(index);
            info.point.set(x, y);
            info.distance = distance;
            info.pointIndex = pointIndex;
            info.nearestIndex = index;
            info.isEmpty = pointIndex == -1 && index == -1;
        }
    }

    public static boolean isHitWithinDistance(HitTestInfo info, BaseRenderPassData series, float maxDistance) {
        // Compares only the horizontal distance between the stored hit x and the drawn point's x
        // pixel, which the pass data keeps in yValues; y plays no part.
        return Math.abs(info.point.x - series.yValues.get(info.nearestIndex)) < maxDistance;
    }

    /**
     * When the x calculator is flipped, the range is 0 to count - 1. Otherwise min and max come
     * from getValue and getY of the series' createPointData result. Both ends go through
     * dataToPixel and are ordered before the rounded range test, so a reversed axis works the same
     * way.
     */
    public static boolean isPointInsideVisibleRange(PointF point, RenderableSeries series, RenderPassData axis) {
        CoordinateCalculator calculator = axis.getXCoordinateCalculator();
        double min;
        double max;
        if (calculator.isFlipped()) {
            min = 0.0;
            max = series.getDataSource().getCount() - 1;
        } else {
            DataPoint range = series.createPointData();
            min = range.getValue();
            max = range.getY();
        }
        float start = calculator.dataToPixel(min);
        float end = calculator.dataToPixel(max);
        float x = point.x;
        return start < end ? isWithinRounded(x, start, end) : isWithinRounded(x, end, start);
    }

    /**
     * Adds every multiple of delta in [min, max] whose divisibility by majorDelta
     * matches whether delta equals majorDelta.
     */
    public static final void collectTicks(DoubleList output, double min, double max, double delta,
                                          double majorDelta) {
        int index = 0;
        boolean isMajor = delta == majorDelta;
        // A min that is not on the delta grid is raised to the next multiple: min 0.5 with delta 2
        // gives ceil(0.25) × 2 = 2.
        if (!DoubleMath.isMultiple(min, delta)) {
            min = Math.ceil(min / delta) * delta;
        }
        // Each value is computed as index × delta + min rather than by adding delta repeatedly, so
        // rounding errors do not build up over many ticks.
        for (double value = min; value <= max; value = index * delta + min) {
            if (DoubleMath.isMultiple(value, majorDelta) == isMajor) {
                output.add(value);
            }
            index++;
        }
    }

    /**
     * Returns -1 for an empty list. With radius 0, the result of floatFindIndex on SciListUtil.a
     * with SearchMode.Nearest is returned directly and y is ignored. Otherwise sorted data is
     * scanned only between the indices floatFindIndex gives for x - radius (RoundDown) and x +
     * radius (RoundUp); unsorted data is scanned whole.
     */
    public static int findNearestIndex(FloatList xValues, FloatList yValues, boolean isSorted,
                                       float x, float y, float radius) {
        int count = xValues.size;
        int nearest = -1;
        if (count == 0) {
            return -1;
        }
        if (radius == 0.0F) {
            return SciListUtil.a.floatFindIndex(xValues.data, 0, count, isSorted, x, SearchMode.Nearest);
        }
        int startIndex = 0;
        int endIndex = count - 1;
        float[] xs = xValues.data;
        float[] ys = yValues.data;
        if (isSorted) {
            ListStatistics listUtil = SciListUtil.a;
            startIndex = listUtil.floatFindIndex(xs, 0, count, true, x - radius, SearchMode.RoundDown);
            endIndex = listUtil.floatFindIndex(xs, 0, count, true, x + radius, SearchMode.RoundUp);
        }
        // Picks the smallest |dx| + |dy| (Manhattan distance); the strict test lets ties keep the
        // earlier index. Example: points (0,0), (2,1), (3,3) and target (2,2) score 4, 1 and 2, so
        // index 1. Points in the window are not checked against radius, and a NaN y never wins.
        float minDistance = Float.MAX_VALUE;
        for (; startIndex <= endIndex; startIndex++) {
            float dx = Math.abs(xs[startIndex] - x);
            float manhattan = Math.abs(ys[startIndex] - y) + dx;
            if (manhattan < minDistance) {
                nearest = startIndex;
                minDistance = manhattan;
            }
        }
        return nearest;
    }

    /**
     * Steps one right unless xValues at index is already greater than x, then with skipNaN moves
     * past NaN y values up to the last point. Example: x [1, 2, 3], x = 2, index 1: 2 is not
     * greater, so index 2 is returned if its y is a number. Fewer than 2 points, running off the
     * end, or a NaN left in place give -1.
     */
    public static int findNextIndex(FloatList xValues, FloatList yValues, float x, int index,
                                    boolean skipNaN) {
        int count = xValues.size;
        int result = -1;
        if (count < 2) {
            return -1;
        }
        if (!(xValues.get(index) > x)) {
            index++;
        }
        if (index < count) {
            boolean isNaN = Float.isNaN(yValues.get(index));
            if (skipNaN) {
                while (isNaN && index < count - 1) {
                    index++;
                    isNaN = Float.isNaN(yValues.get(index));
                }
            }
            if (!isNaN) {
                result = index;
            }
        }
        return result;
    }

    /**
     * Mirrors findNextIndex: steps left unless xValues at index is already below x, then skips NaN
     * y values toward index 0. Example: x [1, 2, 3], x = 2, index 1 gives 0.
     */
    public static int findPreviousIndex(FloatList xValues, FloatList yValues, float x, int index,
                                        boolean skipNaN) {
        int count = xValues.size;
        int result = -1;
        if (count < 2) {
            return -1;
        }
        if (!(xValues.get(index) < x)) {
            index--;
        }
        if (index >= 0) {
            boolean isNaN = Float.isNaN(yValues.get(index));
            if (skipNaN) {
                while (isNaN && index > 0) {
                    index--;
                    isNaN = Float.isNaN(yValues.get(index));
                }
            }
            if (!isNaN) {
                result = index;
            }
        }
        return result;
    }

    /**
     * Branches on ordinal, so the enum order matters. Ordinal 0, and ordinal 4 when isVertical() is false,
     * reach setHorizontalAnchor(0). Ordinals above 4 throw.
     */
    public static void applyAlignment(Axis source, GravityLayoutParams target) {
        int ordinal = source.getLayoutPosition().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // Sets the field directly, keeps only the flag worth 2 in anchorFlags, and keeps
                // the 0xc bits of gravity while adding 2. Example: gravity 7 becomes 4 | 2 = 6.
                target.horizontalAnchor = 0;
                target.anchorFlags &= 2;
                target.gravity = target.gravity & 0xc | 2;
                return;
            }
            if (ordinal == 2) {
                // Keeps only the flag worth 1 in anchorFlags and the low two bits of gravity while
                // adding 8. Example: gravity 7 becomes 3 | 8 = 11.
                target.verticalAnchor = 0;
                target.anchorFlags &= 1;
                target.gravity = target.gravity & 3 | 8;
                return;
            }
            if (ordinal == 3) {
                target.setVerticalAnchor(0);
                return;
            }
            if (ordinal != 4) {
                throw new IllegalArgumentException();
            }
            if (source.isVertical()) {
                target.setVerticalAnchor(0);
                return;
            }
        }
        target.setHorizontalAnchor(0);
    }

    /**
     * Converts value to pixels once, then picks a step from the ordinal. Ordinals 0 to 3 move
     * along one axis (-x, -y, +x, +y); 4 to 7 move along both (-x-y, +x-y, -x+y, +x+y). Other
     * ordinals leave the point as it is. Example: 10 px with ordinal 5 adds (10, -10).
     */
    public static void offsetByDirection(PointF point, DimensionConverter converter, PointF reference, Enum direction,
                                         float value) {
        float offset = converter.toPixels(value);
        float dx;
        float dy;
        switch (direction.ordinal()) {
            case 0:
                dx = -offset;
                dy = 0.0F;
                break;
            case 1:
                dx = 0.0F;
                dy = -offset;
                break;
            case 2:
                dx = offset;
                dy = 0.0F;
                break;
            case 3:
                dx = 0.0F;
                dy = offset;
                break;
            case 4:
                dx = -offset;
                dy = -offset;
                break;
            case 5:
                dx = offset;
                dy = -offset;
                break;
            case 6:
                dx = -offset;
                dy = offset;
                break;
            case 7:
                dx = offset;
                dy = offset;
                break;
            default:
                dx = 0.0F;
                dy = 0.0F;
                break;
        }
        point.x += dx;
        point.y += dy;
    }

    // ---------------------------------------------------------------------------------------
    // Empty dates. Time 0 is the "no date" value that isEmptyDate recognises, so each of these
    // returns a new instance at time 0 that the caller may change in place.
    // ---------------------------------------------------------------------------------------

    public static Date emptyDate() {
        return epochDate();
    }

    public static Date newEmptyDate() {
        return epochDate();
    }

    public static Date nullDate() {
        return epochDate();
    }

    public static Date createDate() {
        return epochDate();
    }

    public static Date defaultDate() {
        return epochDate();
    }

    public static Date newDate() {
        return epochDate();
    }

    /**
     * A new instance on every call, so comparing two results with == is always false.
     */
    public static Date minDate() {
        return epochDate();
    }

    public static Date defaultTime() {
        return epochDate();
    }

    public static Date defaultQueryTime() {
        return epochDate();
    }

    public static Date emptyValue() {
        return epochDate();
    }

    /**
     * currentDate, currentTime and nowDate give the full current instant, time of day included;
     * currentDate(int) gives a day boundary instead.
     */
    public static Date currentDate() {
        return now();
    }

    public static Date currentTime() {
        return now();
    }

    public static Date nowDate() {
        return now();
    }

    /**
     * Today's midnight in the zone GMT+timeZone hours, as dateOffsetHours gives it.
     */
    public static Date currentDate(int timeZone) {
        return dateOffsetHours(timeZone);
    }

    /**
     * Same as currentDate(int): the UTC day start minus offset hours.
     */
    public static Date dateFromOffset(int offset) {
        return dateOffsetHours(offset);
    }

    /**
     * isNull, isNullDate, isUnset and isDateEmpty are all the isEmptyDate test.
     */
    public static boolean isNull(Date date) {
        return isEmptyDate(date);
    }

    public static boolean isNullDate(Date date) {
        return isEmptyDate(date);
    }

    public static boolean isUnset(Date date) {
        return isEmptyDate(date);
    }

    public static boolean isDateEmpty(Date date) {
        return isEmptyDate(date);
    }

    /**
     * The inverse of isEmptyDate: non-null with a time other than 0.
     */
    public static boolean isSet(Date date) {
        return !isEmptyDate(date);
    }

    /**
     * Null, time 0 and the MAX_DATE sentinel are not valid dates.
     */
    public static boolean isInvalidDate(Date date) {
        return date == null || !isValidDate(date);
    }

    /**
     * clear, clearDate, reset, resetDate and pause all set the date to time 0 in place through
     * resetTime.
     */
    public static void clear(Date date) {
        resetTime(date);
    }

    public static void clearDate(Date date) {
        resetTime(date);
    }

    public static void reset(Date date) {
        resetTime(date);
    }

    public static void resetDate(Date date) {
        resetTime(date);
    }

    /**
     * Clears the time stamp of the last activity, which stops a running health check from
     * counting a timeout.
     */
    public static void pause(Date date) {
        resetTime(date);
    }

    public static void copyDate(Date target, Date source, boolean isEndOfDay) {
        setDateOrDefault(target, source, isEndOfDay);
    }

    public static void setTime(Date target, Date source, boolean isEndOfDay) {
        setDateOrDefault(target, source, isEndOfDay);
    }

    public static boolean isBetween(Date date, Date startDate, Date endDate) {
        return isDateInRange(date, startDate, endDate);
    }

    /**
     * Seconds since the date; NaN for an empty date.
     */
    public static double secondsSince(Date date) {
        return dateToSeconds(date);
    }

    /**
     * Returns seconds elapsed since the date, as dateToSeconds does, and parses nothing.
     */
    public static double parseDouble(Date date) {
        return dateToSeconds(date);
    }

    /**
     * True when the date gives no number of seconds, that is when it is empty.
     */
    public static boolean isNumeric(Date date) {
        return Double.isNaN(dateToSeconds(date));
    }

    /**
     * The date must not be null.
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * Shifts the instant by the region's hour offset (8 for Hong Kong, 7 for Vietnam). An empty
     * date gives null, as in addHours.
     */
    public static Date toRegionDate(Date date, int regionPadding) {
        return addHours(date, regionPadding);
    }

    /**
     * Rounded as in daysToMillis: days(0.5) is 43200000.
     */
    public static long days(double value) {
        return daysToMillis(value);
    }

    public static long months(double value) {
        return monthsToMillis(value);
    }

    /**
     * The zone GMT+hours (or GMT-hours) that the dates of the servers are written in.
     */
    private static TimeZone zoneOf(int hours) {
        // Example: 8 gives "GMT+8" and -5 gives "GMT-5". TimeZone.getTimeZone returns plain GMT
        // for an ID it cannot parse, so an out-of-range hour count becomes GMT without any error.
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d", hours < 0 ? "-" : "+",
                Math.abs(hours)));
    }

    /**
     * Formats in the zone GMT+timeZone hours. A null date or pattern gives null.
     */
    public static String formatDate(Date date, String pattern, int timeZone) {
        // Locale.US keeps ASCII digits and English month names whatever the device locale, and a
        // new format is built for each call.
        if (date == null || isNullOrEmpty(pattern)) {
            return null;
        }
        return createDateFormat(pattern, Locale.US, zoneOf(timeZone)).format(date);
    }

    /**
     * Reads the text in the zone GMT+timeZone hours. Empty or unparsable text gives the empty
     * date (time 0), never null.
     */
    public static Date parseDate(String text, String pattern, int timeZone) {
        // The text is trimmed before parsing. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over (month 13 reads as the first month of the next year).
        // parse(String) may also stop before the end of the text without failing.
        if (isNullOrEmpty(text) || isNullOrEmpty(pattern)) {
            return epochDate();
        }
        try {
            Date date = createDateFormat(pattern, Locale.US, zoneOf(timeZone)).parse(text.trim());
            return date != null ? date : epochDate();
        } catch (java.text.ParseException e) {
            return epochDate();
        }
    }

    public static Date parseDateTime(String text, String pattern, int timeZone) {
        return parseDate(text, pattern, timeZone);
    }

    // ---------------------------------------------------------------------------------------
    // Numbers from text. The MIN_VALUE of each type is the app's "no value", so the overloads
    // without a default give it for empty or unparsable text. With lenient set, surrounding
    // blanks and thousands separators are dropped first, so "1,000" reads as 1000.
    // ---------------------------------------------------------------------------------------

    private static String numberText(String text, boolean lenient) {
        // Trims the text, and with lenient removes every comma; text left empty gives null so
        // callers return their default. Example: " 1,000 " gives "1000" when lenient and "1,000"
        // otherwise, which the parsers then reject.
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (lenient) {
            text = text.replace(",", "");
        }
        return text.length() == 0 ? null : text;
    }

    public static int parseInt(String text) {
        return parseInt(text, Integer.MIN_VALUE, false);
    }

    public static int parseInt(String text, int defaultValue) {
        return parseInt(text, defaultValue, false);
    }

    /**
     * Falls back to defaultValue for null, blank and unparsable text, including values outside the
     * int range such as "3000000000". Integer.parseInt accepts a leading '+'.
     */
    public static int parseInt(String text, int defaultValue, boolean lenient) {
        String value = numberText(text, lenient);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue, false);
    }

    public static int parseIntOrDefault(String text, int defaultValue, boolean lenient) {
        return parseInt(text, defaultValue, lenient);
    }

    /**
     * Never null: unparsable text gives Integer.MIN_VALUE.
     */
    public static Integer parseInteger(String text) {
        return Integer.valueOf(parseInt(text, Integer.MIN_VALUE, false));
    }

    public static int toInt(String text) {
        return parseInt(text, Integer.MIN_VALUE, false);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue, false);
    }

    /**
     * Reads the bytes as ASCII decimal digits, as field ids are written on the wire.
     */
    public static int bytesToInt(byte[] bytes) {
        // Bytes outside ASCII decode to replacement characters, so the parse fails and
        // Integer.MIN_VALUE is returned; surrounding blanks are trimmed by parseInt.
        if (bytes == null || bytes.length == 0) {
            return Integer.MIN_VALUE;
        }
        return parseInt(new String(bytes, java.nio.charset.StandardCharsets.US_ASCII));
    }

    public static long parseLong(String text) {
        return parseLong(text, Long.MIN_VALUE, false);
    }

    public static long parseLong(String text, long defaultValue) {
        return parseLong(text, defaultValue, false);
    }

    /**
     * Same rules as parseInt, over the long range.
     */
    public static long parseLong(String text, long defaultValue, boolean lenient) {
        String value = numberText(text, lenient);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String text) {
        return parseLong(text, Long.MIN_VALUE, false);
    }

    public static short parseShort(String text) {
        return parseShort(text, Short.MIN_VALUE);
    }

    /**
     * Never lenient, so "1,000" gives defaultValue; so do values outside -32768 to 32767.
     */
    public static short parseShort(String text, short defaultValue) {
        String value = numberText(text, false);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Short.parseShort(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static short toShort(String text) {
        return parseShort(text, Short.MIN_VALUE);
    }

    public static double parseDouble(String text, double defaultValue) {
        return parseDouble(text, defaultValue, false);
    }

    /**
     * Text that is not a finite number, such as "NaN", also gives defaultValue.
     */
    public static double parseDouble(String text, double defaultValue, boolean lenient) {
        // Double.parseDouble also accepts exponents and a trailing d or f, so "1e3" gives 1000.0
        // and "2.5f" gives 2.5.
        String value = numberText(text, lenient);
        if (value == null) {
            return defaultValue;
        }
        try {
            double result = Double.parseDouble(value);
            return Double.isNaN(result) || Double.isInfinite(result) ? defaultValue : result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String text, double defaultValue) {
        return parseDouble(text, defaultValue, false);
    }

    /**
     * NaN stands for unreadable text.
     */
    public static double parseNumber(String text) {
        return parseDouble(text, Double.NaN, false);
    }

    public static boolean isNumeric(String text) {
        // Uses NaN as the default, so "NaN" and "Infinity" are not numeric while "1e3" is.
        return !Double.isNaN(parseDouble(text, Double.NaN, false));
    }

    /**
     * "1", "Y", "YES", "T" and "TRUE" read as true and "0", "N", "NO", "F" and "FALSE" as false,
     * in any case. Anything else gives defaultValue.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        // The text is trimmed and upper-cased with Locale.US, so " yes " reads as true whatever
        // the device locale.
        switch (text.trim().toUpperCase(Locale.US)) {
            case "1":
            case "Y":
            case "YES":
            case "T":
            case "TRUE":
                return true;
            case "0":
            case "N":
            case "NO":
            case "F":
            case "FALSE":
                return false;
            default:
                return defaultValue;
        }
    }

    /**
     * Null or unknown text gives false.
     */
    public static boolean parseBoolean(String text) {
        return parseBoolean(text, false);
    }

    public static boolean toBoolean(String text, boolean defaultValue) {
        return parseBoolean(text, defaultValue);
    }

    public static boolean toFlag(String text, boolean defaultValue) {
        return parseBoolean(text, defaultValue);
    }

    public static boolean isTrue(String text) {
        return parseBoolean(text, false);
    }

    /**
     * The constant with that name; a name that differs only in case also matches. Null when
     * nothing matches.
     */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name) {
        return parseEnum(type, name, null);
    }

    /**
     * Exact names are tried before case-insensitive ones, so when two constants differ only in
     * case the exact one wins. The name is trimmed; a null type or an empty name gives
     * defaultValue.
     */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue) {
        if (type == null || isNullOrEmpty(name)) {
            return defaultValue;
        }
        String trimmed = name.trim();
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(trimmed)) {
                return constant;
            }
        }
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(trimmed)) {
                return constant;
            }
        }
        return defaultValue;
    }

    public static <E extends Enum<E>> E toEnum(Class<E> type, String name) {
        return parseEnum(type, name, null);
    }

    /**
     * Accepts "#RRGGBB", "#AARRGGBB" and the same without '#'. Anything else gives defaultColor.
     */
    public static int parseColor(String text, int defaultColor) {
        // Adds the '#' that Color.parseColor requires. Colour names such as "red" become "#red",
        // are rejected, and give defaultColor.
        if (isBlank(text)) {
            return defaultColor;
        }
        String value = text.trim();
        if (value.charAt(0) != '#') {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, and empty text, collections, maps and arrays, and the empty date count as empty.
     * Any other object is not empty.
     */
    public static boolean isEmpty(Object value) {
        // Type tests run in order; a String is a CharSequence, so the length test handles it.
        // Arrays of any element type are measured through reflection.
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof java.util.Collection) {
            return ((java.util.Collection) value).isEmpty();
        }
        if (value instanceof java.util.Map) {
            return ((java.util.Map) value).isEmpty();
        }
        if (value instanceof Date) {
            return isEmptyDate((Date) value);
        }
        if (value.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(value) == 0;
        }
        return false;
    }

    /**
     * For collections and other objects; see isEmpty(Object).
     */
    public static boolean isNullOrEmpty(Object value) {
        // A String argument selects the String overload by its static type, so this one is reached
        // for collections, arrays and other objects.
        return isEmpty(value);
    }

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(String str) {
        // String.trim removes only characters up to U+0020, so text made of non-breaking spaces is
        // not blank.
        return str == null || str.trim().length() == 0;
    }

    public static String orDefault(String text, String defaultText) {
        // Only null and "" take the default; "  " is returned as it is.
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * Removes every occurrence of part. Null text stays null.
     */
    public static String removeAll(String text, String part) {
        if (text == null || isNullOrEmpty(part)) {
            return text;
        }
        // String.replace is literal, not a regular expression: removeAll("a.b.c", ".") gives
        // "abc".
        return text.replace(part, "");
    }

    /**
     * Takes no replacement text and no regular expression; same as removeAll.
     */
    public static String replaceAll(String text, String part) {
        return removeAll(text, part);
    }

    public static String strip(String text, String part) {
        return removeAll(text, part);
    }

    /**
     * Removes the prefix once: removePrefix("aab", "a") gives "ab".
     */
    public static String removePrefix(String text, String prefix) {
        if (text != null && !isNullOrEmpty(prefix) && text.startsWith(prefix)) {
            return text.substring(prefix.length());
        }
        return text;
    }

    /**
     * Null parts count as empty, so the result is never null.
     */
    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    /**
     * Ordinal comparison in which null sorts before any text.
     */
    public static int compare(String first, String second) {
        // Example: "B" sorts before "a", because compareTo compares UTF-16 code units.
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    public static int compareStrings(String first, String second) {
        return compare(first, second);
    }

    /**
     * Items are written with String.valueOf. A null or empty list gives "".
     */
    public static String join(String delimiter, java.util.Collection items) {
        // Example: delimiter ", " and the items [1, null] give "1, null". A null delimiter is
        // appended as the text "null".
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    sb.append(delimiter);
                }
                sb.append(String.valueOf(item));
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * UTF-8 form encoding. Null gives "".
     */
    public static String urlEncode(String text) {
        // Form encoding turns spaces into '+': "a b&c" gives "a+b%26c". UTF-8 is a charset every
        // Java platform must support, so the catch is not expected to run.
        if (text == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeUrl(String text) {
        return urlEncode(text);
    }

    /**
     * Decodes %XX escapes (UTF-8); wire values escape the separators this way. '+' is kept.
     */
    public static String unescape(String text) {
        return text == null ? null : Uri.decode(text);
    }

    /**
     * The text after the first separator, or null when there is none.
     */
    public static String extractField(String text, String separator) {
        if (text == null || isNullOrEmpty(separator)) {
            return null;
        }
        // Example: "k=v=w" with "=" gives "v=w", since the split happens at the first occurrence.
        int index = text.indexOf(separator);
        return index < 0 ? null : text.substring(index + separator.length());
    }

    /**
     * Unicode NFC form, so composed and decomposed forms of a character compare equal.
     */
    public static String normalize(String text) {
        return text == null ? null : java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
    }

    public static String normalizeText(String text) {
        return normalize(text);
    }

    public static String toSimplifiedChinese(String text) {
        // Converts with ConvertDictionary.INSTANCE in TO_SIMPLIFIED mode; the two converters below
        // take the dictionary as an argument.
        return ConvertDictionary.INSTANCE.convert(ConvertMode.TO_SIMPLIFIED, text);
    }

    public static String toSimplified(String text) {
        return toSimplifiedChinese(text);
    }

    public static String convert(ConvertDictionary dictionary, ConvertMode mode, String text) {
        return dictionary.convert(mode, text);
    }

    public static String convertScript(ConvertMode mode, ConvertDictionary dictionary, String text) {
        return dictionary.convert(mode, text);
    }

    public static String resolvePath(String filesPath) {
        return stockLookupPath(filesPath);
    }

    public static String requestName(MessageType messageType) {
        return orderTypeName(messageType);
    }

    // ---------------------------------------------------------------------------------------
    // Bytes. Text on the wire is UTF-8. Ranges are given as (offset, length).
    // ---------------------------------------------------------------------------------------

    public static String bytesToString(byte[] bytes) {
        // Malformed UTF-8 sequences become U+FFFD replacement characters rather than throwing.
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes, int offset) {
        // Reads from offset to the end. An offset outside the array makes the String constructor
        // throw IndexOutOfBoundsException.
        return bytes == null ? null : bytesToString(bytes, offset, bytes.length - offset);
    }

    public static String bytesToString(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, offset, length, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String bytesToStringRange(byte[] bytes, int offset, int length) {
        return bytesToString(bytes, offset, length);
    }

    public static String fromBytes(byte[] bytes, int offset, int length) {
        return bytesToString(bytes, offset, length);
    }

    public static String decode(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static String decodeFrom(byte[] bytes, int offset) {
        return bytesToString(bytes, offset);
    }

    /**
     * The bytes as Base64 text, for passing binary data such as cipher text as a string.
     */
    public static String toText(byte[] bytes) {
        // Uses Base64.DEFAULT, so the text contains line breaks; null or empty input gives null.
        return encodeBase64(bytes);
    }

    public static byte[] stringToBytes(String text) {
        // UTF-8, the inverse of bytesToString: "é" becomes two bytes.
        return text == null ? null : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return stringToBytes(text);
    }

    /**
     * -1 when the byte is not found.
     */
    public static int indexOf(byte[] bytes, byte value, int fromIndex) {
        if (bytes == null) {
            return -1;
        }
        // A negative fromIndex starts at 0, and a fromIndex past the end finds nothing.
        for (int i = Math.max(fromIndex, 0); i < bytes.length; i++) {
            if (bytes[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(byte[] bytes, byte value) {
        return indexOf(bytes, value, 0);
    }

    public static int firstIndexOf(byte[] bytes, byte value) {
        return indexOf(bytes, value, 0);
    }

    public static int indexOfFrom(byte[] bytes, byte value, int fromIndex) {
        return indexOf(bytes, value, fromIndex);
    }

    /**
     * Null for a null source, a length below 1 or a range that does not fit.
     */
    public static byte[] subArray(byte[] bytes, int offset, int length) {
        // Example: 5 bytes with offset 3 and length 3 need 6 > 5, so null. A result is always a
        // new array.
        if (bytes == null || length <= 0 || offset < 0 || offset + length > bytes.length) {
            return null;
        }
        byte[] result = new byte[length];
        System.arraycopy(bytes, offset, result, 0, length);
        return result;
    }

    public static byte[] subArrayFrom(byte[] bytes, int offset) {
        // An offset equal to the length gives length 0 and so null, not an empty array.
        return bytes == null ? null : subArray(bytes, offset, bytes.length - offset);
    }

    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        return subArray(bytes, offset, length);
    }

    /**
     * Unlike the float[] overload, the range is given as offset and length.
     */
    public static byte[] copyOfRange(byte[] bytes, int offset, int length) {
        return subArray(bytes, offset, length);
    }

    /**
     * Two hex digits per byte; odd-length text or a non-hex digit gives null.
     */
    public static byte[] hexToBytes(String hex) {
        // Digits may be upper or lower case: "0aFF" gives 0x0A and 0xFF, which is -1 as a byte.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            result[i] = (byte) (high << 4 | low);
        }
        return result;
    }

    /**
     * Upper-case hex digits, two per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xff turns a negative byte into 0 to 255, so -1 prints as "FF" rather than
            // "FFFFFFFF".
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // JSON
    // ---------------------------------------------------------------------------------------

    public static String getString(JSONObject jsonObject, String key) {
        // Unlike the JSONObject methods of the same name, getString and getInt never throw; a
        // missing key gives null or Integer.MIN_VALUE.
        return optStringValue(jsonObject, key);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        return optInt(jsonObject, key);
    }

    public static int getIntOrDefault(JSONObject jsonObject, String key, int defaultVal) {
        return optIntWithDefault(jsonObject, key, defaultVal);
    }

    public static boolean hasKey(JSONObject jsonObject, String key) {
        return hasJsonKey(jsonObject, key);
    }

    public static JSONArray getArray(JSONObject jsonObject, String key) {
        return optJsonArray(jsonObject, key);
    }

    public static boolean isValidJson(JSONObject jsonObject) {
        return isNonEmptyJson(jsonObject);
    }

    public static void put(JSONObject jsonObject, String key, String value) {
        putString(jsonObject, key, value);
    }

    public static void put(JSONObject jsonObject, String key, JSONArray jsonArray) {
        putJsonArray(jsonObject, key, jsonArray);
    }

    public static void putJson(JSONObject jsonObject, String key, String value) {
        putString(jsonObject, key, value);
    }

    public static void putValue(JSONObject jsonObject, String key, JSONArray jsonArray) {
        putJsonArray(jsonObject, key, jsonArray);
    }

    // ---------------------------------------------------------------------------------------
    // Lists
    // ---------------------------------------------------------------------------------------

    /**
     * Null for a null or empty list.
     */
    public static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T firstItem(List<T> list) {
        return first(list);
    }

    public static <T> T pickOne(List<T> list) {
        return first(list);
    }

    public static <T> T lastItem(List<T> list) {
        // Null for a null or empty list, as well as for a null last element.
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Same result as anyMatch.
     */
    public static boolean any(List list, core.functional.Predicate predicate) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The only matching item, or null when none matches. A second match throws
     * UnsupportedOperationException.
     */
    public static Object single(List list, core.functional.Predicate predicate) {
        Object result = null;
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (predicate.test(item)) {
                if (found) {
                    throw new UnsupportedOperationException("There is more than one element");
                }
                result = item;
                found = true;
            }
        }
        return result;
    }

    /**
     * Same result as mapList.
     */
    public static List map(List list, core.functional.Function function) {
        List result = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(function.apply(list.get(i)));
        }
        return result;
    }

    /**
     * addItem, addToList and registerView all add only when the list holds no equal item.
     */
    public static void addItem(List list, Object item) {
        addIfAbsent(list, item);
    }

    public static void addToList(List list, Object item) {
        addIfAbsent(list, item);
    }

    public static void registerView(List list, View view) {
        addIfAbsent(list, view);
    }

    // ---------------------------------------------------------------------------------------
    // Checks and casts
    // ---------------------------------------------------------------------------------------

    public static void checkNotNull(Object object, String message) {
        // Throws IllegalArgumentException, whereas requireNonNull below throws
        // NullPointerException; pick the one whose exception callers expect.
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNotNull(Object object, String message) {
        checkNotNull(object, message);
    }

    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void requireTrue(boolean expression, String message) {
        checkArgument(expression, message);
    }

    /**
     * cast, castAs, castOrNull, tryCast and findInstance all return null instead of throwing when
     * the type does not match.
     */
    public static Object cast(Object instance, Class type) {
        return safeCast(instance, type);
    }

    public static Object castAs(Object instance, Class type) {
        return safeCast(instance, type);
    }

    public static Object castOrNull(Object instance, Class type) {
        return safeCast(instance, type);
    }

    public static Object tryCast(Object instance, Class type) {
        return safeCast(instance, type);
    }

    public static Object findInstance(Object instance, Class type) {
        return safeCast(instance, type);
    }

    /**
     * castTo, requireType and requireInstance throw UnsupportedOperationException for null or for
     * another type.
     */
    public static Object castTo(Object instance, Class type) {
        return castInstance(instance, type);
    }

    public static Object requireType(Object instance, Class type) {
        return castInstance(instance, type);
    }

    public static Object requireInstance(Object instance, Class type) {
        return castInstance(instance, type);
    }

    public static Object requireInstance(Object instance, Class type, String message) {
        return castChecked(instance, type, message);
    }

    public static Object checkInstance(Object instance, Class type, String message) {
        return castChecked(instance, type, message);
    }

    /**
     * Like castChecked, but null passes through as null.
     */
    public static Object checkedCast(Object instance, Class type, String message) {
        return instance == null ? null : castChecked(instance, type, message);
    }

    /**
     * The service of that type from a ServiceProvider; null for anything else or a service of
     * another type.
     */
    public static <T> T getService(Object provider, Class<T> type) {
        // Example: a provider that returns a service of another class gives null rather than
        // throwing ClassCastException.
        if (!(provider instanceof ServiceProvider)) {
            return null;
        }
        return type.cast(safeCast(((ServiceProvider) provider).getService(type), type));
    }

    /**
     * Same extra rule as isFiniteDouble: ±MAX_VALUE counts as not finite.
     */
    public static boolean isFinite(double value) {
        return isFiniteDouble(value);
    }

    public static boolean isFinite(float value) {
        return isFiniteFloat(value);
    }

    public static void validate(double value) {
        checkRealNumber(value);
    }

    /**
     * Despite the name, this applies every isValidComparable rule: Integer.MAX_VALUE or time 0
     * also give false, and unknown types throw.
     */
    public static boolean isNotNull(Comparable value) {
        return isValidComparable(value);
    }

    public static long scale(double value, int factor) {
        return scaleToLong(value, factor);
    }

    // ---------------------------------------------------------------------------------------
    // Colours, geometry and views
    // ---------------------------------------------------------------------------------------

    public static int toAlpha(float opacity) {
        return alphaToInt(opacity);
    }

    /**
     * All four scale the colour's existing alpha rather than replacing it: opacity 1 keeps the
     * colour unchanged and 0 makes it fully transparent.
     */
    public static int applyAlpha(int color, float opacity) {
        return multiplyAlpha(color, opacity);
    }

    public static int applyOpacity(int color, float opacity) {
        return multiplyAlpha(color, opacity);
    }

    public static int colorWithOpacity(int color, float opacity) {
        return multiplyAlpha(color, opacity);
    }

    public static int withAlpha(int color, float opacity) {
        return multiplyAlpha(color, opacity);
    }

    public static int contrastColor(int color) {
        return contrastingTextColor(color);
    }

    public static float distanceToLine(float x, float y, float x1, float y1, float x2, float y2) {
        return pointToLineDistance(x, y, x1, y1, x2, y2);
    }

    public static float distanceToSegment(float x, float y, float x1, float y1, float x2, float y2) {
        return pointToSegmentDistance(x, y, x1, y1, x2, y2);
    }

    public static boolean isWithinRect(float x, float y, float left, float top, float right, float bottom) {
        return isPointInRect(x, y, left, top, right, bottom);
    }

    /**
     * hitTest, hitTestPoint and pointInView take coordinates local to the view, with exclusive
     * right and bottom edges.
     */
    public static boolean hitTest(View view, float x, float y) {
        return isInsideView(view, x, y);
    }

    public static boolean hitTestPoint(View view, float x, float y) {
        return isInsideView(view, x, y);
    }

    public static boolean pointInView(View view, float x, float y) {
        return isInsideView(view, x, y);
    }

    /**
     * Moves point from the coordinates of view "from" into those of view "to".
     */
    public static boolean translatePoint(View from, PointF point, View to) {
        return offsetPointBetweenViews(from, point, to);
    }

    /**
     * Sets rect to the bounds of view relative to the modifier's view.
     */
    public static boolean translateRect(View view, core.observable.Modifier modifier, RectF rect) {
        // Gives the same rectangle as computeRelativeBounds.
        View other = modifier.getView();
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int[] otherLocation = new int[2];
        other.getLocationInWindow(otherLocation);
        int left = viewLocation[0] - otherLocation[0];
        int top = viewLocation[1] - otherLocation[1];
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
        return true;
    }

    public static boolean hitTestRect(View view, core.observable.Modifier modifier, RectF rect) {
        return translateRect(view, modifier, rect);
    }

    /**
     * Sets rect to the bounds of view relative to the adorner layer when the layer is a view,
     * else to the view's own bounds.
     */
    public static void computeBounds(View view, AdornerLayer layer, RectF rect) {
        // Starts from the view's own bounds at (0, 0), then shifts them by the window offset
        // between view and layer when the layer is a View.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        if (layer instanceof View) {
            int[] viewLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            int[] layerLocation = new int[2];
            ((View) layer).getLocationInWindow(layerLocation);
            rect.offset(viewLocation[0] - layerLocation[0], viewLocation[1] - layerLocation[1]);
        }
    }

    /**
     * Whether (x, y), given in the coordinates of the adorner layer, lies inside the label.
     */
    public static boolean hitTestLabel(View label, float x, float y, AdornerLayer layer) {
        RectF bounds = new RectF();
        computeBounds(label, layer, bounds);
        // RectF.contains includes left and top but not right and bottom, and an empty rectangle
        // contains nothing.
        return bounds.contains(x, y);
    }

    /**
     * Moves a pixel coordinate by delta and keeps it within [0, size].
     */
    public static float offsetCoordinate(View annotation, float coordinate, float delta, int size) {
        // Example: coordinate 95, delta 10 and size 100 give 100, and a result of -3 gives 0.
        float result = coordinate + delta;
        if (result < 0.0F) {
            return 0.0F;
        }
        return result > size ? size : result;
    }

    /**
     * Anchors the label params to the edge of the axis: a left axis aligns right of the anchor, a
     * top axis below it, right and bottom axes at 0, and an auto axis by its orientation.
     */
    public static void alignToAxis(Axis axis, GravityLayoutParams params) {
        // Switches on the constant itself, so unlike applyAlignment it does not depend on enum
        // order. Right and any constant not listed reach setHorizontalAnchor(0), as does Auto for
        // a vertical axis.
        switch (axis.getLayoutPosition()) {
            case Left:
                params.horizontalAnchor = 0;
                params.anchorFlags &= 2;
                params.gravity = params.gravity & 0xC | 2;
                return;
            case Top:
                params.verticalAnchor = 0;
                params.anchorFlags &= 1;
                params.gravity = params.gravity & 3 | 8;
                return;
            case Bottom:
                params.setVerticalAnchor(0);
                return;
            case Auto:
                if (!axis.isVertical()) {
                    params.setVerticalAnchor(0);
                    return;
                }
                break;
            default:
                break;
        }
        params.setHorizontalAnchor(0);
    }

    /**
     * Moves point by offset (converted to pixels when a DimensionConverter is given) toward the
     * placement, read from its name: Left, Top, Right, Bottom or a corner such as TopLeft. Any
     * other placement leaves the point unchanged.
     */
    public static void applyAnchor(PointF point, Object converter, PointF reference, Enum placement,
                                   float offset) {
        // Without a DimensionConverter the offset is used as pixels. Example: TopLeft with 10 px
        // moves the point by (-10, -10) and Left by (-10, 0). A name such as Center matches no
        // rule and leaves the point unchanged.
        float pixels = converter instanceof DimensionConverter
                ? ((DimensionConverter) converter).toPixels(offset) : offset;
        if (placement == null) {
            return;
        }
        String name = placement.name();
        float dx = 0.0F;
        float dy = 0.0F;
        if (name.startsWith("Top")) {
            dy = -pixels;
        } else if (name.startsWith("Bottom")) {
            dy = pixels;
        }
        if (name.endsWith("Left")) {
            dx = -pixels;
        } else if (name.endsWith("Right")) {
            dx = pixels;
        }
        point.x += dx;
        point.y += dy;
    }

    /**
     * Gives the component the series' services once the series itself has a parent.
     */
    public static void attach(ChartSeriesBase series, ServiceHost component) {
        // Here hasParentServices on the series decides, while attachIfEnabled reads the hasParent
        // field of the series' services.
        if (series.hasParentServices() && component != null && !component.hasParentServices()) {
            component.setParentServices(series.services);
        }
    }

    public static void detach(ChartSeriesBase series, ServiceHost component) {
        if (series.hasParentServices() && component != null && component.hasParentServices()) {
            component.clearParentServices();
        }
    }

    /**
     * The cached resource when it has the type and the size asked for; otherwise the entry is
     * dropped and null returned.
     */
    public static <T> T getResource(RenderCache cache, CacheKey key, int width, int height, Class<T> type) {
        // Objects of the right type that are not Dimensioned are dropped too, since their size
        // cannot be checked.
        Object cached = safeCast(cache.getResource(key), type);
        if (cached instanceof Dimensioned && ((Dimensioned) cached).getWidth() == width
                && ((Dimensioned) cached).getHeight() == height) {
            return type.cast(cached);
        }
        cache.removeResource(key);
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Hit testing on render pass data. xCoords of the pass data is its yValues list, which
    // holds the x pixel of each drawn point; indexValues maps a drawn point to its data index.
    // ---------------------------------------------------------------------------------------

    public static void fillHitTestInfo(HitTestInfo info, float x, float y, float distance,
                                       BaseRenderPassData passData, int index) {
        // isEmpty is cleared whenever an index is given; -1 leaves info untouched.
        if (index != -1) {
            int pointIndex = passData.indexValues.get(index);
            info.point.set(x, y);
            info.distance = distance;
            info.pointIndex = pointIndex;
            info.nearestIndex = index;
            info.isEmpty = false;
        }
    }

    public static boolean isNearestHit(HitTestInfo info, BaseRenderPassData passData, float maxDistance) {
        // nearestIndex is checked against the list size first, so an unset -1 gives false instead
        // of reading outside the list.
        if (info.nearestIndex < 0 || info.nearestIndex >= passData.yValues.size) {
            return false;
        }
        return Math.abs(info.point.x - passData.yValues.get(info.nearestIndex)) < maxDistance;
    }

    /**
     * Whether the x of the point lies between the first and the last drawn point of a visible
     * series, widened to whole pixels.
     */
    public static boolean isPointInSeriesBounds(PointF point, RenderableSeries series, RenderPassData passData) {
        // A hidden series, pass data that is not BaseRenderPassData, or a series with no drawn
        // points gives false.
        if (!series.isVisible() || !(passData instanceof BaseRenderPassData)) {
            return false;
        }
        FloatList xs = ((BaseRenderPassData) passData).yValues;
        if (xs.size == 0) {
            return false;
        }
        float start = xs.get(0);
        float end = xs.get(xs.size - 1);
        // Ordering start and end lets the test work when x pixels decrease along the series.
        return start < end ? isWithinRounded(point.x, start, end) : isWithinRounded(point.x, end, start);
    }

    public static boolean hitTestNearest(PointF point, RenderableSeries series, RenderPassData passData) {
        return isPointInSeriesBounds(point, series, passData);
    }

    /**
     * The first point at or before x, starting from index; with skipNaN, points whose y is NaN
     * are passed over. -1 when there is none or fewer than 2 points.
     */
    public static int findLeftIndex(FloatList xs, FloatList ys, float x, int index, boolean skipNaN) {
        // index must lie within the list, else -1. Example: xs [1, 2, 3], x = 2, index 1: xs[1] is
        // not below 2, so index becomes 0, which is returned if ys[0] is a number.
        if (xs.size < 2 || index < 0 || index >= xs.size) {
            return -1;
        }
        if (!(xs.get(index) < x)) {
            index--;
        }
        if (index < 0) {
            return -1;
        }
        boolean isNaN = Float.isNaN(ys.get(index));
        if (skipNaN) {
            while (isNaN && index > 0) {
                index--;
                isNaN = Float.isNaN(ys.get(index));
            }
        }
        return isNaN ? -1 : index;
    }

    /**
     * The first point after x, starting from index, skipping NaN y values when asked.
     */
    public static int findRightIndex(FloatList xs, FloatList ys, float x, int index, boolean skipNaN) {
        // Example: xs [1, 2, 3], x = 2, index 1: xs[1] is not above 2, so index becomes 2; with
        // skipNaN and a NaN ys[2] at the last point, the result is -1.
        if (xs.size < 2 || index < 0 || index >= xs.size) {
            return -1;
        }
        if (!(xs.get(index) > x)) {
            index++;
        }
        if (index >= xs.size) {
            return -1;
        }
        boolean isNaN = Float.isNaN(ys.get(index));
        if (skipNaN) {
            while (isNaN && index < xs.size - 1) {
                index++;
                isNaN = Float.isNaN(ys.get(index));
            }
        }
        return isNaN ? -1 : index;
    }

    /**
     * Adds every multiple of delta in [min, max] whose divisibility by majorDelta matches whether
     * delta equals majorDelta, so the major pass gives the major ticks and the minor pass the
     * rest. delta must be > 0.
     */
    public static void fillTicks(DoubleList output, double min, double max, double delta, double majorDelta) {
        // Example: min 0.5, max 10 and delta 2 raise min to 2, so the candidates are 2, 4, 6, 8
        // and 10; the majorDelta test decides which of them are added.
        boolean isMajor = delta == majorDelta;
        if (!DoubleMath.isMultiple(min, delta)) {
            min = Math.ceil(min / delta) * delta;
        }
        int index = 0;
        for (double value = min; value <= max; value = index * delta + min) {
            if (DoubleMath.isMultiple(value, majorDelta) == isMajor) {
                output.add(value);
            }
            index++;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Files and device
    // ---------------------------------------------------------------------------------------

    /**
     * The whole file, or null when it is missing or cannot be read.
     */
    public static byte[] readFileBytes(String path) {
        // Only regular files are read; directories, missing paths and read errors give null. The
        // whole file is loaded into memory.
        if (isNullOrEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteRecursive(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // result reports only the top file, so a child that could not be deleted makes that final
        // delete fail.
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A directory is removed only when empty; a null or empty path gives false.
        return !isNullOrEmpty(path) && new File(path).delete();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "127.0.0.1".
     */
    public static String getIpAddress() {
        try {
            java.util.Enumeration<java.net.NetworkInterface> interfaces =
                    java.net.NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                java.net.NetworkInterface nif = interfaces.nextElement();
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (java.net.InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (java.net.SocketException e) {
            Log.w("StringUtils", "getIpAddress: " + e.getMessage());
        }
        return "127.0.0.1";
    }

    /**
     * The class keeps no state that needs setting up; the call only forces class loading.
     */
    public static void ensureInitialized() {
    }

    /**
     * Nothing to prepare: every helper here works on its arguments alone.
     */
    public static void prepare() {
    }
}
