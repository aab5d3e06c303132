/*
 * Builds one Preferences object for the login id passed to the constructor and fills it from the
 * child elements of UserPref. The object is created when UserPref opens; after that onText copies
 * or parses each recognized element's text into a field. Without a login id no object is made and
 * all text is ignored, and onEndTag sets inTextTag to show whether an object was built.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.field.CardTier;
import app.model2.Preferences;
import support.base.text.util.Texts;

import java.util.HashMap;

public class UserPrefConfigHandler extends XmlReader
{
    public Preferences userPref = null;
    public String loginId = null;

    public UserPrefConfigHandler(final String loginId)
    {
        this.loginId = loginId;
    }

    @Override
    public void onStartTag(final String name, final HashMap<String, String> attributes)
    {
        switch (name)
        {
            case "UserPref":
                // With a null or empty login id, userPref stays null, which turns off onText for
                // the whole element.
                if (!Texts.isEmpty(loginId))
                    userPref = new Preferences(loginId);
                break;
        }
    }

    @Override
    public void onEndTag(final String name)
    {
        switch (name)
        {
            case "UserPref":
                inTextTag = userPref != null;
                break;
        }
    }

    @Override
    public void onText(final String name, final String text)
    {
        // Empty text is skipped, so fields keep their default values rather than being set to
        // blanks.
        if (userPref == null || Texts.isEmpty(text))
            return;

        switch (name)
        {
            case "Language":
                userPref.language = StringUtils.toEnum(Language.class, text);
                break;
            case "Theme":
                userPref.theme = StringUtils.toEnum(CardTier.class, text);
                break;
            case "Token":
                userPref.prefix = text;
                break;
            case "FuturesToken":
                userPref.suffix = text;
                break;
            case "FuturesTokenCreateTime":
                // Text that does not parse falls back to 0.
                userPref.precision = StringUtils.parseInt(text, 0);
                break;
            case "FuturesTokenDeviceID":
                userPref.tooltip = text;
                break;
            case "DelayUsed":
                // The Integer.MIN_VALUE fallback lets an unparsable value be told apart from any
                // real number.
                userPref.size = StringUtils.parseInt(text, Integer.MIN_VALUE);
                break;
            case "OrderType":
                userPref.hint = text;
                break;
            case "RememberLoginID":
                // Only the exact text "1" counts as true, so "true" or " 1" gives false.
                userPref.showGrid = text.equals("1");
                break;
            case "RememberPassword":
                userPref.showAxis = text.equals("1");
                break;
            case "ShowAgreement":
                userPref.visible = text.equals("1");
                break;
            case "ShowDataUsage":
                userPref.enabled = text.equals("1");
                break;
        }
    }
}
