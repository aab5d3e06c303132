package support.base.text.util;

import app.compat.StringUtils;

import java.util.Date;

/**
 * StringUtils plus defaultValue.
 */
public class Texts extends StringUtils {

    /**
     * A new empty date (time 0), the value used when a reply carries no time.
     */
    public static Date defaultValue() {
        return epochDate();
    }
}
