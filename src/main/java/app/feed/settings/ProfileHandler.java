/*
 * Collects localized category and ranking specs from a configuration XML stream through the
 * XmlReader start, text and end callbacks. A Category or Ranking start tag opens the current Spec.
 * A Name, Field, Heading or Footnote tag picks which of its four localized slots receives text,
 * and a nested Lang tag picks the language. Only text read directly inside Lang is stored. Closing
 * a Category or Ranking stores a clone in the matching list, and closing Config sets inTextTag
 * only when both lists hold entries.
 */
package app.feed.settings;

import app.field.DataKey;
import app.market.model.Spec;
import app.common.XmlReader;
import app.common.language.Language;
import lib.shared.util.text.Strings;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileHandler extends XmlReader {
	public String currentField = null;
	public Spec current = null;
	public Language lang = null;
	public final ArrayList<Spec> categories = new ArrayList<>();
	public final ArrayList<Spec> rankings = new ArrayList<>();

	@Override
	public void onStartTag(final String localName, final HashMap attributes) {
		switch (localName) {
			case "Config":
				// A new Config start empties both lists, so each document replaces earlier results
				// instead of appending to them.
				categories.clear();
				rankings.clear();
				break;
			case "Category":
			case "Ranking": {
				final String id = getString(attributes, "ID", null);
				// With an empty ID, current stays as the last end tag left it, which is null, so
				// that element's text is dropped.
				if (!Strings.isEmpty(id))
					current = new Spec(id);
				break;
			}
			case "Name":
			case "Field":
			case "Heading":
			case "Footnote":
				currentField = localName;
				break;
			case "Lang": {
				Language prevLanguage = Language.None;
				final String id = getString(attributes, "ID", null);
				if (!Strings.isEmpty(id)) {
					// IDs match case-sensitively. Any other value, such as "EN", leaves
					// Language.None, which makes onText ignore that Lang's text.
					switch (id) {
						case "en":
							prevLanguage = Language.English;
							break;
						case "zh-CN":
							prevLanguage = Language.SimplifiedChinese;
							break;
						case "zh-HK":
							prevLanguage = Language.TraditionalChinese;
							break;
						default:
							break;
					}
				}

				lang = prevLanguage;
				break;
			}
		}
	}

	@Override
	public void onText(final String localName, final String text) {
		if (text == null || !localName.equals("Lang") ||
		                                 Strings.isEmpty(text) || lang == Language.None ||
		                                 Strings.isEmpty(currentField) || current == null) {
			return;
		}

		switch(currentField) {
			case "Name":
				current.primary.set(lang, text);
				current.notifySubscribers(DataKey.Name);
				break;
			case "Field":
				current.secondary.set(lang, text);
				current.notifySubscribers(DataKey.Field);
				break;
			case "Heading":
				current.tertiary.set(lang, text);
				current.notifySubscribers(DataKey.Heading);
				break;
			case "Footnote":
				current.quaternary.set(lang, text);
				current.notifySubscribers(DataKey.Footnote);
				break;
		}
	}

	@Override
	public void onEndTag(final String localName) {
		switch (localName) {
			case "Lang":
				lang = Language.None;
				break;
			case "Category":
			case "Ranking":
				// Specs without a symbol are discarded. A clone is stored and current is then
				// cleared, so later tags cannot change a stored spec through this reference.
				if (current != null && current.hasSymbol())
					(localName.equals("Category") ? categories : rankings).add((Spec)current.clone());

				current = null;
				break;
			case "Name":
			case "Heading":
			case "Field":
			case "Footnote":
				currentField = null;
				break;
			case "Config":
				inTextTag = categories.size() > 0 && rankings.size() > 0;
				break;
			default:
				break;
		}
	}
}
