/*
 * Builds a list of NewsItem headlines from XML parse callbacks. A headlines start tag clears the
 * list and records the company id. Each headline start tag that has a pnac value opens a new item
 * and fills its ids, dates, language and sub type from attributes. A bcasttext start tag then adds
 * the source code, category id and category kind, and its text becomes the headline. The headline
 * end tag appends the open item and clears it, and each changed field is announced through
 * notifySubscribers with its DataKey.
 */
package app.feed.settings;

import app.common.XmlReader;
import app.data.context.NewsItem;
import app.field.DataKey;
import app.field.NewsCategory;
import core.util.text.check.StringChecks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class HeadlineHandler extends XmlReader {
	public final ArrayList headlines = new ArrayList();
	
	public NewsItem currentHeadline = null;
	/**
	 * Taken from the enclosing headlines element and applied to every headline parsed after it; an
	 * absent attribute gives an empty string, which adds no company id.
	 */
	public String companyId = null;
	
	public HeadlineHandler(int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
	
	@Override
	public void onStartTag(String localName, HashMap attributes) {
		switch (localName) {
			case "headlines":
				headlines.clear();
				
				this.companyId = getString(attributes, "companyid", "");
				
				String categoryId = getString(attributes, "categoryid", "");
				break;
					
			case "headline":
				String storyId = getString(attributes, "pnac", "");
				String langCode = getString(attributes, "lang", "");
				String subCat = getString(attributes, "subtype", "");
				
				// story date time
				Date storyTime = getDate(attributes, "storydatetime", "MM/dd/yyyy HH:mm:ss");
				
				Date takeTime = getDate(attributes, "takedatetime", "MM/dd/yyyy HH:mm:ss");
				
				// init
				if (!StringChecks.isNullOrEmpty(storyId)) {
					// A headline without a pnac value opens no item, so its bcasttext is ignored
					// and nothing is appended when it closes.
					currentHeadline = new NewsItem(storyId);
					
					// company ids: only the current company
					boolean changed = false;
					// The list is emptied and then given only the current company id, so it ends
					// with at most that one entry; CompanyIDs is announced only if clearing or
					// adding changed it.
					synchronized (currentHeadline.companyIds) {
						if (currentHeadline.companyIds.size() > 0) {
							currentHeadline.companyIds.clear();
							changed = true;
						}
						if (!StringChecks.isNullOrEmpty(companyId) && !currentHeadline.companyIds.contains(companyId)) {
							currentHeadline.companyIds.add(companyId);
							changed = true;
						}
					}
					if (changed)
						currentHeadline.notifySubscribers(DataKey.CompanyIDs);
					
					// category ids: only the sub type
					changed = false;
					synchronized (currentHeadline.categoryIds) {
						if (currentHeadline.categoryIds.size() > 0) {
							currentHeadline.categoryIds.clear();
							changed = true;
						}
						if (!StringChecks.isNullOrEmpty(subCat) && !currentHeadline.categoryIds.contains(subCat)) {
							currentHeadline.categoryIds.add(subCat);
							changed = true;
						}
					}
					if (changed)
						currentHeadline.notifySubscribers(DataKey.CategoryIDs);
					
					currentHeadline.setNewsDate(storyTime);
					currentHeadline.setTakeDate(takeTime);
					
					String oldLang = currentHeadline.langCode;
					// LangCode is announced when either value is null or the two differ; the sub
					// type, source code and category id below use the same rule.
					if (oldLang == null || langCode == null || !oldLang.equals(langCode)) {
						currentHeadline.langCode = langCode;
						currentHeadline.notifySubscribers(DataKey.LangCode);
					}
					
					String oldSubCat = currentHeadline.subCatId;
					if (oldSubCat == null || subCat == null || !oldSubCat.equals(subCat)) {
						currentHeadline.subCatId = subCat;
						currentHeadline.notifySubscribers(DataKey.SubCatID);
					}
				}
				break;
					
			case "bcasttext":
				if (currentHeadline != null) {
					String srcCode = getString(attributes, "srccode", "");
					String attribtn = getString(attributes, "attribtn", "");

					String catId = null;
					String sourceCode = null;

					// The source is split on a literal caret, so "ABC^ZT" gives source "ABC" and
					// category "ZT"; text with no caret, or with three parts such as "A^B^C",
					// leaves both null.
					String[] arr = srcCode.split(Pattern.quote("^"));
					if (arr != null && arr.length == 2) {
						// find source code and category code
						sourceCode = arr[0];
						catId = arr[1];
					}

					// When no source was found, including "^ZT", whose first part is empty,
					// attribtn is used for both the source and the category id, replacing any
					// category from the split.
					if (StringChecks.isNullOrEmpty(sourceCode)) {
						catId = attribtn;
						sourceCode = attribtn;
					}
					
					String upperSource = sourceCode.toUpperCase(Locale.US);
					String oldSource = currentHeadline.sourceCode;
					if (oldSource == null || upperSource == null || !oldSource.equals(upperSource)) {
						currentHeadline.sourceCode = upperSource;
						currentHeadline.notifySubscribers(DataKey.SourceCode);
					}
					
					// set category id
					String oldCatId = currentHeadline.catId;
					if (oldCatId == null || catId == null || !oldCatId.equals(catId)) {
						currentHeadline.catId = catId;
						currentHeadline.notifySubscribers(DataKey.CatID);
					}
					
					// set category
					NewsCategory category = NewsCategory.None;
					if (!StringChecks.isNullOrEmpty(catId)) {
						// Ids are compared in upper case, so "rtrs" maps to RTRS; an unlisted,
						// empty or null id leaves NewsCategory.None.
						switch (catId.toUpperCase(Locale.US)) {
						case "ZT":
							category = NewsCategory.ZT;
							break;
						case "AFE":
							category = NewsCategory.AFEAlert;
							break;
						case "EJHK":
							category = NewsCategory.EJ;
							break;
						case "RTRS":
							category = NewsCategory.RTRS;
							break;
						case "SEHK":
							category = NewsCategory.HKEx;
							break;
						case "ON.CC":
							category = NewsCategory.Oncc;
							break;
						}
					}
					if (currentHeadline.kind != category) {
						currentHeadline.kind = category;
						currentHeadline.notifySubscribers(DataKey.Category);
					}
				}
				break;
					
			default:
				// do nothing
		}
	}
	
	@Override
	public void onText(String localName, String text) {
		if (currentHeadline != null && text != null) {
			switch (localName) {
				case "bcasttext":
					String oldHeadline = currentHeadline.headline;
					if (oldHeadline == null || !oldHeadline.equals(text)) {
						currentHeadline.headline = text;
						currentHeadline.notifySubscribers(DataKey.Headline);
					}
					break;
				
				default:
					// do nothing
			}
		}
	}

	@Override
	public void onEndTag(String localName) {
		switch (localName) {
			case "headline":
				// Clearing the item after appending it means that a bcasttext arriving before the
				// next headline finds no open item and is ignored.
				if (currentHeadline != null) {
					headlines.add(currentHeadline);
				}
				
				currentHeadline = null;
				break;
					
			case "headlines":
				inTextTag = true;
				break;
					
			default:
				// do nothing
		}
	}
}
