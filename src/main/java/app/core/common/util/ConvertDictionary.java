package app.core.common.util;

import android.icu.text.Transliterator;

/**
 * Character tables between traditional and simplified Chinese, taken from the platform's ICU
 * transliterators ("Simplified-Traditional" and "Traditional-Simplified").
 */
public final class ConvertDictionary {

    public static final ConvertDictionary INSTANCE = new ConvertDictionary();

    private Transliterator toTraditional;
    private Transliterator toSimplified;

    /**
     * Characters without a counterpart, and any non-Chinese text, are kept as they are. Null
     * stays null.
     */
    public synchronized String convert(ConvertMode mode, String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        if (mode == ConvertMode.TO_TRADITIONAL) {
            if (toTraditional == null) {
                toTraditional = Transliterator.getInstance("Simplified-Traditional");
            }
            return toTraditional.transliterate(text);
        }
        if (toSimplified == null) {
            toSimplified = Transliterator.getInstance("Traditional-Simplified");
        }
        return toSimplified.transliterate(text);
    }
}
