/*
 * Renames three inherited ValueFormat calls; each method passes its arguments unchanged to one of
 * them and returns its result.
 */
package app.core.mobile.util;

import app.format.QuoteField;
import app.format.ValueFormat;

/**
 * ValueFormat under the names the derivatives and order screens call.
 */
public class FormatUtil extends ValueFormat {

    public static String format(QuoteField field, Number value) {
        return formatValue(field, value);
    }

    public static String formatText(QuoteField field, String value) {
        return formatLabel(field, value);
    }

    /**
     * The code goes to getOrderTypeLabel unchecked, so null or empty codes reach it as given.
     */
    public static String getDerivOrderTypeName(String orderTypeCode) {
        return getOrderTypeLabel(orderTypeCode);
    }
}
