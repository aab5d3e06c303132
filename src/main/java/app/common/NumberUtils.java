package app.common;

import app.compat.StringUtils;

/**
 * StringUtils plus isMissing and the one-argument parseDouble.
 */
public class NumberUtils extends StringUtils {

    /**
     * NaN and the ±MAX_VALUE and infinite sentinels mean "no value".
     */
    public static boolean isMissing(double value) {
        return !isFiniteDouble(value);
    }

    /**
     * NaN for empty or unparsable text.
     */
    public static double parseDouble(String text) {
        return parseDouble(text, Double.NaN, false);
    }
}
