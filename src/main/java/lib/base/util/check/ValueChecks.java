package lib.base.util.check;

import app.compat.StringUtils;

/**
 * Empty checks for text and dates; every member is StringUtils' own.
 */
public class ValueChecks extends StringUtils {
}
