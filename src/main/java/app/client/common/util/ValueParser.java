package app.client.common.util;

import app.compat.StringUtils;

/**
 * StringUtils plus validate for typed text.
 */
public class ValueParser extends StringUtils {

    /**
     * Rejects a missing value: null throws IllegalArgumentException.
     */
    public static void validate(String value) {
        checkNotNull(value, "value");
    }
}
