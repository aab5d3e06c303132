package app.util;

import app.compat.StringUtils;

/**
 * Empty checks and the current time; every member is StringUtils' own.
 */
public class CoreUtils extends StringUtils {
}
