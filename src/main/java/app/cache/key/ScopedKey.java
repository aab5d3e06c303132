/*
 * Key that pairs a name with the source it came from. A key is valid only with a non-empty name
 * and a source other than None, and only valid keys compare equal.
 */
package app.cache.key;

import app.compat.StringUtils;

import java.util.Locale;

public class ScopedKey {
    public final String name;
    public final KeySource source;

    public ScopedKey() {
        this.name = "";
        this.source = KeySource.None;
    }

    public ScopedKey(String str, KeySource keySource) {
        this.name = StringUtils.isEmpty(str) ? "" : str;
        this.source = keySource;
    }

    public boolean isValid() {
        return (StringUtils.isEmpty(this.name) || this.source == KeySource.None) ? false : true;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScopedKey)) {
            return false;
        }
        ScopedKey scopedKey = (ScopedKey) obj;
        // Because the other key must be valid, a key with an empty name or a None source equals
        // nothing, itself included.
        return scopedKey.isValid() && scopedKey.name.equals(this.name) && scopedKey.source.equals(this.source);
    }

    @Override
    public int hashCode() {
        // Hashes the text "name^source", so source must be non-null.
        return String.format(Locale.US, "%s^%s", this.name, this.source.toString()).hashCode();
    }
}
