/*
 * Collects advertisements from an XML stream as the base reader calls onStartTag, onText and
 * onEndTag. An Advertisement start tag opens a new ImageInfo in currentAdvertisement. Image and
 * Url text then fill it in, and the matching end tag appends it to advertisements and clears it.
 * Text that arrives while no advertisement is open is dropped.
 */
package app.feed.settings;

import app.common.XmlReader;
import app.field.DataKey;
import app.model2.ImageInfo;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Tags:
 *
 *  Advertisements
 *    Advertisement
 *      Image
 *      Url
 */
public
class
AdvertisementHandler
extends XmlReader
{
     /**
      * Completed advertisements in document order; only onEndTag appends to this list.
      */
     public final ArrayList<ImageInfo> advertisements = new ArrayList<> ();

     /**
      * Non-null only between an Advertisement start tag and its end tag.
      */
     public   ImageInfo        currentAdvertisement = null;

    public AdvertisementHandler ()
    {
    }

    @Override
    public
    void    onStartTag (String tag, HashMap<String ,String> attrs)
    {
        switch (tag)
        {
            case "Advertisement":
            {
                // A missing id attribute gives the ImageInfo a null id.
                String  id =  this.getString (attrs, "id", null);

                    this.currentAdvertisement   =  new ImageInfo (id);
                    break;
            }
            case "Url":
            {
                boolean embedded = false;
                // The flag ends up true only when the ext attribute, trimmed, equals "true" in any
                // letter case.
                String  attrEmbedded =  this.getAttribute (attrs, "ext");

                    if (!TextUtil.isEmpty (attrEmbedded))
                    embedded = (attrEmbedded.trim ()).equalsIgnoreCase ("true");

                    // The stored value is the negation of ext: ext="true" stores false, while no
                    // ext or any other value stores true. A Url outside an advertisement changes
                    // nothing.
                    if (this.currentAdvertisement != null)
                    this.currentAdvertisement.embedded = !embedded;
                    break;
            }
            default: {
            }
        }
    }

    @Override
    public
    void    onText (String  tag, String value)
    {
        if (value == null)
        {
        }
        else if (this.currentAdvertisement == null)
        {
        }
        else {
            switch (tag)
            {
                case "Image" :
                {
                    // This is a reference comparison, so any new string object is assigned and
                    // notifies ImageUrl subscribers, even when its text is equal.
                    if  (this.currentAdvertisement.imageUrl != value)
                    {
                        this.currentAdvertisement.imageUrl = value;
                        this.currentAdvertisement.notifySubscribers (DataKey.ImageUrl);
                    }
                    break;
                }
                case "Url" :
                {
                    // Same reference comparison as for Image, notifying Url subscribers.
                    if  (this.currentAdvertisement.url != value)
                    {
                        this.currentAdvertisement.url = value;
                        this.currentAdvertisement.notifySubscribers (DataKey.Url);
                    }
                    break;
                }
                default : {
                }
            }
        }
    }

    @Override
    public
    void    onEndTag (String tag)
    {
        switch (tag)
        {
            case "Advertisement" :
            {
                // An end tag with no open advertisement adds nothing.
                if  (this.currentAdvertisement != null)
                {
                    this.advertisements.add (this.currentAdvertisement);
                    this.currentAdvertisement = null;
                }
                break;
            }
            case "Advertisements" :
            {
                this.inTextTag = true;
                break;
            }
            default : {
            }
        }
    }

}
