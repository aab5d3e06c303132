package lib.common.math.util;

import app.compat.StringUtils;

/**
 * Number checks; every member is StringUtils' own.
 */
public class MathUtil extends StringUtils {
}
