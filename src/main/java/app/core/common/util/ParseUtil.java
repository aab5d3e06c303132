package app.core.common.util;

import app.compat.StringUtils;

/**
 * Number parsing; every member is StringUtils' own.
 */
public class ParseUtil extends StringUtils {
}
