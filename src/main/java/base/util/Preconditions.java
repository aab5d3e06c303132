package base.util;

import app.compat.StringUtils;

/**
 * StringUtils plus coerceIn.
 */
public class Preconditions extends StringUtils {

    /**
     * The value limited to [min, max], as clamp does.
     */
    public static int coerceIn(int value, int min, int max) {
        return clamp(value, min, max);
    }
}
