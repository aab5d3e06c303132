/*
 * Reads stock-group performance XML into NewsSection groups, each holding an ordered list of stock
 * codes plus row-name labels, and updates cached Quote objects with localized long names and
 * numeric metrics. A group is opened by PerfMetric, keyed by its ID, or failing that by Stocks,
 * keyed "category^rank". It closes at the end of Stocks, when it is appended to stocks. Stock tags
 * fetch a quote from StockCache and hold it in currentStock until the end tag adds its code to the
 * group. Lang tags set the language for the next text, which serves both ROWNAME labels and stock
 * names.
 */
package app.feed.settings;

import app.config.StockCache;
import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.data.context.NewsSection;
import app.data.context.Quote;
import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import lib.shared.util.text.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class StocksHandler extends XmlReader {
	public final ArrayList<NewsSection> stocks  = new ArrayList<>();
	public LocalizedStrings rowData = null;
	public String perfKey = null;
	public NewsSection currentGroup = null;
	public Quote currentStock = null;
	public Language lang = Language.None;
	public boolean inRowName = false;

	public StocksHandler(final int timeZoneOffset) {
		super();
		// Strings.init() runs once per handler before any parsing. The offset is kept in the
		// inherited timeZoneOffset field.
		Strings.init();
		this.timeZoneOffset = timeZoneOffset;
	}

	@Override
	public void onStartTag(final String localName, final HashMap attributes) {
		switch(localName) {
			case "PerfMetric":
            	getDate(attributes, "LastUpdate", "yyyy/MM/dd HH:mm:ss");
            	perfKey = getString(attributes, "ID", null);
            	if (!Strings.isEmpty(perfKey))
            		currentGroup = new NewsSection(perfKey);
				break;
			case "ROWNAME":
                inRowName = true;
				break;
			case "Stocks":
				final String category = getString(attributes, "Cat", null);
				final String rank = getString(attributes, "Rank", null);
				// A group already opened by PerfMetric is kept. Otherwise Cat "A" with Rank "3"
				// gives the key "A^3". If either attribute is missing, no group exists and this
				// element's stocks are not grouped.
				if(currentGroup == null && !Strings.isEmpty(category) &&
					   !Strings.isEmpty(rank)) {
					currentGroup = new NewsSection(String.format(Locale.US, "%s^%s", category, rank));
				}

				if(currentGroup != null) {
					// When either side is null the value is assigned and notified, even if both
					// are null. Otherwise only a changed value is assigned and notified.
					if(currentGroup.category == null || category == null || !currentGroup.category.equals(category)) {
						currentGroup.category = category;
						currentGroup.notifySubscribers(DataKey.Category);
					}

					if(currentGroup.rank == null || rank == null || !currentGroup.rank.equals(rank)) {
						currentGroup.rank = rank;
						currentGroup.notifySubscribers(DataKey.Rank);
					}
				}

				break;
			case "Stock":
                String ric = getString(attributes, "ID", null);
                if(!Strings.isEmpty(ric)) {
                    final String industryId = getString(attributes, "Ind", null);
                    final String sectorId = getString(attributes, "Sec", null);
					ric = StockHelper.formatSymbol(ric, Exchange.Local, QuoteDelayMode.Realtime);
					String industry = industryId;
					// Without an Ind attribute, the industry is taken from a two-part PerfMetric
					// ID whose first part equals the group's category. For example, perfKey
					// "TECH^5" with category "TECH" gives "TECH", while "TECH" alone, or a
					// category "BANK", gives none. Pattern.quote is needed because a bare "^" is a
					// regex anchor and would not split the string.
					if (Strings.isEmpty(industryId)) {
						if(!Strings.isEmpty(perfKey)) {
							final String[] tokens = perfKey.split(Pattern.quote("^"));
							if(tokens != null && tokens.length == 2 && !Strings.isEmpty(tokens[0]) &&
								   currentGroup != null && tokens[0].equals(currentGroup.category)) {
								industry = tokens[0];
							}
						}
					}

					currentStock = StockCache.getInstance().getQuoteItem(ric, true);
					if(!Strings.isEmpty(industry)) {
						if (currentStock.industryId == null || industry == null || !currentStock.industryId.equals(industry)) {
							currentStock.industryId = industry;
							currentStock.notifySubscribers(DataKey.IndustryID);
						}
					}

					if(!Strings.isEmpty(sectorId)) {
						if (currentStock.sectorId == null || sectorId == null || !currentStock.sectorId.equals(sectorId)) {
							currentStock.sectorId = sectorId;
							currentStock.notifySubscribers(DataKey.SectorID);
						}
					}
                }

				break;
			case "Lang":
                final String langId = getString(attributes, "ID", null);
				Language prevLanguage = Language.None;
                if(!Strings.isEmpty(langId)) {
                    // IDs are lowercased with the default locale before matching. An unknown ID
                    // leaves Language.None, so the following text is ignored.
                    switch (langId.toLowerCase()) {
                        case "zh-hk":
                            prevLanguage = Language.TraditionalChinese;
                            break;
                        case "zh-cn":
                            prevLanguage = Language.SimplifiedChinese;
                            break;
						case "ko":
							prevLanguage = Language.Korean;
							break;
						case "ja":
							prevLanguage = Language.Japanese;
							break;
						case "id":
							prevLanguage = Language.Bahasa;
							break;
						case "vi":
							prevLanguage = Language.Vietnam;
							break;
						case "fr":
							prevLanguage = Language.French;
							break;
						case "es":
							prevLanguage = Language.Spanish;
							break;
                        case "en":
                            prevLanguage = Language.English;
                            break;
                    }
                }

				lang = prevLanguage;
				// rowData is created lazily and kept until ROWNAME closes, so every Lang entry of
				// one row name lands in the same LocalizedStrings.
				if(rowData == null)
                    rowData = new LocalizedStrings();

				break;
		}
	}

	@Override
	public void onText(final String localName, final String text) {
		if(Strings.isEmpty(localName))
			return;

		// Outside ROWNAME, Lang text becomes the stock's long name. Only the first name per
		// language is kept, and later ones are skipped.
		if(localName.equals("Lang") && lang != Language.None) {
			if (inRowName) {
				if (rowData != null)
					rowData.set(lang, text);
			}
			else if (currentStock != null && Strings.isEmpty(currentStock.longNameHolder.get(lang)))
				currentStock.setLongName(text, lang);

			// Resetting lang means only the first text callback after a Lang start is used.
			lang = Language.None;
		}
		else if(currentStock != null) {
		    // Missing or unparseable text becomes NaN. Because NaN never equals itself, the four
		    // direct-field cases below reassign and notify on every NaN value.
		    double value = StringUtils.parseDouble(text, Double.NaN);
			switch(localName) {
				case "PE":
                    currentStock.setPe(value);
					break;
				case "EPS":
                    currentStock.setEps(value);
					break;
				case "YIELD":
                    currentStock.setYield(value);
					break;
				case "DPS":
                    currentStock.setDps(value);
					break;
				case "PB":
                    currentStock.setPBook(value);
					break;
				case "HIGH1M":
                    currentStock.setHigh1mRaw(value);
					break;
				case "LOW1M":
                    currentStock.setLow1mRaw(value);
					break;
				case "RSI14":
                    currentStock.setRsi14(value);
					break;
				case "CUM_FF_10D":
                    if(currentStock.cumFf10d != value) {
                        currentStock.cumFf10d = value;
                        currentStock.notifySubscribers(DataKey.CumFF10D);
                    }

					break;
				case "CUM_FF_5D":
                    if(currentStock.cumFf5d != value) {
                        currentStock.cumFf5d = value;
                        currentStock.notifySubscribers(DataKey.CumFF5D);
                    }

					break;
			   case "VOL_REVIEW":
                    if(currentStock.volReview != value) {
                        currentStock.volReview = value;
                        currentStock.notifySubscribers(DataKey.VolReview);
                    }

					break;
				case "RSI_GL":
                    if(currentStock.rsiGl != value) {
                        currentStock.rsiGl = value;
                        currentStock.notifySubscribers(DataKey.RsiGL);
                    }

					break;
			}
		}
	}

	@Override
	public void onEndTag(final String localName) {
		switch (localName) {
            case "Stock":
                if(currentStock != null) {
                    if(!Strings.isEmpty(currentStock.code) && currentGroup != null) {
                        final String ric = currentStock.code;
                        boolean addOK;
                        // The duplicate check and the add run under the list's monitor, so
                        // together they act as one step. Notification happens outside the lock,
                        // and only when the code was new.
                        synchronized (currentGroup.ricList) {
                            addOK = !Strings.isEmpty(ric) &&
                                            !currentGroup.ricList.contains(ric);
                            if (addOK)
                                currentGroup.ricList.add(ric);
                        }

                        if(addOK)
                            currentGroup.notifySubscribers(DataKey.RicList);
                    }

                    currentStock = null;
                }
                break;
			case "Stocks":
                if(currentGroup != null) {
                	// Clearing the group here means the next PerfMetric or Stocks start opens a
                	// fresh one.
                	stocks.add(currentGroup);
                    currentGroup = null;
                }
				break;
            case "ROWNAME":
                inRowName = false;
                if(rowData != null && currentGroup != null)
                    currentGroup.addItem(rowData, false);

                rowData = null;
				break;
			case "PerfMetric":
				// The end of PerfMetric sets inTextTag unconditionally.
				inTextTag = true;
				break;
		}
	}
}
