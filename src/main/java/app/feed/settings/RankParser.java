package app.feed.settings;

import app.field.DataKey;
import app.field.SortOrder;
import app.market.model.Trade;
import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds a list of rank entries from a rank settings XML. Each Rank element fills the template
 * currentRank, and its end tag turns the template into a Trade keyed by the Ric text.
 */
public class RankParser extends XmlReader {

    public ArrayList ranks = new ArrayList<Trade>();
    public Trade currentRank = null;
    public Language language = Language.None;

    public String ric = null;

    @Override
    public void onStartTag(String elementId, HashMap attributes) {
        switch (elementId) {
            case "Lang":
                String id = this.getString(attributes, "ID", null);
                // Language codes compare upper-cased with Locale.US, so "zh-cn" matches "ZH-CN".
                // Any unknown or missing ID gives Language.None, and then name text is ignored.
                final Language lang = Utils.isNullOrEmpty(id) ? Language.None : switch (id.toUpperCase(Locale.US)) {
                    case "EN" -> Language.English;
                    case "VI" -> Language.Vietnam;
                    case "JA" -> Language.Japanese;
                    case "KO" -> Language.Korean;
                    case "ZH-CN" -> Language.SimplifiedChinese;
                    case "ZH-HK" -> Language.TraditionalChinese;
                    default -> Language.None;
                };
                this.language = lang;
                break;

            case "Rank":
                // A fresh template per Rank element, so values never carry over from the previous
                // rank.
                currentRank = new Trade("RANK");
                break;

            default:
        }
    }

    @Override
    public void onEndTag(String elementId) {
        switch (elementId) {
            case "Rank":
                // A Rank without Ric text, or one ended without a matching start tag, adds
                // nothing. The reset below still runs.
                if (!Utils.isNullOrEmpty(ric) && currentRank != null) {
                    final Trade trade = new Trade(ric);
                    // copy the values set on the rank template onto the entry for the RIC
                    if (currentRank.name.hasValue()) {
                        trade.name.copyFrom(currentRank.name);
                        trade.markChanged(DataKey.Name);
                    }
                    // Long.MIN_VALUE and Short.MIN_VALUE are taken as "not set" on the template,
                    // so only fields the XML supplied are copied and marked changed.
                    if (currentRank.pageNo != Long.MIN_VALUE && trade.pageNo != currentRank.pageNo) {
                        trade.pageNo = currentRank.pageNo;
                        trade.markChanged(DataKey.PageNo);
                    }
                    if (currentRank.groupId != Short.MIN_VALUE && trade.groupId != currentRank.groupId) {
                        trade.groupId = currentRank.groupId;
                        trade.markChanged(DataKey.GroupID);
                    }
                    if (currentRank.fid != Short.MIN_VALUE && trade.fid != currentRank.fid) {
                        trade.fid = currentRank.fid;
                        trade.markChanged(DataKey.Fid);
                    }
                    if (currentRank.valuePM != Short.MIN_VALUE && trade.valuePM != currentRank.valuePM) {
                        trade.valuePM = currentRank.valuePM;
                        trade.markChanged(DataKey.ValuePM);
                    }
                    // A null viewType on the template is skipped. A null on the new entry counts
                    // as different.
                    if (currentRank.viewType != null && (trade.viewType == null || !trade.viewType.equals(currentRank.viewType))) {
                        trade.viewType = currentRank.viewType;
                        trade.markChanged(DataKey.ViewType);
                    }
                    if (currentRank.sortBy != DataKey.None && currentRank.sortBy != trade.sortBy) {
                        trade.sortBy = currentRank.sortBy;
                        trade.markChanged(DataKey.SortBy);
                    }
                    if (currentRank.order != SortOrder.None && trade.order != currentRank.order) {
                        trade.order = currentRank.order;
                        trade.markChanged(DataKey.Order);
                    }
                    // isDelay has no "not set" value, so a differing template flag is always
                    // copied.
                    if (trade.isDelay != currentRank.isDelay) {
                        trade.isDelay = currentRank.isDelay;
                        trade.markChanged(DataKey.IsDelay);
                    }
                    ranks.add(trade);
                }
                // Cleared on every Rank end so the next Rank cannot reuse this RIC or template.
                ric = null;
                currentRank = null;
                break;

            case "Lang":
                // Leaving Lang drops the language, so later text outside a Lang element is not
                // stored as a name.
                this.language = Language.None;
                break;

            case "Config":
                this.inTextTag = true;
                break;

            default:
        }
    }

