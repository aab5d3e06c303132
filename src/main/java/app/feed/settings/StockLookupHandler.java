/*
 * Builds a list of Instrument entries from a stock lookup XML response. Each stock element fills a
 * scratch Instrument with its position and names, while the item and code texts are held in
 * fields. At the stock end tag the scratch data is copied into a new Instrument keyed by the
 * formatted item symbol, or by the code when there is no item, and appended to items. The root
 * element's total attribute decides inTextTag when the root closes.
 */
package app.feed.settings;

import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.model2.Instrument;
import app.core.common.util.ConvertDictionary;
import app.core.common.util.ConvertMode;
import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import lib.shared.util.text.Strings;

import java.util.ArrayList;
import java.util.HashMap;

public class StockLookupHandler extends XmlReader {
    public final ArrayList<Instrument> items = new ArrayList<>();
    public int total = 0;
    public Instrument currentItem = null;
    public String itemCode = null;
    public String code = null;

    @Override
    public void onStartTag(final String localName, final HashMap attributes) {
        switch (localName) {
            case "stocklookup":
                total = getInt(attributes, "total", 0);
                break;
            case "stock":
                currentItem = new Instrument(null);
                // A missing pos falls back to Integer.MIN_VALUE. The value is assigned and
                // announced to subscribers only when it differs from the current position.
                final int pos = getInt(attributes, "pos", Integer.MIN_VALUE);
                if (pos != currentItem.position) {
                    currentItem.position = pos;
                    currentItem.notifySubscribers(DataKey.Pos);
                }

                break;
        }
    }

    @Override
    public void onText(final String localName, String text) {
        // Text before the first stock tag, or after a stock closes, is ignored because currentItem
        // is null then.
        if (currentItem == null || text == null)
            return;

        switch (localName) {
            case "code":
                code = StringUtils.orDefault(text, "0");
                break;
            case "item":
                itemCode = StockHelper.formatSymbol(text, Exchange.None, QuoteDelayMode.Realtime);
                break;
            case "name":
                currentItem.setNames(text, text, Language.English);
                break;
            case "lclname":
                final String lclname = StringUtils.convertScript(ConvertMode.TO_TRADITIONAL, ConvertDictionary.INSTANCE, text);
                currentItem.setNames(lclname, lclname, Language.TraditionalChinese);
                // The assignment inside the call replaces text, so both Simplified Chinese name
                // arguments get the normalized string. The Traditional Chinese names come from the
                // script-converted original.
                currentItem.setNames(text = StringUtils.normalize(text), text, Language.SimplifiedChinese);
                break;
        }
    }

    @Override
    public void onEndTag(final String localName) {
        switch (localName) {
            case "stock":
                // The item symbol wins over the code. For example, item "0005" with code "5" keys
                // the entry by the formatted "0005" symbol. A stock with neither value is dropped.
                final String itemKey = !Strings.isEmpty(itemCode) ? itemCode : code;
                if (currentItem != null && !Strings.isEmpty(itemKey)) {
                    final Instrument instrument = new Instrument(itemKey);
                    instrument.update(currentItem);
                    items.add(instrument);
                }

                // Clearing all three fields stops the next stock from inheriting this one's code
                // or symbol.
                currentItem = null;
                itemCode = null;
                code = null;
                break;
            case "stocklookup":
                inTextTag = total > 0;
                break;
        }
    }
}
