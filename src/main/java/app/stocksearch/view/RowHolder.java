/*
 * Holds one result row's views and the data shown in it, and builds that row's text. bind derives
 * the display strings from the current entry, language and query, then posts a RowTextUpdater that
 * sets them on the UI thread; the adapter sets these fields before each bind.
 */
package app.stocksearch.view;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.common.ChineseTables;
import app.common.ChineseTypes;
import app.compat.StringUtils;
import app.common.language.Language;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Instrument;
import app.model2.Match;
import lib.shared.util.text.Strings;

public class RowHolder {
    public SearchRowOwner owner;
    public final RowViews views = new RowViews();
    public Activity activity = null;
    public Language language;
    public Instrument entry = null;
    /**
     * Stays -1 until the adapter binds the holder to a list position.
     */
    public int position = -1;
    public String query = null;

    public RowHolder() {
        this.language = Language.English;
    }

    /**
     * Does nothing until an activity is set, because the text update is posted through it.
     */
    public void bind() {
        if (this.activity != null) {
            Instrument entry = this.entry;
            if (entry == null)
                entry = new Instrument(null);
            Language lng = this.language;
            // Any language except SimplifiedChinese, English included, selects the
            // TraditionalChinese local name; for example, English maps to TraditionalChinese.
            if (lng != Language.SimplifiedChinese)
                lng = Language.TraditionalChinese;
            SpannableString spEn = new SpannableString(entry.localNames.getOrFallback(Language.English, Language.English));
            SpannableString spLocal = new SpannableString(entry.localNames.get(lng));
            // Matched parts of the names are colored opaque red; a null or empty query leaves both
            // names unstyled.
            if (!Strings.isEmpty(this.query)) {
                int clrRed = 0xFFFF0000;
                // This reads the local entry, so a null entry is matched through the placeholder.
                Match m1 = entry.findMatch(this.query, Language.English);
                if (m1.isValid())
                    spEn.setSpan(new ForegroundColorSpan(clrRed), m1.start, m1.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The local name is matched against the query after StringUtils.convert, and the
                // match always searches the TraditionalChinese names.
                String traditional = StringUtils.convert(ChineseTables.primary, ChineseTypes.primary, this.query);
                Match m2 = entry.findMatch(traditional, Language.TraditionalChinese);
                if (m2.isValid())
                    spLocal.setSpan(new ForegroundColorSpan(clrRed), m2.start, m2.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The row shows the symbol in its Realtime normalized form, and the market label comes
            // from the exchange found for that symbol.
            Exchange market = StockHelper.getExchange(entry.symbol);
            final String q = StockHelper.normalizeSymbol(entry.symbol, QuoteDelayMode.Realtime);
            final String marketLabel = ValueFormat.getMarketButtonLabel(market);
            RowTextUpdater task = new RowTextUpdater(this, q, marketLabel, spEn, spLocal);
            StockHelper.runOnUiThread(task, this.activity);
        }
    }
}
