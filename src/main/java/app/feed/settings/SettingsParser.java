/*
 * Collects login and server settings from an XML configuration into public fields. Most elements
 * are copied straight into a string field, or parsed into a number or flag, in onText. Disclaimer,
 * Contact and OTPByPassTC are per-language: the start tag picks a language from the id attribute,
 * and onText stores the text under that language in a LocalizedStrings. The end tag then resets
 * the language to None. TimeZone text becomes a signed whole-number offset, and AllowAmendQty both
 * sets a flag and supplies a list of exchange codes.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SettingsParser extends XmlReader {

    /**
     * Filled only while lang is set, so text from an element with a missing or unrecognised id is
     * dropped.
     */
    public final LocalizedStrings disclaimer = new LocalizedStrings();
    public final LocalizedStrings contact = new LocalizedStrings();
    public final LocalizedStrings otpByPass = new LocalizedStrings();
    /**
     * Holds index codes built from AllowAmendQty text, each at most once.
     */
    public final ArrayList allowAmendQtyExchanges = new ArrayList<String>();
    public String ccogInfoDomain = null;
    public int ccogInfoPort = 443;
    public boolean enableCCOGInfo = false;
    public String g2ffDomain = null;
    public short g2ffPort = 443;
    public String login = null;
    public String reqG2 = null;
    public String loginG2Stream = null;
    public String reqG3B = null;
    public String reqG3BCaldaLio = null;
    public String reqG3BMonthlyReport = null;
    public String resetPassword = null;
    public String timeZone = null;
    /**
     * Signed offset derived from TimeZone text; empty text leaves it at 0.
     */
    public int timeZoneOffset2 = 0;
    public String infoLoginSuffix = null;
    public boolean allowAmendQty = false;
    public boolean enableTLOBuyOrder = false;
    public boolean enableBKOBuyOrder = false;
    public int syncOrderBookWaitTime = 60;
    public String eServiceUrl = null;
    public String openAccUrl = null;
    public String regSoftTokenUrl = null;
    public Language lang = Language.None;

    @Override
    public void onStartTag(String elementId, HashMap attributes) {
        switch (elementId) {
            case "Disclaimer":
            case "Contact":
            case "OTPByPassTC":
                final String id = this.getString(attributes, "id", null);
                // Codes compare ignoring case; this list uses VN for Vietnamese, and an unknown id
                // gives None, so that element's text is ignored.
                final Language lang = Utils.isNullOrEmpty(id) ? Language.None : switch (id.toUpperCase(Locale.US)) {
                    case "EN" -> Language.English;
                    case "VN" -> Language.Vietnam;
                    case "CN" -> Language.SimplifiedChinese;
                    case "TW" -> Language.TraditionalChinese;
                    default -> Language.None;
                };
                this.lang = lang;
                break;

            case "AllowAmendQty":
                // The flag is raised by the tag's presence alone, whatever exchanges its text
                // lists.
                this.allowAmendQty = true;
                break;

            default:
        }
    }

    @Override
    public void onEndTag(String elementId) {
        switch (elementId) {
            case "Disclaimer":
            case "Contact":
            case "OTPByPassTC":
                this.lang = Language.None;
                break;

            case "Config":
                this.inTextTag = true;
                break;

            default:
        }
    }

    @Override
    public void onText(String elementId, String data) {
        // Null text is ignored, so every field keeps its previous or starting value.
        if (data == null) return;
        switch (elementId) {
            case "Disclaimer":
                if (this.lang != Language.None) {
                    this.disclaimer.set(this.lang, data);
                }
                break;

            case "Contact":
                if (this.lang != Language.None) {
                    this.contact.set(this.lang, data);
                }
                break;

            case "Login":
                // These URL and domain strings are stored exactly as given, without parsing.
                this.login = data;
                break;

            case "ReqG2":
                this.reqG2 = data;
                break;

            case "LoginG2Stream":
                this.loginG2Stream = data;
                break;

            case "ReqG3B":
                this.reqG3B = data;
                break;

            case "ResetPassword":
                this.resetPassword = data;
                break;

            case "ReqG3BAutoPortfolio":
                this.reqG3BCaldaLio = data;
                break;

            case "ReqG3BMonthlyReport":
                this.reqG3BMonthlyReport = data;
                break;

            case "G2FFDomain":
                this.g2ffDomain = data;
                break;

            case "G2FFPort":
                this.g2ffPort = StringUtils.toShort(data);
                break;

            case "CCOGInfoDomain":
                this.ccogInfoDomain = data;
                break;

            case "CCOGInfoPort":
                // 443 is passed along with the text; it is the same value the field starts with.
                this.ccogInfoPort = StringUtils.toInt(data, 443);
                break;

            case "TimeZone":
                this.timeZone = data;
                int offset = 0;
                if (!Utils.isNullOrEmpty(data)) {
                    // "GMT+7" / "GMT-7": the sign follows the GMT prefix
                    if (this.timeZone.startsWith("GMT") && this.timeZone.length() > 4) {
                        // The number starts after the sign character. For example, "GMT+7" reads
                        // "7" and the sign "+", giving 7, and "GMT-5" gives -5. Plain "GMT" or
                        // "GMT+" keeps 0.
                        offset = StringUtils.toInt(this.timeZone.substring(4), 0);
                        // Any sign character other than '-' counts as positive, so a space in "GMT
                        // 7" also gives 7.
                        final String sub = this.timeZone.substring(3, 4);
                        if (!sub.equals("-")) {
                            offset *= +1;
                        } else {
                            offset *= -1;
                        }
                    } else if (!this.timeZone.startsWith("GMT")) {
                        // Text without the GMT prefix is read as a bare integer, so "7" gives 7.
                        offset = StringUtils.parseInt(data);
                    }
                }
                // Written even for empty text, so a later empty TimeZone resets the offset to 0
                // while timeZone holds the empty string.
                this.timeZoneOffset2 = offset;
                break;

            case "InfoLoginSuffix":
                this.infoLoginSuffix = data;
                break;

            case "AllowGTD":
                StringUtils.parseBoolean(data, false);
                break;

            case "enableTLOBuyOrder":
                this.enableTLOBuyOrder = StringUtils.toBoolean(data, false);
                break;

            case "enableBKOBuyOrder":
                this.enableBKOBuyOrder = StringUtils.toBoolean(data, false);
                break;

            case "SyncOrderBookWaitTime":
                // 60 is passed along with the text; it matches the field's starting value.
                this.syncOrderBookWaitTime = StringUtils.toInt(data, 60);
                break;

            case "EServiceURL":
                this.eServiceUrl = data;
                break;

            case "OpenAccURL":
                this.openAccUrl = data;
                break;

            case "RegSoftTokenURL":
                this.regSoftTokenUrl = data;
                break;

            case "EnableCCOGInfo":
                this.enableCCOGInfo = StringUtils.toBoolean(data, false);
                break;

            case "OTPByPassTC":
                if (this.lang != Language.None) {
                    this.otpByPass.set(this.lang, data);
                }
                break;

            case "AllowAmendQty":
                // Items are split on commas without trimming and matched ignoring case. For
                // example, "hose,HNX,HASTC,abc" yields VNIDX, then HNXIDX once, and abc is
                // dropped. " HNX" with a leading space matches nothing.
                final String[] exchanges = data.split(",");
                if (exchanges != null && exchanges.length > 0) {
                    for (String item : exchanges) {
                        final String exchange;
                        if (Utils.isNullOrEmpty(item)) {
                            exchange = null;
                        } else {
                            exchange = switch (item.toUpperCase(Locale.US)) {
                                case "HOSE" -> "VNIDX";
                                case "HNX", "HASTC" -> "HNXIDX";
                                case "UPCOM" -> "UPCOMIDX";
                                default -> null;
                            };
                        }
                        // contains keeps the list free of duplicates, both across items and across
                        // repeated AllowAmendQty elements.
                        if (!Utils.isNullOrEmpty(exchange) && !this.allowAmendQtyExchanges.contains(exchange)) {
                            this.allowAmendQtyExchanges.add(exchange);
                        }
                    }
                }
                break;

            default:
        }
    }
}
