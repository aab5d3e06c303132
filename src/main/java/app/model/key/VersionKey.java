package app.model.key;

import app.compat.StringUtils;

import java.util.Locale;

/**
 * 名稱和版本組成的鍵值 <br>
 */
public class VersionKey implements Cloneable {

    // region Fields and Constructors

    /**
     * 鍵值名稱，不會是 {@code null} <br>
     */
    public final String name;

    /**
     * 鍵值版本，{@code Long.MIN_VALUE} 表示無效 <br>
     */
    public final long version;

    /**
     * 建立一個新的版本鍵值 <br>
     */
    public VersionKey() {
        name = "";
        version = Long.MIN_VALUE;
    }

    /**
     * 建立一個新的版本鍵值 <br>
     * @param _name 鍵值名稱，如果是 {@code null} <br>
     * 或空字符則會設為 {@code ""} <br>
     */
    public VersionKey(String _name, long _lastUpdated) {
        name = (StringUtils.isNullOrEmpty(_name)) ? "" : _name;
        version = _lastUpdated;
    }

    // endregion

    // region Methods

    /**
     * 該鍵是否有效 <br>
     */
    public boolean isValid() {
        // An empty name or the Long.MIN_VALUE sentinel marks the key invalid.
        return !StringUtils.isNullOrEmpty(name) && version != Long.MIN_VALUE;
    }

    @Override
    public Object clone() {
        VersionKey r;
        try {
            r = (VersionKey) super.clone();
        } catch (CloneNotSupportedException e) {
            // Only reachable if Cloneable were removed; the same instance is returned instead of a
            // copy.
            r = this;
        }
        return r;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VersionKey) {
            VersionKey r = (VersionKey) obj;
            // Only the argument's validity is checked, so an invalid key never equals anything,
            // itself included.
            return r.isValid() && r.name.equals(name) && r.version == version;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, name "a" and version 5 hash as the string "a^5".
        return String.format(Locale.US, "%s^%d", name, version).hashCode();
    }

    // endregion

}
