package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.FinancialReport;
import app.market.model.Alias;
import app.market.model.Period;
import core.util.text.check.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketConfigHandler extends XmlReader {
	/**
	 * Holds Alias clones for futures pages in document order; it is cleared, along with
	 * selections, whenever an AppConfig element starts.
	 */
	public final ArrayList pages = new ArrayList();
	public final ArrayList selections = new ArrayList();
	
	public boolean omdEnabled = false;
	public boolean webChartEnabled = false;
	public String webChartUrl = null;
	
	public String tradeHours = null;
	public String dayBeginFlags = null;
	public String dayCloseFlags = null;
	public String dayBeginFlagsCas = null;
	public String dayCloseFlagsCas = null;
	/**
	 * Integer.MIN_VALUE marks an integer setting that no accepted Param supplied.
	 */
	public int ricSseStart = Integer.MIN_VALUE;
	public int ricSseEnd = Integer.MIN_VALUE;
	public int ricSseDelaySeg = Integer.MIN_VALUE;
	public String appBaseVersion = null;
	public String appLatestVersion = null;
	public String appUpdateUrl = null;
	public int byPassPackage= Integer.MIN_VALUE;
	public int marketOpen = Integer.MIN_VALUE;
	public int marketClose = Integer.MIN_VALUE;
	
	// copyright information and link
	public LocalizedStrings copyright = new LocalizedStrings();
	public LocalizedStrings url = new LocalizedStrings();
	
    // current building status
	public ProductCategory section = ProductCategory.None;
	public Alias currentPage = null;
	public Period currentSelection = null;
	
	@Override
	public void onStartTag(String localName, HashMap attributes) {
		switch (localName) {
			case "AppConfig":
				pages.clear();
				selections.clear();
				break;
			case "Item":
				// An Item with no attributes or with an unknown name leaves section unchanged.
				if (attributes != null && attributes.size() != 0) {
					String name = getString(attributes, "name", null);
					if (!StringChecks.isNullOrEmpty(name)) {
						switch (name) {
						case "FundamentalList":
							section = ProductCategory.Fundamental;
							break;
						case "FuturesList":
							section = ProductCategory.Futures;
							break;
						default:
							// unknown
						}
					}
				}
				break;
			case "Page":
				// Pages are the futures groups of the FuturesList (SessionState.futuresGroups).
				if (section == ProductCategory.Futures && attributes != null && attributes.size() != 0) {
					// position in the main list
					int seq = pages.size();
					String ric = getString(attributes, "ric", null);
					String parent = getString(attributes, "underlyingRic", null);
					// decimalPlace is parsed with 0 as the fallback; no page is opened when the
					// ric is empty or the value is negative, so any Name text inside that page is
					// dropped.
					int id = StringUtils.parseInt(getString(attributes, "decimalPlace", null), 0);
					if (!StringChecks.isNullOrEmpty(ric) && id >= 0)
						currentPage = new Alias(seq, ric, parent, id);
				}
				break;
			case "Param":
				if (attributes != null && attributes.size() != 0) {
					String key = getString(attributes, "name", null);
					String value = getString(attributes, "value", null);
					
					if (!StringChecks.isNullOrEmpty(key) && value != null) {
						switch (key) {
						case "RicSSE_S":
							// These four settings keep only positive values: "0" or "-5" leaves
							// the field at its previous value.
							int ricS = StringUtils.parseInt(value, Integer.MIN_VALUE);
							if (ricS != Integer.MIN_VALUE && ricS > 0)
								ricSseStart = ricS;
							break;
						case "RicSSE_E":
							int ricE = StringUtils.parseInt(value, Integer.MIN_VALUE);
							if (ricE != Integer.MIN_VALUE && ricE > 0)
								ricSseEnd = ricE;
							break;

						case "RicSSEDelaySeg":
							int ricR = StringUtils.parseInt(value, Integer.MIN_VALUE);
							if (ricR != Integer.MIN_VALUE && ricR > 0)
								ricSseDelaySeg= ricR;
							break;
						
						case "ByPassPackage":
							int ricB = StringUtils.parseInt(value, Integer.MIN_VALUE);
							if (ricB != Integer.MIN_VALUE && ricB > 0)
								byPassPackage = ricB;
							break;
						case "MarketOpen":
							// Unlike the settings above, market open and close store whatever
							// parseInt returns, with no positivity check.
							marketOpen = StringUtils.parseInt(value, Integer.MIN_VALUE);
							break;
						case "MarketClose":
							marketClose = StringUtils.parseInt(value, Integer.MIN_VALUE);
							break;
						case "AppBaseVersion":
							appBaseVersion = value;
							break;
						case "AppLatestVersion":
							appLatestVersion = value;
							break;
						case "AppUpdateURL":
							appUpdateUrl = value;
							break;
						case "TradeHours":
							tradeHours = value;
							break;
						case "DayBeginFlags":
							dayBeginFlags = value;
							break;
						case "DayBeginFlagsCAS":
							dayBeginFlagsCas = value;
							break;
						case "DayCloseFlags":
							dayCloseFlags = value;
							break;
						case "DayCloseFlagsCAS":
							dayCloseFlagsCas = value;
							break;
						case "OMDEnabled":
							// Only the exact string "Y" enables the flag; "y" or "Yes" disables
							// it.
							omdEnabled = value.equals("Y");
							break;
						case "WebChartEnable":
							webChartEnabled = value.equals("Y");
							break;
						default:
							// do nothing
						}
					}
				}
				break;
			case "FundamentalDisclaimer":
				section = ProductCategory.FundDisclaimer;
				break;
			case "Selection":
				if (section == ProductCategory.FundDisclaimer && attributes != null && attributes.size() != 0) {
					// A Selection opens only inside FundamentalDisclaimer, and only when its id
					// parses to something other than Integer.MIN_VALUE.
					int type = StringUtils.parseInt(getString(attributes, "id", null), Integer.MIN_VALUE);
					
					// position in the main list
					int seq = selections.size();
					// Ids outside the listed cases, such as 1 or 7, keep CompanySummary, as id 0
					// does.
					FinancialReport domain = FinancialReport.CompanySummary;
					
					if (type != Integer.MIN_VALUE) {
						switch (type) {
							case 0:
								domain = FinancialReport.CompanySummary;
								break;
							case 3:
								domain = FinancialReport.ProfitLossAccount;
								break;
							case 4:
								domain = FinancialReport.BalanceSheet;
								break;
							case 5:
								domain = FinancialReport.FinancialRatio;
								break;
							case 6:
								domain = FinancialReport.CashFlowStatement;
								break;
							case 8:
								domain = FinancialReport.EntilementHistory;
								break;
							case 10:
								domain = FinancialReport.ListingStatistics;
								break;
						}
						
						currentSelection = new Period(seq, domain);
					}
				}
				break;
			case "Copyright":
				// The id attribute picks the language for the element's text; the matching end tag
				// resets it to None, so text outside these elements is not stored.
				copyrightLanguage = parseLanguage(getString(attributes, "id", null));
				break;
			case "URL":
				copyrightLanguage = parseLanguage(getString(attributes, "id", null));
				break;
			default:
				// do nothing
		}
	}

	public Language copyrightLanguage = Language.None;
	
	/**
	 * Accepts both the localized element names and locale codes, matched case-sensitively:
	 * "Name_TW" and "zh-HK" both give TraditionalChinese, while "zh-hk" gives None.
	 */
	public final Language parseLanguage(String langCode) {
		Language lang = Language.None;

		if (!StringChecks.isNullOrEmpty(langCode)) {
			switch (langCode) {
			case "Name_CN":
			case "zh-CN":
				lang = Language.SimplifiedChinese;
				break;

			case "Name_EN":
			case "en":
				lang = Language.English;
				break;

			case "Name_TW":
			case "zh-HK":
				lang = Language.TraditionalChinese;
				break;
			}
		}
		
		return lang;
	}
	
	@Override
	public void onEndTag(String localName) {
		switch (localName) {
			case "AppConfig":
				inTextTag = true;
				break;
			case "Page":
				if (section == ProductCategory.Futures) {
					// The clone is appended only when the alias has a non-empty name and a
					// non-negative priority; currentPage is cleared in either case.
					Alias item = currentPage;
					if (item != null) {
						if (!StringChecks.isNullOrEmpty(item.name) && item.priority >= 0)
							pages.add(item.clone());
					}
					currentPage = null;
				}
				break;
			case "Item":
				// reset as finished
				section = ProductCategory.None;
				break;
			case "FundamentalDisclaimer":
				// reset as finished
				section = ProductCategory.None;
				break;
			case "Copyright":
				copyrightLanguage = Language.None;
				break;
			case "URL":
				copyrightLanguage = Language.None;
				break;
			case "Selection":
				if (section == ProductCategory.FundDisclaimer) {
					Period item = currentSelection;
					if (item != null) {
						// Appended only when its sequence is set and its kind is not None.
						if (item.sequence != Integer.MIN_VALUE && item.kind != FinancialReport.None)
							selections.add(item.clone());
					}
					currentSelection = null;
				}
				break;
			default:
				// do nothing
		}
	}

	@Override
	public void onText(String localName, String text) {
		if (text == null)
			return;

		switch (localName) {
			case "Name_CN":
			case "Name_EN":
			case "Name_TW":
				// The element name itself gives the language, e.g. Name_EN gives English.
				Language lang = parseLanguage(localName);
				if (lang != Language.None && !StringChecks.isNullOrEmpty(text)) {
					// The text goes to whichever object is open in the current section. In other
					// sections it is dropped.
					switch (section) {
					case Futures:
						Alias page = currentPage;
						if (page != null && lang != Language.None) {
							// Each language's name is stored on the open page, and LongName is
							// announced for every accepted text.
							page.attributes.set(lang, text);
							page.notifySubscribers(DataKey.LongName);
						}
						break;

					case FundDisclaimer:
						Period item = currentSelection;
						if (item != null && lang != Language.None) {
							item.attributes.set(lang, text);
							item.notifySubscribers(DataKey.LongName);
						}
						break;
					}
				}
				break;

			case "Copyright":
				if (copyrightLanguage != Language.None && !StringChecks.isNullOrEmpty(text))
					copyright.set(copyrightLanguage, text);
				break;

			case "URL":
				if (copyrightLanguage != Language.None && !StringChecks.isNullOrEmpty(text))
					url.set(copyrightLanguage, text);
				break;
				
			case "WebChartURL":
				webChartUrl = text;
				break;
					
			default:
				// do nothing
		}
	}
}
