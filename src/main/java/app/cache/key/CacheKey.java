/*
 * Immutable cache key that pairs a news category with a name. Equality and hashing both derive
 * from that pair, and a key whose category is None equals no key.
 */
package app.cache.key;

import app.compat.StringUtils;
import app.field.NewsCategory;

import java.util.Locale;

public class CacheKey implements Cloneable {
    public final NewsCategory level;
    public final String name;

    public CacheKey() {
        this.level = NewsCategory.None;
        this.name = "";
    }

    public CacheKey(NewsCategory level, String str) {
        this.level = level;
        this.name = StringUtils.isEmpty(str) ? "" : str;
    }

    /**
     * CacheKey implements Cloneable, so super.clone returns a shallow copy. Because the fields are
     * final, the copy and the original stay identical.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return this;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the text "level^name", built under a fixed locale, so level must be non-null.
        // Keys that are equal by equals build the same text and so get the same hash.
        return String.format(Locale.US, "%s^%s", this.level.toString(), this.name).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof CacheKey)) {
            CacheKey cacheKey = (CacheKey) obj;
            // Requiring the other key's level to be non-None and equal to this one also rules out
            // a None level on this key.
            if (cacheKey.level != NewsCategory.None && cacheKey.level == this.level && cacheKey.name.equals(this.name)) {
                return true;
            }
        }
        return false;
    }
}
