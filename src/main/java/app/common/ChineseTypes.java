package app.common;

import app.core.common.util.ConvertMode;

/**
 * The script that search text is converted to before matching local names.
 */
public final class ChineseTypes {

    /**
     * Local names are held in traditional script.
     */
    public static final ConvertMode primary = ConvertMode.TO_TRADITIONAL;

    private ChineseTypes() {
    }
}
