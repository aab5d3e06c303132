package app.common;

import app.core.common.util.ConvertDictionary;

/**
 * The character tables used for Chinese script conversion.
 */
public final class ChineseTables {

    public static final ConvertDictionary primary = ConvertDictionary.INSTANCE;

    private ChineseTables() {
    }
}
