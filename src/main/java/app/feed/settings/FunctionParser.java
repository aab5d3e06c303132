/*
 * Reads an XML document through XmlReader callbacks and builds a list of Tagged entries, one per
 * Function element. A Function start tag opens a new current entry, and a Lang start tag records a
 * language from its ID attribute. onText fills the current entry from Url and Lang text, and the
 * Function end tag appends the entry to functions and clears it. Text outside a Function is
 * ignored, and the language only applies between a Lang start tag and its end tag.
 */
package app.feed.settings;

import app.field.DataKey;
import app.account.model.Tagged;
import app.common.XmlReader;
import app.common.language.Language;
import support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FunctionParser extends XmlReader {

    public final ArrayList functions = new ArrayList<Tagged>();

    public Tagged currentFunction = null;
    public Language language = Language.None;

    @Override
    public void onStartTag(String elementId, HashMap attributes) {
        switch (elementId) {
            case "Function":
                this.currentFunction = new Tagged();
                break;

            case "Lang":
                final String id = this.getString(attributes, "ID", null);
                // ID is matched ignoring case, so "cn" and "CN" both give SimplifiedChinese; a
                // missing, empty or unknown ID gives None, and onText then drops that Lang text.
                final Language lang = Utils.isNullOrEmpty(id) ? Language.None : switch (id.toUpperCase(Locale.US)) {
                    case "EN" -> Language.English;
                    case "CN" -> Language.SimplifiedChinese;
                    case "TW" -> Language.TraditionalChinese;
                    default -> Language.None;
                };
                this.language = lang;
                break;

            default:
        }
    }

    @Override
    public void onEndTag(String elementId) {
        switch (elementId) {
            case "Function":
                // The null check stops a Function end tag with no matching start from adding a
                // null entry.
                if (this.currentFunction != null) {
                    this.functions.add(currentFunction);
                    this.currentFunction = null;
                }
                break;

            case "Lang":
                this.language = Language.None;
                break;

            case "TradeFuncEx":
                this.inTextTag = true;
                break;

            default:
        }
    }

    @Override
    public void onText(String elementId, String data) {
        if (data == null || this.currentFunction == null) {
            return;
        }
        switch (elementId) {
            case "Url":
                // The first Url sets the name; a later Url replaces it only when it equals the
                // stored name ignoring case, which can change only its letter case.
                if (this.currentFunction.name == null || this.currentFunction.name.equalsIgnoreCase(data)) {
                    this.currentFunction.name = data;
                    this.currentFunction.notifySubscribers(DataKey.Url);
                }
                break;

            case "Lang":
                if (this.language != Language.None) {
                    this.currentFunction.extras.set(this.language, data);
                    this.currentFunction.notifySubscribers(DataKey.Name);
                }
                break;

            default:
        }
    }
}
