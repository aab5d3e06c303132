/*
 * Describes a shortcut by a fixed key, with localized primary and secondary images, a URL, an icon
 * name and an expiry flag. update merges another shortcut with the same key into this one and
 * notifies subscribers about the URL, icon and expiry changes.
 */
package app.model2;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;

public class Shortcut extends SubscriptionRegistry {

    public final String key;

    public LocalizedStrings primaryImage = new LocalizedStrings();
    public LocalizedStrings secondaryImage = new LocalizedStrings();

    public String url = null;
    public String iconName = null;
    public boolean expired = false;

    public Shortcut() {
        key = "";
    }

    public Shortcut(String code) {
        key = StringUtils.isNullOrEmpty(code) ? "" : code;
    }

    /**
     * The image tables are cloned so the copy can be edited without changing this instance.
     */
    public Object clone() {
        Shortcut i = (Shortcut) super.clone();
        i.primaryImage = (LocalizedStrings) primaryImage.clone();
        i.secondaryImage = (LocalizedStrings) secondaryImage.clone();
        return i;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Shortcut)) return false;
        Shortcut that = (Shortcut) obj;
        return that.key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * Returns at once for null input or a different key. Images are copied only when the incoming
     * table has strings, and without any notification.
     */
    public void update(Shortcut that) {

        if (that == null || !that.equals(this)) return;

        if (that.primaryImage.hasStrings()) {
            this.primaryImage.copyFrom(that.primaryImage);
        }

        if (that.secondaryImage.hasStrings()) {
            this.secondaryImage.copyFrom(that.secondaryImage);
        }

        // Null incoming values are ignored. Non-null ones replace the current value only when the
        // text differs.
        if (that.url != null && (this.url == null || !this.url.equals(that.url))) {
            this.url = that.url;
            this.notifySubscribers(DataKey.Url);
        }

        if (that.iconName != null && (this.iconName == null || !this.iconName.equals(that.iconName))) {
            this.iconName = that.iconName;
            this.notifySubscribers(DataKey.IconName);
        }

        // The expiry flag is always brought in line with the incoming one, in either direction.
        if (this.expired != that.expired) {
            this.expired = that.expired;
            this.notifySubscribers(DataKey.IsExpired);
        }

    }
}
