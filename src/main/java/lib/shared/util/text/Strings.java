package lib.shared.util.text;

import app.compat.StringUtils;

/**
 * StringUtils plus init.
 */
public class Strings extends StringUtils {

    /**
     * Nothing needs setting up: the helpers keep no state. The call only forces class loading.
     */
    public static void init() {
        ensureInitialized();
    }
}
