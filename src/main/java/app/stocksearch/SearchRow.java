package app.stocksearch;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.common.language.Language;
import app.ui.ThemeKey;
import app.field.CardTier;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.model2.Instrument;
import app.model2.Match;
import app.table.list.TableBase;

import app.compat.StringUtils;

/**
 * Row showing a search result's symbol and name, with matches of the query highlighted.
 */

public class SearchRow extends TableBase {

    public SearchRowHost host;
    public final RowViews views = new RowViews(null);
    public Activity modernActivity = null;
    public Language language = Language.English;
    public Instrument item = null;
    public int sectionIndex = -1;
    public int rowIndex = -1;
    public String highlightQuery = null;

    @Override
    public View getRootView() {
        return views.rowView;
    }

    /**
     * Constructs a new search row.
     *
     * @param activity Parent activity.
     * @param parent Parent view.
     */
    public SearchRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public void build() {
        animationsEnabled = false;
        animationsEnabled = true;
    }

    /**
     * Sets the display language for the row.
     *
     * @param language Display language.
     */
    @Override
    public void setLanguage(Language language) {
        this.language = language;
        refresh();
    }

    /**
     * Updates the visible row text.
     */
    @Override
    public void refresh() {
        // Without an activity nothing can be posted to the UI thread, so nothing is shown.
        if (modernActivity == null) {
            return;
        }

        final Instrument stock;
        if (item == null) {
            // A placeholder instrument supplies the text when no item is bound.
            stock = new Instrument(null);
        } else {
            stock = item;
        }

        final String nameEn = stock.localNames.get(language);

        final String symbolText2 = StockHelper.normalizeSymbol(stock.symbol,
                QuoteDelayMode.Realtime);

        final SpannableString nameText2 = new SpannableString(nameEn);
        final SpannableString symbolText = new SpannableString(symbolText2);

        if (item != null && !StringUtils.isEmpty(highlightQuery)) {
            // This reads item rather than stock, so highlighting is skipped when no item is
            // bound.
            Match symbolMatch = item.matchSymbol(highlightQuery);

            if (symbolMatch!= null && symbolMatch.isValid()) {
                // The matched range is coloured opaque red, and the span does not grow when text
                // is inserted at its edges.
                symbolText.setSpan(new ForegroundColorSpan(0xffff0000), symbolMatch.start,
                        symbolMatch.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // Unlike the symbol match, this result is not checked for null.
            Match nameMatch = item.findMatch(highlightQuery, language);

            if (nameMatch.isValid()) {
                nameText2.setSpan(new ForegroundColorSpan(0xffff0000), nameMatch.start,
                        nameMatch.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Spans are built on the calling thread and only the setText calls are posted to the UI
        // thread.
        StockHelper.runOnUiThread(new RowTextUpdater(this, symbolText, nameText2), modernActivity);
    }

    /**
     * Applies color theming to the row.
     *
     * @param tier Card tier associated with the row.
     */
    @Override
    public void applyColors(CardTier tier) {
        final int captionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        final int valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        int backgroundColor;

        backgroundColor = StockHelper.getThemeColor(
                ThemeKey.BGCOLOR_PANEL_SEP);

        StockHelper.runOnUiThread(new RowColorUpdater(this, backgroundColor, captionColor,
                valueColor), modernActivity);
    }
}
