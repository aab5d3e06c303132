/*
 * Pairs a key with display text and an optional payload, and equality depends only on the key.
 */
package app.model;

import app.compat.StringUtils;

public class Option {
    public String text = null;
    public Object payload = null;

    public final String key;

    public Option() {
        super();

        this.key = "";
    }

    public Option(String key, String text) {
        super();

        // Null or empty key and text both become empty strings, so equals never meets a null key
        // from either constructor.
        this.key = StringUtils.isNullOrEmpty(key) ? "" : key;
        this.text = StringUtils.isNullOrEmpty(text) ? "" : text;
    }

    @Override
    public boolean equals(Object target) {
        if (!(target instanceof Option))
            return false;

        return ((Option) target).key.equals(this.key);
    }
}
