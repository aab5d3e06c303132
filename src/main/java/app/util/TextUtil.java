package app.util;

import app.compat.StringUtils;

/**
 * Text and date checks; every member is StringUtils' own.
 */
public class TextUtil extends StringUtils {
}
