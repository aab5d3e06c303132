package core.util;

import app.compat.StringUtils;

/**
 * Text checks; every member is StringUtils' own.
 */
public class StringUtil extends StringUtils {
}
