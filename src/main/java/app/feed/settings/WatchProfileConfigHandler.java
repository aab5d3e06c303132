/*
 * Parses watchlist profiles into SymbolList objects. Within each WLProfile, the ID and Type text
 * are held in fields, and the closing Type tag builds currentProfile from them, so ID has to come
 * before Type ends. Symbols and Name elements that follow then fill in that profile. Closing
 * WLProfile keeps the profile only if it is valid and resets the per-profile state. The id
 * attribute on each Name element chooses the language its text is stored under.
 */
package app.feed.settings;

import app.cache.key.KeySource;
import app.common.XmlReader;
import app.common.language.Language;
import app.data.context.SymbolList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WatchProfileConfigHandler extends XmlReader
{
    public ArrayList<SymbolList> profiles = new ArrayList<>();
    public SymbolList currentProfile = null;
    public String profileId = null;
    public KeySource profileType = KeySource.None;
    public Language profileLanguage = Language.None;
    /**
     * Set only inside a WLProfile element; onText ignores any text that arrives outside one.
     */
    public Boolean inProfile = false;

    @Override
    public void onStartTag(final String name, final HashMap<String, String> attributes)
    {
        switch (name)
        {
            case "WLProfile":
                inProfile = true;
                break;
            case "Name":
                Language language = Language.None;

                // An id that is missing, empty or unmatched (for example "fr") leaves the language
                // as None, and Name text under None is later dropped.
                String langText = attributes.get("id");
                if(langText == null || langText.length() == 0)
                {
                    profileLanguage = language;
                    break;
                }

                switch (langText)
                {
                    case "zh-Hant":
                        language = Language.TraditionalChinese;
                        break;
                    case "zh-Hans":
                        language = Language.SimplifiedChinese;
                        break;
                    case "en":
                        language = Language.English;
                        break;
                }

                profileLanguage = language;
                break;
        }
    }

    @Override
    public void onEndTag(final String name)
    {
        switch (name) {
            case "Name":
                // Cleared when Name closes so a language cannot carry over to the text of a later
                // element.
                profileLanguage = Language.None;
                break;
            case "WLProfile":
                if (currentProfile != null && currentProfile.isValid())
                    profiles.add(currentProfile);

                currentProfile = null;
                profileId = null;
                profileType = KeySource.None;
                inProfile = false;
                break;
            case "Type":
                // Uses whatever ID and Type are held when Type closes. If ID comes after Type, the
                // profile is built with a null id.
                currentProfile = new SymbolList(profileId, profileType);
                break;
            case "WLProfiles":
                // Set to true only when at least one valid profile was collected.
                inTextTag = profiles.size() > 0;
                break;
        }
    }

    @Override
    public void onText(final String name, final String text)
    {
        if(text == null || !inProfile)
            return;

        String[] symbolList;
        switch (name)
        {
            case "Type":
                KeySource keySource = KeySource.None;
                if(text.length() != 0)
                {
                    // The match ignores case, so "futures" gives Future; any other text leaves the
                    // type as None.
                    switch (text.toUpperCase(Locale.US))
                    {
                        case "FUTURES":
                            keySource = KeySource.Future;
                            break;
                        case "SERVER":
                            keySource = KeySource.Server;
                            break;
                        case "INDEX":
                            keySource = KeySource.Index;
                            break;
                        case "PREDEFINED":
                            keySource = KeySource.Predefined;
                            break;
                    }
                }

                profileType = keySource;
                break;
            case "ID":
                profileId = text;
                break;
            case "Symbols":
                // Each comma-separated entry, blanks included, is passed to the current profile.
                symbolList = text.length() == 0 ? null : text.split(",");
                if (symbolList != null && symbolList.length > 0)
                {
                    for (final String s : symbolList)
                        currentProfile.addSymbol(s, false, false);
                }
                break;
            case "Name":
                final Language language = profileLanguage;
                // Names are stored only on a profile that is already valid, under the language
                // chosen by the opening Name tag.
                if (currentProfile != null && currentProfile.isValid())
                {
                    if (text.length() != 0 && language != Language.None)
                        currentProfile.lock.set(language, text);
                }
                break;
        }
    }
}
