/*
 * Writes a Preferences object as a UserPref XML element through the XmlWriter helpers. Language
 * and theme are written first. tokenMode then chooses between token fields and password fields,
 * and shared flags follow. DelayUsed is added only when includeDelay is set. Flags are written as
 * the strings 1 or 0, and nothing is written when prefs is null.
 */
package app.ui.xml;

import app.common.XmlWriter;
import app.model2.Preferences;
import app.compat.StringUtils;

import org.xmlpull.v1.XmlSerializer;

public class UserPrefXmlWriter extends XmlWriter {
    public boolean includeDelay = false;
    public Preferences prefs = null;
    public boolean tokenMode = false;

    @Override
    public boolean writeDocumentBody(XmlSerializer serializer) {
        String strRemember = "1";
        String strNotRemember = "0";
        String Language = "Language";
        if (this.prefs == null) {
            return false;
        }

        this.openTag("UserPref", null);
        this.writeElement(Language, null, this.prefs.language.toString());
        this.writeElement("Theme", null, this.prefs.theme.toString());
        // In token mode, OrderType is always written from hint. The three token strings are
        // written only when they are non-empty, and the create time only when precision is above
        // zero.
        if (this.tokenMode) {
            this.writeElement("OrderType", null, this.prefs.hint);
            if (!StringUtils.isEmpty(this.prefs.prefix)) {
                this.writeElement("Token", null, this.prefs.prefix);
            }

            if (!StringUtils.isEmpty(this.prefs.suffix)) {
                this.writeElement("FuturesToken", null, this.prefs.suffix);
            }

            if (!StringUtils.isEmpty(this.prefs.tooltip)) {
                this.writeElement("FuturesTokenDeviceID", null, this.prefs.tooltip);
            }

            if (this.prefs.precision > 0) {
                this.writeIntElement("FuturesTokenCreateTime", null, this.prefs.precision);
            }
        } else {
            // Password mode writes caption as LoginPassword. The remember and auto-login flags
            // come from showAxis and showLegend.
            this.writeElement("LoginPassword", null, this.prefs.caption);
            this.writeElement("RememberPassword", null, this.prefs.showAxis ? strRemember : strNotRemember);
            this.writeElement("AutoLogin", null, this.prefs.showLegend ? strRemember : strNotRemember);
        }

        // RememberLoginID is always 1 in password mode. In token mode it follows showGrid, so
        // tokenMode true with showGrid false gives 0.
        this.writeElement("RememberLoginID", null, !this.tokenMode || this.prefs.showGrid ? strRemember : strNotRemember);
        this.writeElement("ShowAgreement", null, this.prefs.visible ? strRemember : strNotRemember);
        // strRemember is reassigned here, so ShowDataUsage gets 0 when enabled is false and 1
        // otherwise. Any later use of strRemember would also see 0.
        if (!this.prefs.enabled) {
            strRemember = strNotRemember;
        }

        this.writeElement("ShowDataUsage", null, strRemember);
        if (this.includeDelay) {
            this.writeIntElement("DelayUsed", null, this.prefs.size);
        }

        this.closeTag("UserPref");
        return true;
    }

    public UserPrefXmlWriter(Preferences prefs, boolean tokenMode, boolean includeDelay) {
        this.prefs = prefs;
        this.includeDelay = includeDelay;
        this.tokenMode = tokenMode;
    }
}
