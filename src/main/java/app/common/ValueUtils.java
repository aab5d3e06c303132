package app.common;

import app.compat.StringUtils;

/**
 * Parsing and the current time; every member is StringUtils' own.
 */
public class ValueUtils extends StringUtils {
}
