/*
 * Reads application settings from XML: web-service hosts and ports for two environments, a site
 * id, three service URLs, and per-language disclaimer and contact URLs. Start tags set two pieces
 * of context: the current language from a Lang ID, and the current key from disclaimerURL or
 * contactURL. End tags clear that context again. onText uses it to file each Lang value into
 * disclaimers or contacts, while the other settings come straight from the text of their own tags.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.util.TextUtil;

import java.util.HashMap;
import java.util.Locale;

public
class AppConfigHandler extends XmlReader
{
     /**
      * Per-language URLs, filled only from Lang text nested inside disclaimerURL and contactURL.
      */
     public final LocalizedStrings disclaimers = new LocalizedStrings ();
     public final LocalizedStrings contacts    = new LocalizedStrings ();

    /**
     * Language of the open Lang element; None outside one or for an unrecognised ID.
     */
    public       Language    language = Language.None;
    /**
     * Name of the open disclaimerURL or contactURL tag, or null when neither is open.
     */
    public       String      localKey = null;

    public       String      wsDomain = null;
    public       String      wsDomainUat = null;
    /**
     * Stays 0 until WSPort text is read, and unparsable text also gives 0.
     */
    public       int         wsPort =  0;
    public       int         wsPortUat = 0;

    public       String      siteId;

    public	 String	     eServiceUrl	= null;
    public	 String	     openAccUrl	        = null;
    public	 String	     regSoftTokenUrl	= null;

    public AppConfigHandler ()
    {
        super ();
    }

    @Override
    public
    void    onStartTag (String tag, HashMap<String ,String> attrs)
    {
        Language    l;
        switch (tag)
        {
            case "Lang" :
            {
                // A missing ID attribute leaves the language at None.
                String  ln  =  this.getString (attrs, "ID", null);
                    l   = Language.None;
                    if (!TextUtil.isEmpty (ln))
                {
                    // The ID is upper-cased with Locale.US, so "en" and "EN" both map to English.
                    // Any ID outside the four cases, such as "FR", leaves None, and that Lang text
                    // is not stored.
                    switch (ln.toUpperCase (Locale.US))
                    {
                        case "TW": l = Language.TraditionalChinese; break;
                        case "EN": l = Language.English; break;
                        case "CN": l = Language.SimplifiedChinese; break;
                        case "VN": l = Language.Vietnam; break;
                    }
                }
                    this.language    = l;
                    break;
            }
            case "disclaimerURL" :
            case "contactURL"    :
            {
                // The tag name itself is the key that onText compares against.
                this.localKey =  tag;
                    break;
            }
        }
    }

    @Override
    public
    void    onEndTag (String tag)
    {
        switch (tag)
        {
            case "disclaimerURL" :
            case "contactURL"    : {
                // Clearing the key here keeps a later Lang element outside these tags from being
                // filed as a URL.
                this.localKey = null; break;
            }
            case "Lang"          : {
                this.language = Language.None;
                break;
            }
            case "AppConfig"     : {
                this.inTextTag  = true;
                break;
            }
        }
    }

    @Override
    public
    void    onText (String tag, String value)
    {
        if  (value == null) {
        }
        else {
            switch (tag)
            {
                case "Lang" :  // Localised URL inside <disclaimerURL> or <contactURL>.
                {
                    // Example: <contactURL><Lang ID="vn">u</Lang></contactURL> stores "u" under
                    // Vietnam in contacts. A Lang outside both URL tags, or one with an
                    // unrecognised ID, is skipped.
                    if (!TextUtil.isEmpty (this.localKey) && this.language != Language.None)
                    {
                        if (this.localKey.equals ("disclaimerURL")) this.disclaimers.set (this.language, value);
                        if (this.localKey.equals ("contactURL"   )) this.contacts   .set (this.language, value);
                    }

                    break;
                }
                case "WSDomain":
                {
                    this.wsDomain = value;
                    break;
                }
                case "WSDomainUAT":
                {
                    this.wsDomainUat = value;
                    break;
                }
                case "WSPort":
                {
                    // parseInt with default 0, so text such as "abc" gives port 0.
                    this.wsPort = StringUtils.parseInt (value, 0);
                    break;
                }
                case "WSPortUAT":
                {
                    this.wsPortUat = StringUtils.parseInt (value, 0);
                    break;
                }
                case "SiteID":
                {
                    this.siteId = value;
                    break;
                }
                case  "EServiceURL":
                {
                	this.eServiceUrl =    value;
                        break;
                }
                case  "OpenAccURL":
                {
                	this.openAccUrl  =   value;
                        break;
                }
                case  "RegSoftTokenURL":
                {
                	this.regSoftTokenUrl = value;
                        break;
                }
            }
        }
    }

}
