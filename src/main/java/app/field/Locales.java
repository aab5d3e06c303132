/*
 * Exposes java.util.Locale.US as one shared static constant.
 */
package app.field;

import java.util.Locale;

public final class Locales {

	public static final Locale usLocale = java.util.Locale.US;
}
