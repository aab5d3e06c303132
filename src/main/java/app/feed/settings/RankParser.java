/*
 * Builds a list of Trade entries from rank definitions in XML. While a Rank element is open,
 * onText writes Page, ExchangeID, ValuePM, SortBy, SortDir, IsDelay and per-language Lang text
 * onto a template Trade named RANK. Ric text goes into the ric field. Each scalar field notifies
 * subscribers only when its value changes. At the Rank end tag, the template's set values are
 * copied onto a new Trade created for that RIC, which is appended to ranks, and both the template
 * and ric are cleared.
 */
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

public class RankParser extends XmlReader {

    public ArrayList ranks = new ArrayList<Trade>();
    public Trade currentRank = null;
    public Language language = Language.None;

    /**
     * Set from Ric text inside a Rank and cleared at the Rank end; a Rank with missing or empty
     * Ric text produces no entry.
     */
    public String ric = null;

    @Override
    public void onStartTag(String elementId, HashMap attributes) {
        switch (elementId) {
            case "Lang":
                String id = this.getString(attributes, "ID", null);
                // Codes compare ignoring case; region codes such as "zh-hk" pick the Chinese
                // variants, and anything else gives None, so the Lang text is dropped.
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
                currentRank = new Trade("RANK");
                break;

            default:
        }
    }

    @Override
    public void onEndTag(String elementId) {
        switch (elementId) {
            case "Rank":
                // Both a RIC and an open template are required; otherwise the rank is discarded,
                // though the state below is still reset.
                if (!Utils.isNullOrEmpty(ric) && currentRank != null) {
                    final Trade trade = new Trade(ric);
                    // copy the values set on the rank template onto the entry for the RIC
                    if (currentRank.attributes.hasStrings()) {
                        trade.attributes.copyFrom(currentRank.attributes);
                        trade.notifySubscribers(DataKey.Name);
                    }
                    // The copy skips any template field still at its unset value: Long.MIN_VALUE,
                    // Short.MIN_VALUE, DataKey.None, SortOrder.None or null. A field is copied and
                    // announced only when it also differs from the new trade's value.
                    if (currentRank.timestamp != Long.MIN_VALUE && trade.timestamp != currentRank.timestamp) {
                        trade.timestamp = currentRank.timestamp;
                        trade.notifySubscribers(DataKey.PageNo);
                    }
                    if (currentRank.delay != Short.MIN_VALUE && trade.delay != currentRank.delay) {
                        trade.delay = currentRank.delay;
                        trade.notifySubscribers(DataKey.GroupID);
                    }
                    if (currentRank.openInterest != Short.MIN_VALUE && trade.openInterest != currentRank.openInterest) {
                        trade.openInterest = currentRank.openInterest;
                        trade.notifySubscribers(DataKey.Fid);
                    }
                    if (currentRank.volume != Short.MIN_VALUE && trade.volume != currentRank.volume) {
                        trade.volume = currentRank.volume;
                        trade.notifySubscribers(DataKey.ValuePM);
                    }
                    if (currentRank.exchange != null && (trade.exchange == null || !trade.exchange.equals(currentRank.exchange))) {
                        trade.exchange = currentRank.exchange;
                        trade.notifySubscribers(DataKey.ViewType);
                    }
                    if (currentRank.type != DataKey.None && currentRank.type != trade.type) {
                        trade.type = currentRank.type;
                        trade.notifySubscribers(DataKey.SortBy);
                    }
                    if (currentRank.side != SortOrder.None && trade.side != currentRank.side) {
                        trade.side = currentRank.side;
                        trade.notifySubscribers(DataKey.Order);
                    }
                    // cancelled has no unset value, so it is copied whenever it differs, even when
                    // the template never received IsDelay text.
                    if (trade.cancelled != currentRank.cancelled) {
                        trade.cancelled = currentRank.cancelled;
                        trade.notifySubscribers(DataKey.IsDelay);
                    }
                    ranks.add(trade);
                }
                // Reset outside the if, so a skipped Rank cannot carry its RIC or template into
                // the next Rank.
                ric = null;
                currentRank = null;
                break;

            case "Lang":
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
        // Outside a Rank, only EnableValuePM and DefaultRank text gets through; every other case
        // below dereferences currentRank, which this guard keeps non-null for them.
        if (this.currentRank == null && !elementId.equals("EnableValuePM") && !elementId.equals("DefaultRank")) {
            return;
        }
        switch (elementId) {
            case "Ric":
                this.ric = data;
                break;

            case "Page":
                final long pageNo = StringUtils.toLong(data);
                if (this.currentRank.timestamp != pageNo) {
                    this.currentRank.timestamp = pageNo;
                    this.currentRank.notifySubscribers(DataKey.PageNo);
                }
                break;

            case "ExchangeID":
                // ExchangeID text is stored in the delay field and announced under GroupID, the
                // same field and key that the end-tag copy reads.
                final short groupId = StringUtils.toShort(data);
                if (this.currentRank.delay != groupId) {
                    this.currentRank.delay = groupId;
                    this.currentRank.notifySubscribers(DataKey.GroupID);
                }
                break;

            case "ValuePM":
                // ValuePM is stored in volume and announced as ValuePM, matching the copy step in
                // onEndTag.
                final short valuePM = StringUtils.toShort(data);
                if (this.currentRank.volume != valuePM) {
                    this.currentRank.volume = valuePM;
                    this.currentRank.notifySubscribers(DataKey.ValuePM);
                }
                break;

            case "SortBy":
                // Empty text gives DataKey.None, which the end-tag copy treats as unset; for
                // example, "pchg" gives PctChg.
                final DataKey sortBy = Utils.isNullOrEmpty(data) ? DataKey.None : switch (data.toUpperCase(Locale.US)) {
                    case "NETCHG" -> DataKey.NetChg;
                    case "PCHG" -> DataKey.PctChg;
                    case "PFLUCT" -> DataKey.PctFluct;
                    case "VOLUME" -> DataKey.Volume;
                    case "VALUE" -> DataKey.Value;
                    case "RELVOL" -> DataKey.RelVol;
                    default -> null;
                };
                if (sortBy != this.currentRank.type) {
                    this.currentRank.type = sortBy;
                    this.currentRank.notifySubscribers(DataKey.SortBy);
                }
                break;

            case "SortDir":
                // Only A and D, in either case, pick a direction; any other text gives None and
                // resets the template's side to None.
                final SortOrder direction = Utils.isNullOrEmpty(data) ? SortOrder.None : switch (data.toUpperCase(Locale.US)) {
                    case "A" -> SortOrder.Ascending;
                    case "D" -> SortOrder.Descending;
                    default -> SortOrder.None;
                };
                if (this.currentRank.side != direction) {
                    this.currentRank.side = direction;
                    this.currentRank.notifySubscribers(DataKey.Order);
                }
                break;

            case "IsDelay":
                // IsDelay text is stored in cancelled and announced under IsDelay, the key the
                // end-tag copy also uses.
                final boolean isDelay = StringUtils.toBoolean(data, false);
                if (this.currentRank.cancelled != isDelay) {
                    this.currentRank.cancelled = isDelay;
                    this.currentRank.notifySubscribers(DataKey.IsDelay);
                }
                break;

            case "Lang":
                // With a language set, the text becomes the name for that language.
                if (this.language != Language.None) {
                    this.currentRank.attributes.set(this.language, data);
                    this.currentRank.notifySubscribers(DataKey.Name);
                }
                break;

            case "EnableValuePM":
                StringUtils.isTrue(data);
                break;

            default:
        }
    }
}
