package core.util.text.check;

import app.compat.StringUtils;

/**
 * Text checks; every member is StringUtils' own.
 */
public class StringChecks extends StringUtils {
}
