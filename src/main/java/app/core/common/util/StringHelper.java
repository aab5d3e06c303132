package app.core.common.util;

import app.common.language.Language;
import app.compat.StringUtils;
import app.field.CardTier;
import app.format.StockHelper;

/**
 * StringUtils plus substringBefore, and StockHelper's language, theme and user folder calls.
 */
public class StringHelper extends StringUtils {

    /**
     * The text before the first occurrence of separator, or the whole text when it does not
     * occur. Null stays null.
     */
    public static String substringBefore(String text, String separator) {
        if (text == null || isNullOrEmpty(separator)) {
            return text;
        }
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    public static void setLanguage(Language language, boolean force) {
        StockHelper.setLanguage(language, force);
    }

    public static void setTheme(CardTier theme, boolean force) {
        StockHelper.setTheme(theme, force);
    }

    public static String getUserDataPath(String userName) {
        return StockHelper.getUserDataPath(userName);
    }
}