    @Override
    public void onText(String elementId, String data) {
        if (data == null) return;
        // Outside a Rank only EnableValuePM and DefaultRank get through. Every other case below
        // dereferences currentRank, which is non-null past this check.
        if (this.currentRank == null && !elementId.equals("EnableValuePM") && !elementId.equals("DefaultRank")) {
            return;
        }
        switch (elementId) {
            case "Ric":
                this.ric = data;
                break;

            case "Page":
                final long pageNo = StringUtils.toLong(data);
                if (this.currentRank.pageNo != pageNo) {
                    this.currentRank.pageNo = pageNo;
                    this.currentRank.markChanged(DataKey.PageNo);
                }
                break;

            case "ExchangeID":
                final short groupId = StringUtils.toShort(data);
                if (this.currentRank.groupId != groupId) {
                    this.currentRank.groupId = groupId;
                    this.currentRank.markChanged(DataKey.GroupID);
                }
                break;

            case "ValuePM":
                final short valuePM = StringUtils.toShort(data);
                if (this.currentRank.valuePM != valuePM) {
                    this.currentRank.valuePM = valuePM;
                    this.currentRank.markChanged(DataKey.ValuePM);
                }
                break;

            case "SortBy":
                // An empty value gives DataKey.None, but an unknown name gives null. Both
                // overwrite the template's sortBy. onEndTag skips only None, so a null sortBy is
                // copied onto the entry.
                final DataKey sortBy = Utils.isNullOrEmpty(data) ? DataKey.None : switch (data.toUpperCase(Locale.US)) {
                    case "NETCHG" -> DataKey.NetChg;
                    case "PCHG" -> DataKey.PctChg;
                    case "PFLUCT" -> DataKey.PctFluct;
                    case "VOLUME" -> DataKey.Volume;
                    case "VALUE" -> DataKey.Value;
                    case "RELVOL" -> DataKey.RelVol;
                    default -> null;
                };
                if (sortBy != this.currentRank.sortBy) {
                    this.currentRank.sortBy = sortBy;
                    this.currentRank.markChanged(DataKey.SortBy);
                }
                break;

            case "SortDir":
                final SortOrder direction = Utils.isNullOrEmpty(data) ? SortOrder.None : switch (data.toUpperCase(Locale.US)) {
                    case "A" -> SortOrder.Ascending;
                    case "D" -> SortOrder.Descending;
                    default -> SortOrder.None;
                };
                if (this.currentRank.order != direction) {
                    this.currentRank.order = direction;
                    this.currentRank.markChanged(DataKey.Order);
                }
                break;

            case "IsDelay":
                // An unparsable value falls back to false.
                final boolean isDelay = StringUtils.toBoolean(data, false);
                if (this.currentRank.isDelay != isDelay) {
                    this.currentRank.isDelay = isDelay;
                    this.currentRank.markChanged(DataKey.IsDelay);
                }
                // no break: continues into the name handling below

            case "Lang":
                // With a language set, the IsDelay text also becomes the name for that language,
                // because the IsDelay case falls through here.
                if (this.language != Language.None) {
                    this.currentRank.name.set(this.language, data);
                    this.currentRank.markChanged(DataKey.Name);
                }
                break;

            case "EnableValuePM":
                // The result is discarded, so this element changes no state.
                StringUtils.isTrue(data);
                break;

            default:
        }
    }
}
