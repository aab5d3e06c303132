/*
 * Turns raw quote, order and settings values into display strings for the UI by choosing number
 * patterns, abbreviations, date layouts and localized labels. Most numeric output goes through
 * formatPattern or formatWithDecimals into formatNumber, which builds a fresh DecimalFormat on the
 * shared separator symbols. formatAbbreviated and formatTenThousands first scale a value and pick
 * a unit suffix, then make that same call. Region flags are computed once when the class loads,
 * and many branches switch between a Vietnam layout and a default layout on them. Label methods
 * map enum ordinals or codes to string resource ids, resolve them through
 * StockHelper.getResString, and use a sentinel id, usually Integer.MIN_VALUE, to mean no label.
 */
package app.format;

import app.util.TextUtil;
import app.ui.StringRes;
import app.common.DataUtil;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.CashLedgerType;
import app.field.ClientApp;
import app.field.Country;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.ModuleType;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.QuoteDelayMode;
import app.field.QuoteType;
import app.field.QuoteView;
import app.field.ScreenMode;
import app.field.SettingsMenuItem;
import app.field.TradingPhase;
import app.model2.Market;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class ValueFormat {

    /**
     * When true, formatLabel shows the code for ordinal 111 even if the info bar code setting is
     * off, and left-pads a positive numeric code to five digits. The field is public and mutable
     * and is read on every call.
     */
    public static boolean zeroPad;
    /**
     * Read once by the static block for the region, and again on each call for platform, language,
     * layoutType, showInfoBarCode and, in getOrderPriceCode, the region itself.
     */
    public static final AppSettings settings = AppSettings.getInstance();
    /**
     * Supplies the localized name map used by formatLabel, the market lookup used by
     * getAuctionLabel and the time zone used by formatDate.
     */
    public static final SessionState dataStore = SessionState.getInstance();
    /**
     * A single symbol set shared by every DecimalFormat built in formatNumber. With the fixed
     * separators set below, output such as "1,234.50" does not depend on the device's default
     * locale.
     */
    public static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    /**
     * Defaults to Hong Kong, but the static block overwrites both flags from the region. They are
     * public and not final, so assigning them later changes the layout of every later formatting
     * call.
     */
    public static boolean isHongKong = true;
    public static boolean isVietnam = false;

    static {
        // The region is read only here, when the class loads. A region change in settings after
        // that does not update isHongKong or isVietnam, although getOrderPriceCode reads
        // settings.region directly on each call.
        Country r = settings.region;
        isHongKong = (r == Country.HK);
        isVietnam = (r == Country.VN);
        // Set explicitly so that the decimal and grouping characters stay '.' and ',' on any
        // locale.
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
    }

    /**
     * Returns "" for an empty pattern, a null value or NaN. Otherwise it rounds with rm and
     * applies the pattern. For example, 1234.567 with "#,##0.00" and HALF_UP gives "1,234.57", and
     * with showSign it gives "+1,234.57". The plus prefix is added only for values strictly above
     * zero, so zero and negative values keep their plain form.
     */
    public static String formatNumber(Number value, String format, boolean showSign, RoundingMode rm) {
        if(TextUtil.isEmpty(format))return "";
        String ret = null;
        // A null value is mapped to NaN so that null and NaN share the empty result below.
        double dVal = (value != null ? value.doubleValue() : Double.NaN);
        if(!Double.isNaN(dVal)) {
            Double dVal2 = dVal;
            // A new formatter is built for each call, so no pattern, prefix or rounding state
            // carries over from one call to the next.
            DecimalFormat f = new DecimalFormat();
            // The currency affects only patterns that contain a currency sign; plain digit
            // patterns ignore it.
            f.setCurrency(Currency.getInstance(Locale.US));
            f.setDecimalFormatSymbols(symbols);
            f.setRoundingMode(rm);
            String finalFormat = format;
            if(TextUtil.isEmpty(finalFormat)) finalFormat = "0.#";
            f.applyPattern(finalFormat);
            // The sign test uses the double copy, while the next line formats the original Number
            // object.
            if(showSign && dVal2 > 0) f.setPositivePrefix("+");
            // DecimalFormat can emit a negative zero, such as "-0.00" for -0.004 with "0.00". The
            // following replace strips that leading minus, so the result is "0.00".
            ret = f.format(value);
            // drop the sign of a negative value that rounds to zero
            ret = ret.replaceAll("^-(?=0(.0*)?$)", "");
        }
        return (ret != null ? ret : "");
    }

    // each field type selects its own pattern; invalid values give an empty string
    public static String formatValueAt(QuoteField field, Number value, int pos) {
        // A null value gives "" before any branch runs. pos is read only by the branches that call
        // buildDecimalPattern. formatValue passes Integer.MIN_VALUE, which means no fixed decimals
        // outside Vietnam.
        if(value == null)return "";
        String format;
        double dVal;
        long lVal;
        int iVal;
        String ret = null;
        // The switch is on the ordinal, so each branch is tied to the declaration order of the
        // QuoteField constants. Inserting or reordering constants moves fields into other branches
        // with no compile error.
        switch(field.ordinal()) {
            // Non-Vietnam values keep two to three decimals with grouping, so 1234.5 gives
            // "1,234.50". Vietnam keeps at most one decimal, giving "1,234.5".
            case 1:
            case 176:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.#" : "#,##0.00#";
                if(!Double.isNaN(dVal)) ret = formatWithPattern(dVal, format); else ret = "";
                break;
            // Zero and NaN give a blank. Outside Vietnam the pattern depends on magnitude through
            // pickDecimalPattern: 15000 gives "15000", 1234.567 gives "1234.57" and 5.1234 gives
            // "5.123", all without grouping.
            case 2:
            case 25:
            case 39:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 54:
            case 80:
            case 98:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) {
                    format = isVietnam ? "#,##0.###" : pickDecimalPattern(dVal);
                    ret = formatPattern(dVal, format, false);
                } else ret = "";
                break;
            // In Vietnam a zero is turned into NaN and so gives a blank. Elsewhere the result is
            // padded by padDecimalSuffix with 3. For example, "12.50" has three characters from
            // the point on, so two spaces are appended to line it up with three-decimal values
            // such as "12.505".
            case 3:
            case 10:
                dVal = value.doubleValue();
                // Vietnam shows a zero value as blank
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                format = (isVietnam ? "#,##0.###" : "#,##0.00#");
                if(!Double.isNaN(dVal)) ret = padDecimalSuffix(formatWithPattern(dVal, format), 3); else ret = "";
                break;
            // Zero and NaN give a blank. Outside Vietnam up to four decimals are shown without
            // grouping, so 0.12345 gives "0.1235".
            case 5:
            case 188:
            case 189:
                dVal = value.doubleValue();
                format = (isVietnam ? "#,##0.###" : "0.####");
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatPattern(dVal, format, false); else ret = "";
                break;
            // The pattern is chosen before the validity check, but because zero and NaN still give
            // a blank, the output matches the group above.
            case 6:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.###" : pickDecimalPattern(dVal);
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatPattern(dVal, format, false); else ret = "";
                break;
            // The value is truncated by longValue, and Long.MIN_VALUE is the missing-value
            // sentinel. A Double NaN converts to 0 under Java's rules, so it prints as "0" rather
            // than blank. For example, 1234567.9 gives "1,234,567".
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
            case 161:
            case 162:
            case 163:
            case 164:
                lVal = value.longValue();
                if(lVal != Long.MIN_VALUE) ret = formatPattern((double) lVal, "#,##0", false); else ret = "";
                break;
            // A missing NaN is shown as zero, not blank: "0.00" by default and "0" in Vietnam. For
            // example, 1234.567 gives "1,234.57".
            case 11:
            case 18:
            case 21:
            case 141:
            case 142:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0" : "#,##0.00";
                if(Double.isNaN(dVal)) dVal = 0;
                ret = formatPattern(dVal, format, false);
                break;
            // Double.MIN_VALUE is the smallest positive double, so this check does not catch NaN.
            // A NaN still comes back empty because formatNumber returns "" for it.
            case 14:
                dVal = value.doubleValue();
                if(dVal != Double.MIN_VALUE) ret = formatPattern(dVal, "#,##0.###", false); else ret = "";
                break;
            // Only counts of 1 or more are shown. Outside Vietnam there is no grouping, so 12345
            // gives "12345", while Vietnam gives "12,345".
            case 16:
                lVal = value.longValue();
                format = isVietnam ? "#,##0" : "0";
                if(lVal != Long.MIN_VALUE && lVal >= 1) ret = formatPattern((double) lVal, format, false); else ret = "";
                break;
            // Zero is shown as a literal "0" rather than blank. Other values are abbreviated on a
            // five-digit budget with grouping in every region, so 1234567 gives "1.235M".
            case 19:
                dVal = value.doubleValue();
                ret = dVal != 0 ? formatAbbreviated(dVal, 5, false, true) : "0";
                break;
            // This group shows a NaN as zero, using the same patterns as the earlier two-decimal
            // group.
            case 20:
            case 140:
            case 158:
            case 159:
                dVal = value.doubleValue();
                if(Double.isNaN(dVal)) dVal = 0;
                format = isVietnam ? "#,##0" : "#,##0.00";
                ret = formatPattern(dVal, format, false);
                break;
            // Always at least two and up to six decimals: 1.5 gives "1.50" and 0.1234567 gives
            // "0.123457". NaN is shown as "0.00".
            case 24:
                dVal = value.doubleValue();
                ret = formatPattern(Double.isNaN(dVal) ? 0.0 : dVal, "#,##0.00####", false);
                break;
            // Zero and NaN give a blank. Outside Vietnam exactly two decimals are shown without
            // grouping, so 3.14159 gives "3.14".
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 32:
            case 33:
            case 34:
            case 36:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.##" : "0.00";
                if(!Double.isNaN(dVal) && dVal != 0.0) ret = formatPattern(dVal, format, false); else ret = "";
                break;
            // The client platform decides the non-Vietnam precision. TCAPP shows up to four
            // decimals, and other platforms show a rounded integer, so 2.5 gives "3" under
            // HALF_UP.
            case 38:
                dVal = value.doubleValue();
                if(settings.platform == ClientApp.TCAPP) format = isVietnam ? "#,##0.##" : "0.####";
                else format = isVietnam ? "#,##0.##" : "0";
                if(!Double.isNaN(dVal) && dVal != 0.0) ret = formatPattern(dVal, format, false); else ret = "";
                break;
            // Vietnam blanks a zero. Other values are abbreviated on a five-digit budget, with
            // grouping only in Vietnam.
            case 42:
            case 43:
            case 133:
            case 134:
                dVal = value.doubleValue();
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                if(!Double.isNaN(dVal)) ret = formatAbbreviated(dVal, 5, false, isVietnam); else ret = "";
                break;
            // The same as the previous group but with a four-digit budget, so 1234567 gives
            // "1.23M".
            case 44:
                dVal = value.doubleValue();
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                if(!Double.isNaN(dVal)) ret = formatAbbreviated(dVal, 4, false, isVietnam); else ret = "";
                break;
            // Hong Kong turns a missing value into zero so a signed change column shows "0.00"
            // instead of a blank. The plus sign appears only for positive values.
            case 45:
                dVal = value.doubleValue();
                if(isHongKong && Double.isNaN(dVal)) dVal = 0;
                format = isVietnam ? "#,##0.###" : pickDecimalPattern(dVal);
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, format, true); else ret = "";
                break;
            // The same sign rule as above with two decimals outside Vietnam. A NaN in Hong Kong
            // shows as "0.00".
            case 46:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.##" : "0.00";
                if(isHongKong && Double.isNaN(dVal)) dVal = 0;
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, format, true); else ret = "";
                break;
            // A signed percentage with two decimals: 1.234 gives "+1.23%", and -0.004 gives
            // "0.00%" because the negative-zero minus is stripped.
            case 47:
            case 82:
                dVal = value.doubleValue();
                if(isHongKong && Double.isNaN(dVal)) dVal = 0;
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "0.00", true))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // Abbreviated on a five-digit budget with a plus sign for positive values, so 12345
            // gives "+12.35K" in regions other than Vietnam.
            case 52:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatAbbreviated(dVal, 5, true, isVietnam); else ret = "";
                break;
            // Rounded to an integer with HALF_UP and no sign or grouping, so 41.5 gives "42".
            case 56:
            case 62:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, "0", false); else ret = "";
                break;
            // A signed integer: 3.4 gives "+3", -3.6 gives "-4", and zero gives "0".
            case 57:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, "0", true); else ret = "";
                break;
            // Vietnam blanks zero and abbreviates on a six-digit budget: 1234567 becomes 1.234567
            // with suffix "M", keeps four decimals, and gives "1.2346M". Other regions show the
            // plain integer.
            case 58:
            case 120:
                lVal = value.longValue();
                if(isVietnam && lVal == 0) lVal = Long.MIN_VALUE;
                if(lVal == Long.MIN_VALUE) ret = "";
                else if(isVietnam) ret = formatCompact((double) lVal, 6);
                else ret = formatPattern(lVal, "0", false);
                break;
            // A signed integer from the long value; the Long.MIN_VALUE sentinel gives a blank.
            case 59:
                lVal = value.longValue();
                if(lVal != Long.MIN_VALUE) ret = formatPattern(lVal, "0", true); else ret = "";
                break;
            // A plain integer with no grouping, formatted with Locale.US so the digits are never
            // localized.
            case 60:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE) ret = String.format(Locale.US, "%d", Integer.valueOf(iVal)); else ret = "";
                break;
            case 61:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatWithPattern(dVal, "0.00"); else ret = "";
                break;
            // Decimals come from pos through buildDecimalPattern, and a plus sign is added for
            // positive values. With pos 2, 1.234 gives "+1.23". Hong Kong shows a missing value as
            // zero.
            case 63:
                dVal = value.doubleValue();
                format = buildDecimalPattern(pos);
                if(isHongKong && Double.isNaN(dVal)) dVal = 0;
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, format, true); else ret = "";
                break;
            // CEILING rounds toward positive infinity. With pos 2, 1.231 gives "+1.24" and -1.239
            // gives "-1.23". A NaN is shown as zero.
            case 64:
                dVal = value.doubleValue();
                format = buildDecimalPattern(pos);
                if(Double.isNaN(dVal)) dVal = 0;
                ret = formatNumber(dVal, format, true, RoundingMode.CEILING);
                break;
            // The sign picks a discount or premium label, and the amount is shown without its
            // sign. With pos 2, -0.5 gives the discount label followed by ": 0.50".
            case 65: {
                dVal = value.doubleValue();
                format = buildDecimalPattern(pos);
                if(isVietnam && Double.isNaN(dVal)) dVal = 0;
                String amount = formatPattern(Math.abs(dVal), format, false);
                ret = String.format(Locale.US, "%s: %s",
                        StockHelper.getResString(dVal < 0.0 ? StringRes.LBL_INFOBAR_DISCOUNT : StringRes.LBL_INFOBAR_PREMIUM),
                        amount);
                // Outside Vietnam a NaN still reaches this point and empties the label already
                // built. In Vietnam a NaN was turned into 0 earlier, so it shows the premium label
                // with a zero amount.
                if(Double.isNaN(dVal)) ret = "";
                break;
                }
            // An integer percentage such as "5%". Zero and the Integer.MIN_VALUE sentinel give a
            // blank.
            case 66:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE && iVal != 0) {
                    ret = new StringBuilder()
                        .append(formatWithDecimals(Double.valueOf(iVal), -1, 0, false, false, RoundingMode.HALF_UP))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // A NaN is abbreviated as zero, so it shows "0" rather than blank.
            case 67:
                dVal = value.doubleValue();
                if(Double.isNaN(dVal)) dVal = 0;
                ret = formatAbbreviated(dVal, 5, false, isVietnam);
                break;
            // Non-negative integers are shown plainly, and negatives give a blank.
            case 68:
            case 69:
            case 70:
            case 127:
            case 128:
            case 206:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE && iVal >= 0) ret = String.format(Locale.US, "%d", Integer.valueOf(iVal)); else ret = "";
                break;
            // Zero and NaN give a blank. Vietnam shows up to three decimals and other regions up
            // to four, both without grouping.
            case 71:
                dVal = value.doubleValue();
                format = isVietnam ? "0.###" : "0.####";
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatPattern(dVal, format, false); else ret = "";
                break;
            // Fixed decimals with grouping: three by default and two in Vietnam, so 1234.5 gives
            // "1,234.500" or "1,234.50".
            case 72:
            case 75:
            case 77:
            case 78:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, isVietnam ? "#,##0.00" : "#,##0.000", false); else ret = "";
                break;
            // Outside Vietnam, values above 1000 drop to one decimal, so 1234.56 gives "1234.6".
            // Smaller values use pickDecimalPattern, so 12.3456 gives "12.346".
            case 73:
            case 74:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) {
                    if(isVietnam) format = "#,##0.0";
                    else if(dVal > 1000.0) format = "0.0";
                    else format = pickDecimalPattern(dVal);
                    ret = formatWithPattern(dVal, format);
                } else ret = "";
                break;
            // A ratio with an "x" suffix, such as 12.5 giving "12.500x". In Vietnam, FormatPE gets
            // no suffix and a zero gives a blank.
            case 76:
            case 86:
                dVal = value.doubleValue();
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                if(!Double.isNaN(dVal)) {
                    format = isVietnam ? "#,##0.00" : "#,##0.000";
                    String suffix = (isVietnam && field == QuoteField.FormatPE) ? "" : "x";
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, format, false))
                        .append(suffix)
                        .toString();
                } else ret = "";
                break;
            // A percentage with three decimals, or two in Vietnam, where a zero gives a blank. For
            // example, 1.5 gives "1.500%".
            case 79:
            case 84:
            case 89:
                dVal = value.doubleValue();
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                format = isVietnam ? "0.00" : "0.000";
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, format, false))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // Like the earlier group, but values above 1000 keep up to three optional decimals, so
            // 1234.5 gives "1234.5".
            case 83:
            case 126:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) {
                    if(isVietnam) format = "#,##0.####";
                    else if(dVal > 1000.0) format = "0.###";
                    else format = pickDecimalPattern(dVal);
                    ret = formatWithPattern(dVal, format);
                } else ret = "";
                break;
            // A signed percentage, so 0.25 gives "+0.250%" outside Vietnam.
            case 85:
                dVal = value.doubleValue();
                format = isVietnam ? "0.00" : "0.000";
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, format, true))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // The sign picks the suffix and the number is shown without its sign: -3.456 gives
            // "3.46% OTM", 2 gives "2% ITM", and zero gives "0%".
            case 87:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) {
                    String suffix = "%";
                    if(dVal < 0) suffix = "% OTM";
                    else if(dVal > 0) suffix = "% ITM";
                    ret = formatPattern(Math.abs(dVal), "0.##", false).concat(suffix);
                } else ret = "";
                break;
            // Decimals come from pos, with a plus sign for positive values. Unlike the earlier
            // pos-based branches, NaN is never replaced by zero here.
            case 88:
                dVal = value.doubleValue();
                format = buildDecimalPattern(pos);
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, format, true); else ret = "";
                break;
            // Vietnam blanks zero, and values are abbreviated on a four-digit budget.
            case 90:
            case 122:
            case 123:
                dVal = value.doubleValue();
                if(isVietnam && dVal == 0) dVal = Double.NaN;
                if(!Double.isNaN(dVal)) ret = formatAbbreviated(dVal, 4, false, isVietnam); else ret = "";
                break;
            // Only positive values are shown, with up to four decimals, so 2.125 gives "2.125".
            case 92:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal > 0) ret = String.format(Locale.US, "%s", formatWithPattern(Double.valueOf(dVal), "#.####")); else ret = "";
                break;
            // Only positive values are shown, with a "1/" prefix, so 2.5 gives "1/2.5".
            case 93:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal > 0) ret = String.format(Locale.US, "1/%s", formatWithPattern(Double.valueOf(dVal), "#.##")); else ret = "";
                break;
            case 94:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal > 0) ret = String.format(Locale.US, "%s", formatWithPattern(Double.valueOf(dVal), "#.#")); else ret = "";
                break;
            // The long value is abbreviated on a four-digit budget, and Vietnam blanks a zero.
            case 105:
                lVal = value.longValue();
                if(isVietnam && lVal == 0) lVal = Long.MIN_VALUE;
                if(lVal != Long.MIN_VALUE) ret = formatAbbreviated((double) lVal, 4, false, isVietnam); else ret = "";
                break;
            // Scaled through formatTenThousands, so 12345 gives "123H". Vietnam blanks a zero.
            case 106:
                iVal = value.intValue();
                if(isVietnam && iVal == 0) iVal = Integer.MIN_VALUE;
                if(iVal != Integer.MIN_VALUE) ret = formatTenThousands(iVal, false); else ret = "";
                break;
            case 107:
                lVal = value.longValue();
                if(isVietnam && lVal == 0) lVal = Long.MIN_VALUE;
                if(lVal != Long.MIN_VALUE) ret = formatAbbreviated((double) lVal, 5, false, isVietnam); else ret = "";
                break;
            // A positive count of seconds with a leading minus, so 5 gives "-5s". Zero and
            // negative values give a blank.
            case 108:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE && iVal >= 1) ret = String.format(Locale.US, "-%ds", Integer.valueOf(iVal)); else ret = "";
                break;
            // The same as above with a plus sign, so 5 gives "+5s".
            case 109:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE && iVal >= 1) ret = String.format(Locale.US, "+%ds", Integer.valueOf(iVal)); else ret = "";
                break;
            // Zero-padded to at least four digits: 7 gives "0007", and 12345 keeps all five
            // digits.
            case 110:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE && iVal >= 1) ret = String.format(Locale.US, "%04d", Integer.valueOf(iVal)); else ret = "";
                break;
            // Zero and NaN give a blank. Other values are abbreviated on a four-digit budget with
            // a plus sign and grouping in every region.
            case 114:
            case 115:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatAbbreviated(dVal, 4, true, true); else ret = "";
                break;
            // Three fixed decimals with an "x" suffix and no grouping, so 2 gives "2.000x".
            case 116:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "0.000", false))
                        .append("x")
                        .toString();
                } else ret = "";
                break;
            case 117:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, "0.00", true); else ret = "";
                break;
            // DOWN truncates toward zero instead of rounding: with pos 2, 1.239 gives "1.23". Zero
            // gives a blank.
            case 119:
                dVal = value.doubleValue();
                format = buildDecimalPattern(pos);
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatNumber(dVal, format, false, RoundingMode.DOWN); else ret = "";
                break;
            case 121:
            case 137:
            case 138:
            case 139:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatAbbreviated(dVal, 5, false, isVietnam); else ret = "";
                break;
            case 124:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "#,##0.000", false))
                        .append("x")
                        .toString();
                } else ret = "";
                break;
            // The value is treated as a fraction and multiplied by 100 before rounding, so 0.256
            // gives "26%".
            case 125:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) dVal *= 100.0;
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "0", false))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // Compact form on a four-digit budget with grouping, so 12345 gives "12.3K". Zero
            // gives a blank.
            case 129:
            case 130:
            case 131:
            case 132:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatCompact(dVal, 4); else ret = "";
                break;
            // Compact form on a five-digit budget, so 12345 gives "12.35K".
            case 135:
            case 136:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatCompact(dVal, 5); else ret = "";
                break;
            // The Number is passed as is. A NaN gives "" through formatNumber, while zero is still
            // shown.
            case 143:
                ret = formatPattern(value, isVietnam ? "#,##0" : "#,##0.00", true);
                break;
            // There is no zero check, and a NaN gives "" through formatAbbreviated.
            case 144:
                ret = formatAbbreviated(value.doubleValue(), 5, true, true);
                break;
            case 160:
                lVal = value.longValue();
                if(lVal != Long.MIN_VALUE && lVal != 0) ret = formatPattern(lVal, "#,##0", false); else ret = "";
                break;
            case 165:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatPattern(dVal, "0.00", false); else ret = "";
                break;
            // A percentage with up to two optional decimals, so 12.5 gives "12.5%" and 12 gives
            // "12%".
            case 166:
            case 167:
            case 168:
            case 205:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "0.##", false))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            // A percentage with exactly two decimals, so 12.5 gives "12.50%".
            case 169:
            case 170:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) {
                    ret = new StringBuilder()
                        .append(formatPattern(dVal, "0.00", false))
                        .append("%")
                        .toString();
                } else ret = "";
                break;
            case 171:
            case 172:
            case 173:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.###" : "#,##0.00#";
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatWithPattern(dVal, format); else ret = "";
                break;
            // Hong Kong shows a missing value as "0.00", and other regions leave it blank.
            case 174:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.#" : "#,##0.00#";
                if(isHongKong && Double.isNaN(dVal)) dVal = 0;
                if(!Double.isNaN(dVal)) ret = formatWithPattern(dVal, format); else ret = "";
                break;
            case 175:
                dVal = value.doubleValue();
                format = isVietnam ? "#,##0.#" : "#,##0.00#";
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatWithPattern(dVal, format); else ret = "";
                break;
            // Up to eight optional decimals with grouping, for values that need high precision.
            case 177:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal)) ret = formatWithPattern(dVal, "#,##0.########"); else ret = "";
                break;
            // A grouped integer, and the Integer.MIN_VALUE sentinel gives a blank.
            case 192:
                iVal = value.intValue();
                if(iVal != Integer.MIN_VALUE) ret = formatPattern((double) iVal, "#,##0", false); else ret = "";
                break;
            // A positive value is divided by 60 with whole-number division, so 125 gives "2" plus
            // the minutes label. Zero gives the never label, and a negative value or the sentinel
            // gives the infinity label.
            case 204:
                lVal = value.longValue();
                if(lVal != Long.MIN_VALUE && lVal >= 0) {
                    if(lVal != 0) {
                        long minutes = (long) Math.floor(lVal / 60L);
                        ret = String.format(Locale.US, "%d %s", Long.valueOf(minutes), StockHelper.getResString(StringRes.LBL_MINUTES));
                    } else ret = StockHelper.getResString(StringRes.LBL_NEVER);
                } else ret = StockHelper.getResString(StringRes.LBL_INFINITY);
                break;
            // Abbreviated on a five-digit budget without grouping or sign, and zero gives a blank.
            case 207:
                dVal = value.doubleValue();
                if(!Double.isNaN(dVal) && dVal != 0) ret = formatAbbreviated(dVal, 5, false, false); else ret = "";
                break;
            // Unmapped ordinals fall back to three decimals, so 1.5 gives "1.500". String.format
            // prints "NaN" for NaN rather than a blank.
            default:
                ret = String.format(Locale.US, "%.3f", Double.valueOf(value.doubleValue()));
                break;
        }
        return ret != null ? ret : "";
    }

    /**
     * The value must not be null. Bid and Ask show a label and an abbreviated price only for
     * positive values, such as "label > 12.35K". Balance shows its label only when the value is
     * zero. Every other case gives "".
     */
    public static String formatBidAskLabel(QuoteType type, Number value) {
        double dVal = value.doubleValue();
        if(!Double.isNaN(dVal)) {
            if(type != QuoteType.Bid && type != QuoteType.Ask) {
                if(type == QuoteType.Balance && dVal == 0.0)
                    return StockHelper.getResString(StringRes.LBL_BALANCE);
            } else if(dVal > 0.0) {
                String label = StockHelper.getResString(type == QuoteType.Bid ? StringRes.LBL_BID : StringRes.LBL_ASK);
                String price = formatAbbreviated(value.doubleValue(), 5, false, true);
                return String.format(Locale.US, "%s > %s", label, price);
            }
        }
        return "";
    }

    public static String formatLabel(QuoteField field, String value) {
        String ret = value;
        // Symbol normalization for ordinals 111 and 112 always uses realtime mode.
        QuoteDelayMode mode = QuoteDelayMode.Realtime;
        switch(field.ordinal()) {
            // The first three letters are taken in upper case, so "january" gives "JAN". For
            // Chinese languages the month becomes its two-digit number and a fixed character is
            // appended. A value shorter than three characters gives "".
            case 190: { // month name
                Language lang = settings.language;
                // The language is read from settings on each call, so a language change takes
                // effect at once.
                boolean isChinese = (lang == Language.SimplifiedChinese || lang == Language.TraditionalChinese);
                if(!TextUtil.isEmpty(value) && value.length() >= 3) {
                    ret = value.substring(0, 3).toUpperCase(Locale.US);
                    if(isChinese) {
                        switch(ret) {
                            case "JAN": ret = "01"; break;
                            case "FEB": ret = "02"; break;
                            case "MAR": ret = "03"; break;
                            case "APR": ret = "04"; break;
                            case "MAY": ret = "05"; break;
                            case "JUN": ret = "06"; break;
                            case "JUL": ret = "07"; break;
                            case "AUG": ret = "08"; break;
                            case "SEP": ret = "09"; break;
                            case "OCT": ret = "10"; break;
                            case "NOV": ret = "11"; break;
                            case "DEC": ret = "12"; break;
                            default: break;
                        }
                    }
                } else {
                    ret = "";
                }
                if(isChinese && !TextUtil.isEmpty(ret))
                    ret = String.format(Locale.US, "%s\u6708", ret);
                break;
                }
            case 191: { // English name of the code
                // The lookup holds the map's monitor, so it is consistent with other code that
                // locks the same map. A code with no entry, or an empty English text, gives "".
                SessionState store = dataStore;
                String name = null;
                if(!TextUtil.isEmpty(value)) {
                    synchronized (store.localizedNames) {
                        if(store.localizedNames.containsKey(value))
                            name = ((LocalizedStrings) store.localizedNames.get(value)).getOrFallback(Language.English, Language.None);
                    }
                }
                ret = TextUtil.isEmpty(name) ? "" : name;
                break;
                }
            // Known codes map to their own labels, and any other non-empty code falls back to the
            // generic all label.
            case 193: {
                if(!TextUtil.isEmpty(value)) {
                    int strRid;
                    switch(value) {
                        case "OCT": strRid = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER; break;
                        case "ORS": strRid = StringRes.LBL_LINKUP_RIGHT_SUB; break;
                        case "OST": strRid = StringRes.LBL_LINKUP_STOCK_TRANSFER; break;
                        case "OCIA": strRid = StringRes.LBL_LINKUP_ONLINE_CIA; break;
                        default: strRid = StringRes.LBL_ALL; break;
                    }
                    ret = strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
                } else {
                    ret = "";
                }
                break;
                }
            case 111: {
                // The code is hidden unless zero padding or the info bar code setting is on.
                if(!zeroPad && !settings.showInfoBarCode) {
                    ret = null;
                    break;
                }
                String code = StockHelper.normalizeSymbol(value, mode);
                if(zeroPad) {
                    // Only a positive integer code is padded: "5" gives "00005", while a
                    // non-numeric code is left as normalized. If normalization yields empty, the
                    // raw value is kept.
                    int temp = DataUtil.parseInt(code, Integer.MIN_VALUE);
                    if(temp != Integer.MIN_VALUE && temp > 0)
                        code = String.format(Locale.US, "%05d", Integer.valueOf(temp));
                }
                if(!TextUtil.isEmpty(code)) ret = code;
                break;
                }
            case 112:
                // The normalized symbol is returned only when StockHelper accepts it as a stock;
                // otherwise the result is "".
                ret = StockHelper.normalizeSymbol(value, mode);
                if(!StockHelper.isValidStock(ret)) ret = null;
                break;
            case 113: {
                // The futures check uses the raw value, while the match below uses the code
                // formatted with forced realtime mode. A futures code gets a leading "*" in front
                // of its label.
                boolean isFutures = StockHelper.isFuturesCode(value);
                String code = StockHelper.formatSymbol(value, Exchange.None, QuoteDelayMode.ForceRT);
                int indexCode;
                switch(code) {
                    case "NBSZDQBAL":
                    case "CCOG-SZDQBAL": indexCode = StringRes.LBL_SZSE_NB; break;
                    case "MAIN.HKG":
                    case "WRT.HKG": indexCode = StringRes.LBL_TOVER_WNT; break;
                    case "NBDQBAL":
                    case "CCOG-NBDQBAL": indexCode = StringRes.LBL_SSE_NB; break;
                    case ".SQUOTA.HS": indexCode = StringRes.LBL_SSE_SB; break;
                    case ".SQUOTA.HZ": indexCode = StringRes.LBL_SZSE_SB; break;
                    case ".HSI": indexCode = StringRes.LBL_IDX_HSI; break;
                    case ".HSTECH": indexCode = StringRes.LBL_IDX_HSTECH; break;
                    case ".HSCC": indexCode = StringRes.LBL_IDX_HSCCI; break;
                    case ".HSCE": indexCode = StringRes.LBL_IDX_CEI; break;
                    case "DIA.N": indexCode = StringRes.LBL_IDX_DIA; break;
                    case "HSIc1": indexCode = StringRes.LBL_IDX_HSIF_SPOT; break;
                    case "SPY.N": indexCode = StringRes.LBL_IDX_SPY; break;
                    case ".SZS100": indexCode = StringRes.LBL_IDX_SZS100; break;
                    case ".CHINEXTP": indexCode = StringRes.LBL_IDX_CHINEXTP; break;
                    case ".SZSC1": indexCode = StringRes.LBL_IDX_SZSC1; break;
                    case "HCEIc1": indexCode = StringRes.LBL_IDX_CEIF_SPOT; break;
                    default: indexCode = Integer.MIN_VALUE; break;
                }
                String prefix = isFutures ? "*" : "";
                if(indexCode != Integer.MIN_VALUE)
                    ret = String.format(Locale.US, "%s%s", prefix, StockHelper.getResString(indexCode));
                else ret = null;
                break;
                }
            default:
                ret = null;
                break;
        }
        return ret != null ? ret : "";
    }

    /**
     * Shows a number of at most five digits. Values from 10000 are divided by 100 and get an "H"
     * suffix, and from 100000 the result is capped at "999H".
     */
    public static String formatTenThousands(double value, boolean showSign) {
        String ret = null;
        if(!Double.isNaN(value)) {
            if(Math.abs(value) >= 100000) {
                return "999H";
            }
            // values from 10000 are shown in hundreds with an "H" suffix
            String smPrefix = "";
            if(Math.abs(value) >= 10000) {
                value /= 100.0;
                smPrefix = "H";
            }
            StringBuilder sbuf = new StringBuilder();
            // The pattern "0" rounds HALF_UP to an integer. For example, 12345 becomes 123.45 and
            // gives "123H", and 9999 gives "9999". 99999 becomes 999.99, which rounds to "1000H".
            sbuf.append(formatWithDecimals(value, 0, 0, showSign, false, RoundingMode.HALF_UP));
            sbuf.append(smPrefix);
            ret = sbuf.toString();
        }
        return ret != null ? ret : "";
    }

    /**
     * Fits a number into about digit characters by scaling it to a unit suffix and shrinking the
     * decimal budget. For example, with digit 5, 1234567 becomes 1.234567 with "M" and gives
     * "1.235M", 12345 gives "12.35K", and 950 gives "950". NaN gives "".
     */
    public static String formatAbbreviated(double value, int digit, boolean showPlus, boolean showComma) {
        String ret = null;
        if(!Double.isNaN(value)) {
            // The budget starts at digit minus one, so one place is kept for the leading integer
            // digit.
            int intShow = digit - 1;
            boolean isNegative = false;
            if(value < 0) isNegative = true;
            value = Math.abs(value); // scale the magnitude; the sign is restored below
            String smPrefix = "";
            // The Q and T suffixes are used only in Vietnam. In other regions, values from 1e12
            // stay in billions, so 2e12 gives "2000B".
            if(isVietnam && value >= 1e15) {
                value /= 1e15;
                smPrefix = "Q";
            } else if(isVietnam && value >= 1e12) {
                value /= 1e12;
                smPrefix = "T";
            }
            else if(value >= 1e9) {
                value /= 1e9;
                smPrefix = "B";
            }
            else if(value >= 1e6) {
                value /= 1e6;
                smPrefix = "M";
            }
            else if(value >= 10000 && digit < 6) {
                value /= 1000;
                smPrefix = "K";
            }
            // Handle decimal places
            if(value >= 100)intShow -= 2;
            else if(value >= 10)--intShow;
            if(smPrefix.length() > 0) --intShow; // one digit less for the unit suffix
            if(isNegative)value = -value;
            StringBuilder sbuf = new StringBuilder();
            // The budget becomes the count of optional decimals. When it falls to zero or below,
            // no decimals are shown, so with digit 4, 123.4M gives "123M".
            sbuf.append(formatWithDecimals(value, 0, intShow, showPlus, showComma, RoundingMode.HALF_UP));
            sbuf.append(smPrefix);
            ret = sbuf.toString();
        }
        return ret != null ? ret : "";
      }

    /**
     * The value must not be null. It is abbreviated with grouping and no plus sign.
     */
    public static String formatCompact(Number value, int digit) {
        return formatAbbreviated(value.doubleValue(), digit, false, true);
    }

    public static String formatWithPattern(Number value, String pattern) {
        return formatPattern(value, pattern, false);
    }

    public static String formatPattern(Number value, String pattern, boolean showPlus) {
        return formatNumber(value, pattern, showPlus, RoundingMode.HALF_UP);
    }

    /**
     * Only large positive values reduce the decimals, so negative values always get "0.00#". For
     * example, -15000 gives "-15000.00".
     */
    public static String pickDecimalPattern(double value) {
        if(Double.isNaN(value)) return "0.00#";
        if(value >= 10000.0) return "0";
        if(value >= 1000.0) return "0.0#";
        return "0.00#";
    }

    /**
     * Passes the Integer.MIN_VALUE sentinel as pos, so pos-based fields get no fixed decimals
     * outside Vietnam.
     */
    public static String formatValue(QuoteField field, Number value) {
        return formatValueAt(field, value, Integer.MIN_VALUE);
    }

    public static String getAuctionLabel(short value) {
        // The same short is used both to look up the market and to choose the rule. An unknown
        // market counts as closed.
        Market stkInfo = dataStore.getStockByShort(value);
        TradingPhase mktStatus = (stkInfo != null ? stkInfo.mktStatus : TradingPhase.Close);
        String sAuction = null;
        switch(value) {
            // For code 1, the ATO and continuous phases show "ATO", and the ATC, PT and closed
            // phases show "ATC".
            case 1: {
                if(mktStatus == TradingPhase.ATO || mktStatus == TradingPhase.Cont)
                    sAuction = "ATO";
                else if(mktStatus == TradingPhase.ATC || mktStatus == TradingPhase.PT || mktStatus == TradingPhase.Close)
                    sAuction = "ATC";
                }
                break;
            case 2: {
                if(mktStatus == TradingPhase.ATC || mktStatus == TradingPhase.PT || mktStatus == TradingPhase.Close)
                    sAuction = "ATC";
                }
                break;
            // Code 4 shows a label only during the ATO or ATC phase itself. Any other code gives
            // "".
            case 4: {
                if(mktStatus == TradingPhase.ATO) sAuction = "ATO";
                else if(mktStatus == TradingPhase.ATC)
                    sAuction = "ATC";
                break;
                }
        }
        return sAuction != null ? sAuction : "";
    }

    /**
     * Each field ordinal picks a date pattern, and the default is "dd/MM/yyyy". The time zone is
     * read from session state on every call.
     */
    public static String formatDate(QuoteField field, Date value) {
        String ret = null;
        String format;
        switch(field.ordinal()) {
            case 22:
            case 197:
            case 198:
            case 199: {
                format = "dd/MM/yyyy HH:mm:ss";
                break;
                }
            case 23:
            case 101: {
                format = "yyyy/MM/dd";
                break;
                }
            case 31:
            case 35:
            case 37:
                format = "(dd/MM/yyyy)";
                break;
            case 55:
                format = isVietnam ? "dd/MM/yyyy" : "dd/MM";
                break;
            case 202:
                format = "dd/MM";
                break;
            case 118:
            case 200:
                format = "dd/MM/yyyy HH:mm";
                break;
            case 100:
            case 195:
            case 196: {
                format = "HH:mm:ss";
                break;
            }
            case 102: {
               format = "HH:mm   dd/MM/yyyy";
                break;
                }
            case 194:
                format = "HH:mm";
                break;
            case 201: {
                format = "MM/dd";
                break;
                }
            case 203: format = "yyyy-MM"; break;
            default:
                format = "dd/MM/yyyy";
                break;
        }
        ret = DataUtil.formatDate(value, format, dataStore.timeZone);
        return ret != null ? ret : "";
    }

    /**
     * Ids 1 to 4 map to fixed names. Any other id returns the given text, which may be null.
     */
    public static String getExchangeName(short id, String text) {
        String ret = null;
        switch(id) {
        case 1: ret = "HOSE"; break;
        case 2: ret = "HNX"; break;
        case 3: ret = "UPCOM"; break;
        case 4: ret = "FUTURES"; break;
        }
        return (ret != null ? ret : text);
    }

    /**
     * Maps the language ordinal to a resource, so reordering the Language constants changes the
     * labels. An unmapped ordinal gives "".
     */
    public static String getLanguageLabel(Language lang) {
        int strRid = Integer.MIN_VALUE;
        switch(lang.ordinal()) {
            case 0: strRid = StringRes.LANG_ENGLISH; break;
            case 1: strRid = StringRes.LANG_T_CHINESE; break;
            case 2: strRid = StringRes.LANG_S_CHINESE; break;
            case 3: strRid = StringRes.LANG_THAI; break;
            case 4: strRid = StringRes.LANG_VIETNAMESE; break;
            case 5: strRid = StringRes.LANG_BAHASA; break;
            case 6: strRid = StringRes.LANG_JAPANESE; break;
            case 7: strRid = StringRes.LANG_KOREAN; break;
            case 8: strRid = StringRes.LANG_FRENCH; break;
            case 9: strRid = StringRes.LANG_SPANISH; break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    /**
     * Ordinal 0 and any ordinal above 12 give "".
     */
    public static String getLinkupLabel(CashLedgerType type) {
        int strRid = Integer.MIN_VALUE;
        switch(type.ordinal()) {
            case 1: strRid = StringRes.LBL_ALL; break;
            case 2: strRid = StringRes.LBL_LINKUP_CASH_MOVEMENT; break;
            case 3: strRid = StringRes.LBL_LINKUP_INTEREST; break;
            case 4: strRid = StringRes.LBL_LINKUP_STOCK_MOVEMENT; break;
            case 5: strRid = StringRes.LBL_LINKUP_TRADING; break;
            case 6: strRid = StringRes.LBL_LINKUP_MORTGAGE; break;
            case 7: strRid = StringRes.LBL_LINKUP_STOCK_BORROW_AND_LENDING; break;
            case 8: strRid = StringRes.LBL_LINKUP_PERIODICAL_FEE; break;
            case 9: strRid = StringRes.LBL_LINKUP_CASH_IN_ADVANCE; break;
            case 10: strRid = StringRes.LBL_LINKUP_ENTITLEMENT; break;
            case 11: strRid = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER; break;
            case 12: strRid = StringRes.LBL_LINKUP_RIGHT_SUB; break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    /**
     * Ordinals 4 to 6 share the same button label, and any other ordinal gives "".
     */
    public static String getMarketButtonLabel(Exchange flags) {
        int strRid = Integer.MIN_VALUE;
        switch(flags.ordinal()) {
            case 1: strRid = StringRes.BTN_MKT_HK; break;
            case 2: strRid = StringRes.BTN_MKT_SH; break;
            case 3: strRid = StringRes.BTN_MKT_SZ; break;
            case 4:
            case 5:
            case 6: strRid = StringRes.BTN_MKT_US; break;
        }
        String ret = null;
        if(strRid != Integer.MIN_VALUE) ret = StockHelper.getResString(strRid);
        return (ret != null ? ret : "");
    }

    /**
     * shortString picks the short resource. Ordinal 11 always maps to the all label, and unmapped
     * ordinals such as 0, 3 and 4 give "".
     */
    public static String getOrderSideLabel(OrderSide side, boolean shortString) {
        int strRid = Integer.MIN_VALUE;
        switch(side.ordinal()) {
            case 1: strRid = shortString ? StringRes.LBL_BUY_S : StringRes.LBL_BUY; break;
            case 2: strRid = shortString ? StringRes.LBL_SELL_S : StringRes.LBL_SELL; break;
            case 5: strRid = shortString ? StringRes.LBL_FORCE_BUY_S : StringRes.LBL_FORCE_BUY; break;
            case 6: strRid = shortString ? StringRes.LBL_FORCE_SELL_S : StringRes.LBL_FORCE_SELL; break;
            case 7: strRid = shortString ? StringRes.LBL_SHORT_SELL_BUY_S : StringRes.LBL_SHORT_SELL_BUY; break;
            case 8: strRid = shortString ? StringRes.LBL_SHORT_SELL_SELL_S : StringRes.LBL_SHORT_SELL_SELL; break;
            case 9: strRid = shortString ? StringRes.LBL_MORTGAGE_BUY_S : StringRes.LBL_MORTGAGE_BUY; break;
            case 10: strRid = shortString ? StringRes.LBL_MORTGAGE_SELL_S : StringRes.LBL_MORTGAGE_SELL; break;
            case 11: strRid = StringRes.LBL_ALL; break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    public static String getOrderStatusLabel(OrderStatusCode status, boolean all) {
        // The label starts as the processing status, so ordinals 11, 17 and 18, and ordinals 14 to
        // 16 outside Vietnam, keep that label.
        int strRid = StringRes.LBL_STATUS_PROCESS;
        switch(status.ordinal()) {
            case 1: strRid = StringRes.LBL_STATUS_PFILLED; break;
            case 2:
            case 3:
            case 4: strRid = StringRes.LBL_STATUS_COMPLETED; break;
            case 5: strRid = StringRes.LBL_STATUS_CANCELLED; break;
            case 6: strRid = StringRes.LBL_STATUS_EXPIRED; break;
            case 7: strRid = StringRes.LBL_STATUS_PAPPROVAL; break;
            case 8: strRid = StringRes.LBL_STATUS_APPROVED; break;
            case 9: strRid = StringRes.LBL_STATUS_APPROVAL_SUCCESS; break;
            case 10: strRid = StringRes.LBL_STATUS_APPROVAL_FAIL; break;
            case 11:
            case 17:
            case 18: break;
            case 12: strRid = StringRes.LBL_STATUS_NEW_REQUEST; break;
            case 13: strRid = StringRes.LBL_STATUS_QUEUED; break;
            case 14:
                if(isVietnam) strRid = StringRes.LBL_STATUS_QUEUING_SUBMISSION;
                break;
            case 15:
                if(isVietnam) strRid = StringRes.LBL_STATUS_PENDING_SUBMISSION;
                break;
            case 16:
                if(isVietnam) strRid = StringRes.LBL_STATUS_TRANSMITTING;
                break;
            case 19:
            case 20:
            case 21:
            case 22: strRid = StringRes.LBL_STATUS_REJECTED; break;
            case 23: strRid = isVietnam ? StringRes.LBL_STATUS_APPROVAL_REJECTED : StringRes.LBL_STATUS_REJECTED; break;
            case 24: strRid = StringRes.LBL_STATUS_SUBMITTED; break;
            case 25: strRid = StringRes.LBL_STATUS_GROUP_ORDER; break;
            case 26: strRid = StringRes.LBL_STATUS_HOLD_FUND; break;
            case 27: strRid = StringRes.LBL_STATUS_NEW_ORDER; break;
            case 28: strRid = StringRes.LBL_STATUS_NEW_PT_ORDER; break;
            case 29: strRid = StringRes.LBL_STATUS_NEW_PT_REPLY; break;
            case 30: strRid = StringRes.LBL_STATUS_CANCEL_REQ; break;
            case 31: strRid = StringRes.LBL_STATUS_CANCEL_PT_REQ; break;
            case 32: strRid = StringRes.LBL_STATUS_CANCEL_PT_ORDER; break;
            case 33: strRid = StringRes.LBL_STATUS_CANCEL_PT_REPLY; break;
            case 34: strRid = StringRes.LBL_STATUS_AMEND_ORDER; break;
            case 35: strRid = StringRes.LBL_STATUS_AMEND_NEW; break;
            case 36: strRid = StringRes.LBL_STATUS_AMEND_CANCEL; break;
            case 37: strRid = StringRes.LBL_STATUS_AMEND_ACCT_NEW; break;
            case 38: strRid = StringRes.LBL_STATUS_AMEND_ACCT_CANCEL; break;
            case 39: strRid = StringRes.LBL_STATUS_AMEND_PT_REQ; break;
            case 40: strRid = StringRes.LBL_STATUS_AMEND_PT_ORDER; break;
            case 41: strRid = StringRes.LBL_STATUS_AMEND_PT_REPY; break;
            case 42: strRid = StringRes.LBL_STATUS_PENDING; break;
            case 43: strRid = StringRes.LBL_STATUS_NEWORAMEND; break;
            case 44: strRid = StringRes.LBL_STATUS_CANCEL; break;
            case 45: strRid = StringRes.LBL_ALL; break;
            case 46: strRid = StringRes.LBL_STATUS_PENDING_INACTIVE; break;
            case 47: strRid = StringRes.LBL_STATUS_INACTIVE; break;
            case 48: strRid = StringRes.LBL_STATUS_STOP_IN_MKT; break;
            case 50: strRid = StringRes.LBL_STATUS_WAITING; break;
            case 51: strRid = StringRes.LBL_STATUS_FAIL; break;
            case 52: strRid = StringRes.LBL_STATUS_CANCEL_FAIL; break;
            case 53: strRid = StringRes.LBL_STATUS_MODIFY_FAIL; break;
            case 54: strRid = StringRes.LBL_STATUS_OUTSTANDING; break;
            // Unlisted ordinals show the new order label in Vietnam when all is false; otherwise
            // they keep the processing label.
            default:
                if(isVietnam && !all) strRid = StringRes.LBL_STATUS_NEW_ORDER;
                break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    /**
     * Only the codes "04", "01" and "MTL" have labels, and any other or empty value gives "".
     */
    public static String getOrderTypeLabel(String value) {
        int strRid = Integer.MIN_VALUE;
        if(!TextUtil.isEmpty(value)) {
            if(value.equals("04"))
                strRid = StringRes.LBL_OT_LO;
            else if(value.equals("01"))
                strRid = StringRes.LBL_OT_ATO;
            else if(value.equals("MTL"))
                strRid = StringRes.LBL_OT_MTL;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    /**
     * Maps a price code to its short name. An empty value gives "", and an unknown code gives
     * null, so callers must handle null.
     */
    public static String getOrderPriceCode(short exchId, String value) {
        if(TextUtil.isEmpty(value)) return "";
        switch(value) {
            // The region is read from settings on each call instead of from the cached isHongKong
            // flag.
            case "01": return (settings.region == Country.HK ? "AO" : "ATO");
            case "02": return "ELO";
            case "03": return "ALO";
            case "04": return "LO";
            case "05": return "SLO";
            case "06": return "ATC";
            case "07": return "PT";
            case "08": return exchId == 2 ? "MTL" : "MP"; // on exchange 2 this code stands for MTL
            case "09": return "PLO";
            case "010": return "MOK";
            case "011": return "MAK";
            case "MTL": return "MTL";
            default: return null;
        }
    }

    /**
     * Maps numeric package ids to fixed display names, and an unknown id gives "".
     */
    public static String getComboStrategyName(int value) {
        String ret = null;
        switch(value) {
            case 430: ret = "Basic (ST)"; break;
            case 431: ret = "Trade (ST)"; break;
            case 432: ret = "HD (ST)"; break;
            case 433: ret = "Trade HD (ST)"; break;
            case 434: ret = "Trade (SS)"; break;

            case 440: ret = "Basic Combo (ST)"; break;
            case 441: ret = "Basic Combo (SS)"; break;
            case 442: ret = "Trade Combo (ST)"; break;
            case 444:
                // The same id gets the trade variant of the name only when the current layout is
                // the trade module.
                if(settings.layoutType == ModuleType.Trade)  {
                    ret = "Tr. HD Combo (ST)";
                    }
                else ret = "HD Combo (ST)";
                break;
            case 445: ret = "Tr. HD Combo (ST)"; break;
            case 446: ret = "HD Combo (ST+SSE L1)"; break;
            case 447: ret = "HD Combo (ST+SZ)"; break;
            case 448: ret = "HD Combo (ST+SSE L1+SZ)"; break;
            case 449: ret = "Com (ST+SSE&SZ_L1+US)"; break;
            case 450: ret = "Channel Combo (ST)"; break;

            case 611: ret = "Channel Combo (ST)"; break;
            case 618: ret = "Channel Combo (ST)"; break;

            case 452: ret = "Crestline Combo (ST)"; break;
            case 453: ret = "Crestline Combo (SS)"; break;
            case 455: ret = "Tr. Combo (ST+US)"; break;
            case 436: ret = "HKSMN (ST)"; break;
        }
        return ret != null ? ret : "";
    }

    public static String getTradingVenueName(short id, String text) {
        int val = Integer.MIN_VALUE;
        // In Vietnam every id maps to a resource, with unknown ids showing the all label, so the
        // text argument is ignored.
        if(isVietnam) {
            switch(id) {
                case 1: val = StringRes.LBL_TR_HOSE; break;
                case 2: val = StringRes.LBL_TR_HNX; break;
                case 3: val = StringRes.LBL_TR_UPCOM; break;
                default: val = StringRes.LBL_TR_ALL; break;
            }   }
        else
            switch(id) {
                case 1: val = StringRes.LBL_TR_STOCK; break;
                case 2: val = StringRes.LBL_TR_WARRANT; break;
                case 3: val = StringRes.LBL_TR_GEM; break;
                case 4:
                case 6: val = StringRes.LBL_TR_NB; break;
                case 5:
                case 7: val = StringRes.LBL_TR_SSE_A; break;
                case 8: val = StringRes.LBL_TR_SB; break;
                case 9:
                case 11: val = StringRes.LBL_TR_SZ_NB; break;
                case 10:
                case 12: val = StringRes.LBL_TR_SZSE_A; break;
                case 13: val = StringRes.LBL_TR_SZ_SB; break;
                case 201: val = StringRes.LBL_TR_NASDAQ; break;
                case 202: val = StringRes.LBL_TR_NYSE; break;
                case 203: val = StringRes.LBL_TR_AMEX; break;
                case 211: val = StringRes.LBL_TR_NASDAQ; break;
                case 212: val = StringRes.LBL_TR_NYSE; break;
                case 213: val = StringRes.LBL_TR_AMEX; break;
        }
        // Outside Vietnam an unmapped id falls back to the given text, or to "" when that is null.
        String ret = (val != Integer.MIN_VALUE ? StockHelper.getResString(val) : null);
        return (ret != null ? ret : (text != null ? text : ""));
    }

    public static String getMenuLabel(SettingsMenuItem action) {
        // This method uses 0 instead of Integer.MIN_VALUE as its no-label sentinel.
        int strRid = 0;
        switch(action.ordinal()) {
            case 1: strRid = StringRes.LBL_LANGUAGE; break;
            case 2: strRid = StringRes.LBL_THEME; break;
            case 3: strRid = StringRes.LBL_ORDER_TYPE; break;
            case 4: strRid = StringRes.LBL_CLEAR_BROKER_CACHE; break;
            case 5: strRid = StringRes.LBL_CLEAR_CACHE; break;
            case 6:
            case 7: strRid = StringRes.LBL_USER_INFO; break;
            case 8: strRid = StringRes.LBL_QUOTE_METER; break;
            case 9: strRid = StringRes.LBL_SYSTEM_INFO; break;
            case 10: strRid = StringRes.LBL_DISCLAIMER; break;
            case 11: strRid = StringRes.LBL_HELP; break;
            case 12: strRid = StringRes.LBL_DEMO_MODE; break;
            case 13: strRid = StringRes.LBL_LOGOUT; break;
            case 14: strRid = StringRes.LBL_TRADE_FUNC_EX; break;
            case 15: strRid = StringRes.LBL_THEME_UPDOWN; break;
            case 16: strRid = StringRes.LBL_ORDER_CONFIRM; break;
            case 19: strRid = StringRes.BTN_REPORT; break;
            case 20: strRid = StringRes.LBL_BIOMETRIC; break;
        }
        return strRid != 0 ? StockHelper.getResString(strRid) : "";
    }

    public static String getThemeLabel(CardTier type) {
        int strRid;
        // An unmapped theme ordinal shows the unknown label rather than "".
        switch(type.ordinal()) {
            case 1: strRid = StringRes.LBL_THEME_BLACK; break;
            case 2: strRid = StringRes.LBL_THEME_WHITE; break;
            case 3: strRid = StringRes.LBL_THEME_GOLD; break;
            default: strRid = StringRes.LBL_UNKNOWN; break;
        }
        return strRid != 0 ? StockHelper.getResString(strRid) : "";
    }

    public static String getColumnTypeLabel(QuoteView value) {
        int strRid = Integer.MIN_VALUE;
        // Only ordinals 0 and 1 have labels.
        switch(value.ordinal()) {
            case 0: strRid = StringRes.LBL_COLTYPE_PRICE; break;
            case 1: strRid = StringRes.LBL_COLTYPE_ANALYTIC; break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "";
    }

    // returns "-" when the target has no title
    public static String getPageTitle(DeepLinkTarget target, ScreenMode mode) {
        // The title comes from the target ordinal, and some targets also depend on the platform or
        // the screen mode.
        int strRid = Integer.MIN_VALUE;
        switch(target.ordinal()) {
          case 1: strRid = StringRes.TT_QUOTE; break;
          case 2: strRid = StringRes.TT_INDEX; break;
          case 3: strRid = StringRes.TT_CHART; break;
          case 4: strRid = StringRes.TT_TOPRANK; break;
          case 5: strRid = StringRes.TT_TLOG; break;
          // On TCAPP the watchlist title depends on the screen mode: derivatives or equity.
          case 6:
              if(settings.platform == ClientApp.TCAPP)
                  strRid = (mode == ScreenMode.Derivatives ? StringRes.TT_DERIVATIVES_WL : StringRes.TT_EQUITY_WL);
              else strRid = StringRes.TT_WATCHLIST;
              break;
          case 7: strRid = StringRes.TT_NEWS; break;
          case 9: strRid = (settings.platform == ClientApp.TCAPP ? StringRes.TT_WORLD_INDEX : StringRes.TT_INDEX_LIST); break;
          case 10: strRid = StringRes.TT_INDEX_CONSTITUENT; break;
          case 12: strRid = StringRes.TT_FUNDAMENTAL; break;
          case 14: strRid = StringRes.TT_PMETRICS; break;
          case 17: strRid = StringRes.TT_FUTURES; break;
          case 18: strRid = StringRes.TT_CASH_TRADING; break;
          case 19: strRid = StringRes.TT_NEW_ORDER; break;
          case 20: strRid = StringRes.TT_AMEND_ORDER; break;
          case 21:
          case 44: strRid = StringRes.TT_ORDER_BOOK; break;
          case 23: strRid = StringRes.TT_ORDER_DETAILS; break;
          case 26: strRid = StringRes.TT_PRESET_ORDER; break;
          case 27: strRid = StringRes.TT_STOCK_HOLDING; break;
          case 28: strRid = StringRes.TT_CASH_HOLDING; break;
          case 29: strRid = StringRes.TT_CLIENT_INFO; break;
          case 30: strRid = StringRes.TT_STOCK_STATEMENT; break;
          case 31: strRid = StringRes.TT_CASH_STATEMENT; break;
          case 32: strRid = StringRes.TT_AUTO_PORTFOLIO; break;
          case 33: strRid = StringRes.TT_AUTO_PORTFOLIO_DETAILS; break;
          // Screen mode ordinal 6 shows the change-PIN title, and every other mode shows change
          // password.
          case 34: strRid = (mode.ordinal() != 6 ? StringRes.TT_CHG_PW : StringRes.TT_CHG_PIN); break;
          case 35: strRid = StringRes.TT_CASH_TRANSFER; break;
          case 36: strRid = StringRes.TT_PENDING_TRANS; break;
          case 37: strRid = StringRes.TT_FORGOT_PW; break;
          case 38: strRid = StringRes.TT_CANCEL_ORDER; break;
          case 39: strRid = StringRes.TT_HISTORY_ORDER_BOOK; break;
          case 40:
          case 42: strRid = StringRes.TT_RIGHT_SUBSCRIPTION; break;
          case 41: strRid = StringRes.TT_RIGHT_SUBSCRIPTION_DETAILS; break;
          case 43: strRid = StringRes.TT_STOCK_TRANSFER; break;
          // This target has a title only for screen mode ordinals 9 to 11, and any other mode
          // gives "-".
          case 50:
              switch(mode.ordinal()) {
                case 9: strRid = StringRes.TT_EQUITY_HK; break;
                case 10: strRid = StringRes.TT_EQUITY_US; break;
                case 11: strRid = StringRes.TT_EQUITY_AH; break;
                default: strRid = Integer.MIN_VALUE; break;
              }
              break;
          default: strRid = Integer.MIN_VALUE; break;
        }
        return strRid != Integer.MIN_VALUE ? StockHelper.getResString(strRid) : "-";
    }

    // appends two spaces when the text has exactly the given number of characters from the decimal point on
    public static String padDecimalSuffix(String text, int floating) {
        // An empty text or a non-positive width gives "". In Vietnam the text is returned
        // unchanged.
        if(TextUtil.isEmpty(text) || floating <= 0)return "";
        if(!isVietnam) {
            int dPos = text.lastIndexOf('.');
            // A decimal point at position 0 is not counted, so ".5" is never padded.
            if(dPos > 0) {
                // The count includes the point itself: for "12.50", dPos is 2 and the length is 5,
                // so dRemLen is 3.
                int dRemLen = text.length() - dPos;
                if(dRemLen == floating)
                    text = String.format(Locale.US, "%s  ", text);
         }   }
         return text != null ? text : "";
    }

    /**
     * Vietnam ignores fix and always uses up to two grouped decimals. Elsewhere fix sets exactly
     * that many decimals without grouping, so 3 gives "###0.000", and a sentinel or non-positive
     * fix gives "###0".
     */
    public static String buildDecimalPattern(int fix) {
        StringBuilder pattern = new StringBuilder();
        if(isVietnam)
            pattern.append("#,##0.##");
        else {
            pattern.append("###0");
            if(fix != Integer.MIN_VALUE && fix > 0) {
                pattern.append(".");
                while(fix-- > 0) pattern.append("0");
         }   }
         return pattern.toString();
    }

    // startIdx fixed decimals, up to stopIdx decimals in total
    public static String formatWithDecimals(Number value, int startIdx, int stopIdx,
        boolean showPlus, boolean showComma, RoundingMode rm) {
        // Builds a pattern with startIdx fixed decimals followed by optional decimals up to
        // stopIdx in total, then calls formatNumber. For example, startIdx 2, stopIdx 4 and
        // showComma give "#,##0.00##".
        if(value == null || DataUtil.isNaN(value)) return "";
        StringBuilder pattern = new StringBuilder();
        pattern.append(showComma ? "#,##0" : "0");
        // Integer.MIN_VALUE or a non-positive index means that part of the pattern is omitted.
        boolean hasFixDecimal = (startIdx != Integer.MIN_VALUE && startIdx > 0);
        boolean hasOptDecimal = (stopIdx != Integer.MIN_VALUE && stopIdx > 0);
        if(hasFixDecimal) {
            pattern.append(".");
            for(int i = 0; i < startIdx; ++i) pattern.append("0");
        }
        if(hasOptDecimal) {
            // Only the places beyond the fixed ones become optional. When stopIdx is not larger
            // than startIdx, as with 3 and 2, the pattern stays "0.000".
            int diff = (stopIdx - (hasFixDecimal ? startIdx : 0));
            if(diff > 0) {
                if(!hasFixDecimal)
                    pattern.append(".");
                for(int i = 0; i < diff; ++i) pattern.append("#");
         }   }
         return formatNumber(value, pattern.toString(), showPlus, rm);
    }
}
