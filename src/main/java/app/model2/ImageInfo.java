/*
 * Describes an image by a fixed key plus name, resource id, URLs and an embedded flag. update
 * merges another description with the same key into this one and tells subscribers about each
 * field that changes.
 */
package app.model2;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.field.DataKey;

public class ImageInfo extends SubscriptionRegistry {

    public String imageName = null;
    public int imageResId = 0;
    public String imageUrl = null;
    public String url = null;
    public Boolean embedded = Boolean.FALSE;

    public final String key;

    public ImageInfo()
    {
        key = null;
    }

    public ImageInfo(String imgSymbol)
    {
        key = imgSymbol;
    }

    public Object clone()
    {
        return super.clone();
    }

    /**
     * Equality needs a non-empty key on this side and the same key on the other, so instances
     * whose key is null or empty equal nothing.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof ImageInfo)
        {
            ImageInfo that = (ImageInfo) obj;
            Boolean f1 = !StringUtils.isNullOrEmpty(this.key);
            return f1 && that.key != null && this.key.equals(that.key);

        }

        return false;
    }

    /**
     * Runs only when the incoming image equals this one, which means both have the same non-empty
     * key. A field is taken over only when the incoming value is set (non-null, or nonzero for the
     * resource id), and each change sends its own notification.
     */
    public void update(ImageInfo that)
    {
        if (that.equals(this))
        {
            if (that.imageName != null && this.imageName != that.imageName)
            {
                this.imageName = that.imageName;
                this.notifySubscribers(DataKey.ImageName);
            }

            if (that.imageResId != 0 && this.imageResId != that.imageResId)
            {
                this.imageResId = that.imageResId;
                this.notifySubscribers(DataKey.ImageResID);
            }

            if (that.imageUrl != null && this.imageUrl != that.imageUrl)
            {
                this.imageUrl = that.imageUrl;
                this.notifySubscribers(DataKey.ImageUrl);
            }

            if (that.url != null && this.url != that.url)
            {
                this.url = that.url;
                this.notifySubscribers(DataKey.Url);
            }

            // The embedded flag is always brought in line with the incoming one, even when that
            // means switching it back to false.
            if (this.embedded.booleanValue() != that.embedded.booleanValue())
            {
                this.embedded = that.embedded;
                this.notifySubscribers(DataKey.IsEmbedded);
            }


        }
    }

}
