/*
 * Collects disclaimer texts keyed by language from XML parse callbacks: a language start tag
 * records its id, the element's text is held, and the end tag stores that text in disclaimers when
 * the id maps to a known language.
 */
package app.feed.settings;

import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import core.util.text.check.StringChecks;

import java.util.HashMap;

public class LanguageHandler extends XmlReader {
	public final LocalizedStrings disclaimers = new LocalizedStrings();
	
	public String languageId = null;
	public String languageText = null;
	
	@Override
	public void onStartTag(String localName, HashMap attributes) {
		switch (localName) {
			case "language":
				languageId = getString(attributes, "id", null);
				break;
					
			default:
				// do nothing
		}
	}
	
	@Override
	public void onEndTag(String localName) {
		switch (localName) {
			case "language":
				Language lang = Language.None;
				String code = languageId;
				
				// Codes match case-insensitively, so "EN" gives English; an unknown or empty id
				// gives None, and its text is dropped, as is empty text.
				if (!StringChecks.isNullOrEmpty(code)) {
					switch (code.toLowerCase()) {
					case "tw":
						lang = Language.TraditionalChinese;
						break;

					case "cn":
						lang = Language.SimplifiedChinese;
						break;

					case "en":
						lang = Language.English;
						break;
					}
				}
				
				if (lang != Language.None && !StringChecks.isNullOrEmpty(languageText)) {
					disclaimers.set(lang, languageText);
				}
				
				// Both are cleared so that the next language element cannot reuse this id or text.
				languageText = null;
				languageId = null;
				break;
				
			case "disclaimer":
				inTextTag = true;
				break;
					
			default:
				// do nothing
		}
	}

	@Override
	public void onText(String localName, String text) {
		switch (localName) {
			case "language":
				languageText = text;
				break;
					
			default:
				// do nothing
		}
	}
}
