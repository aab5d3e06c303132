/*
 * Reads news configuration XML into a list of news groups and a map of source names. A Group
 * element opens an Instrument; text children set its group type, localized name, category id,
 * snapshot flag and colour, and the end tag appends it to groups. A SrcName element opens a map
 * from source language id to name text, which is filed in sourceNames under its Code text when it
 * closes. Text goes to the open group first and reaches the source map only when no group is open.
 * Lang start and end tags bracket the language used for group names.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.data.context.Instrument;
import app.field.DataKey;
import app.field.NewsCategory;
import core.util.text.check.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;

// provide group configuration
public class NewsConfigHandler extends XmlReader {
	public final ArrayList groups = new ArrayList();
	/**
	 * Maps each source code to a map from language id to name; a later SrcName with the same code
	 * replaces the earlier map.
	 */
	public final HashMap sourceNames = new HashMap();
	
	public HashMap currentSources = null;
	public String code = null;
	public String srcLang = null;
	
	public Instrument currentGroup = null;
	public Language language = Language.None;
	
	@Override
	public void onStartTag(String localName, HashMap attributes) {
		switch (localName) {
			case "Group":
				currentGroup = new Instrument(NewsCategory.None);
				break;
					
			case "SrcName":
				currentSources = new HashMap();
				break;
					
			case "SrcLang":
				srcLang = getString(attributes, "ID", null);
				break;
					
			// Only "zh-CN", "zh-HK" and "en" are recognised; any other id sets None, so the Lang
			// text that follows is dropped.
			case "Lang":
				String langCode = getString(attributes, "ID", null);
				Language lang = Language.None;
				if (!StringChecks.isNullOrEmpty(langCode)) {
					switch (langCode) {
					case "zh-CN":
						lang = Language.SimplifiedChinese;
						break;
					
					case "zh-HK":
						lang = Language.TraditionalChinese;
						break;
					
					case "en":
						lang = Language.English;
						break;
					}
				}
				language = lang;
				break;
					
			default:
				// do nothing
		}
	}
	
	/**
	 * Codes not listed, such as 0 or 9, return None.
	 */
	public final NewsCategory toGroupType(int code) {
		NewsCategory instrType = NewsCategory.None;
		
		switch (code) {
		case 1:
			instrType = NewsCategory.All;
			break;
		case 2:
			instrType = NewsCategory.AFEAlert;
			break;
		case 3:
			instrType = NewsCategory.Oncc;
			break;
		case 4:
			instrType = NewsCategory.HKEx;
			break;
		case 5:
			instrType = NewsCategory.AllSnap;
			break;
		case 6:
			instrType = NewsCategory.RTRS;
			break;
		case 7:
			instrType = NewsCategory.EJ;
			break;
		case 8:
			instrType = NewsCategory.ZT;
			break;
		case 501:
			instrType = NewsCategory.STOCK;
			break;
		case 502:
			instrType = NewsCategory.FINANCE;
			break;
		case 503:
			instrType = NewsCategory.RESEARCH;
			break;
		case 504:
			instrType = NewsCategory.HKEXANN;
			break;
		case 505:
			instrType = NewsCategory.OTHERS;
			break;
		case 51:
			instrType = NewsCategory.AllWhite;
			break;
		case 601:
			instrType = NewsCategory.STOCKSNAP;
			break;
		case 604:
			instrType = NewsCategory.HKEXANNSNAP;
			break;
		case 702:
			instrType = NewsCategory.FINANCEWhite;
			break;
		case 61:
			instrType = NewsCategory.AllWhiteFree;
			break;
		
		case 101:
			instrType = NewsCategory.HOSE;
			break;
		
		case 102:
			instrType = NewsCategory.HNX;
			break;
		
		case 103:
			instrType = NewsCategory.UPCOM;
			break;
		}
		
		return instrType;
	}
	
	@Override
	public void onText(String localName, String text) {
		if (text == null)
			return;

		if (localName.equals("DefaultCat")) {
			 StringUtils.parseInt(text, Integer.MIN_VALUE);
		} else if (currentGroup != null) {
			// group
			switch (localName) {
			case "Lang":
				if (language != Language.None) {
					currentGroup.quote.set(language, text);
					currentGroup.notifySubscribers(DataKey.LongName);
				}
				break;
			
			case "GroupID":
				int type = StringUtils.parseInt(text, Integer.MIN_VALUE);
				// A recognised code replaces the open group with a fresh Instrument of that type,
				// so values set earlier on the old object are not carried over; an unknown code
				// keeps the current group.
				NewsCategory instrType = toGroupType(type);
				if (instrType != NewsCategory.None)
					currentGroup = new Instrument(instrType);
				break;
						
			case "CatID":
				Instrument group = currentGroup;
				String oldCat = group.categoryId;
				if (oldCat == null || !oldCat.equals(text)) {
					group.categoryId = text;
					group.notifySubscribers(DataKey.CategoryID);
				}
				break;
						
			case "Snapshot":
				group = currentGroup;
				// Parsed with 0 as the fallback; IsSnapshot is announced only when the flag
				// changes.
				int flag = StringUtils.parseInt(text, 0);
				if (group.snapshotFlag != flag) {
					group.snapshotFlag = flag;
					group.notifySubscribers(DataKey.IsSnapshot);
				}
				break;
						
			case "Color":
				group = currentGroup;
				String oldColor = group.color;
				if (oldColor == null || !oldColor.equals(text)) {
					group.color = text;
					group.notifySubscribers(DataKey.ColorStr);
				}
				break;
			}
		} else if (currentSources != null) {
			// source name
			switch (localName) {
			case "SrcLang":
				// The ID recorded at this element's start tag keys its text; a repeated ID
				// overwrites the earlier name.
				currentSources.put(srcLang, text);
				break;
						
			case "Code":
				code = text;
				break;
			}
		}
	}

	@Override
	public void onEndTag(String localName) {
		switch (localName) {
			case "Lang":
				language = Language.None;
				break;
					
			case "Group":
				if (currentGroup != null) {
					groups.add(currentGroup);
					currentGroup = null;
				}
				break;
					
			case "SrcName":
				// Without a Code the map is neither stored nor cleared, so the next SrcName start
				// tag replaces it.
				if (code != null && currentSources != null) {
					sourceNames.put(code, currentSources);
					currentSources = null;
					code = null;
				}
				break;
					
			case "NewsConfig":
				inTextTag = true;
				break;
					
			default:
				// do nothing
		}
	}
}
