/*
 * Shows one quote as a table row. The constructor fixes the column data keys per region,
 * createCell records each created cell view in cells according to its data key ordinal, and
 * updateCell formats one field of a quote into those recorded views. bindQuote subscribes the row
 * to its quote for the column keys. Change notifications reach updateCell on the UI thread through
 * onItemClicked, and only while that quote is still bound. build rewrites every column at once
 * with animations off, and applyColors and setLanguage call into build or updateCell.
 */
package app.market.watchlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.CellStyle;
import app.format.ColorHelper;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.StockNameView;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;
import app.ui.ThemeKey;

import java.util.ArrayList;
import java.util.Locale;

// watchlist row
public class QuoteRowHolder extends TableBase implements ItemCallback {
    public final ArrayList columns = new ArrayList();
    public final Cells cells = new Cells();
    public Quote quote = null;

    // ctor
    public QuoteRowHolder(Activity parentActivity, ViewGroup parent) {
        super(parentActivity, parent);
        // resize table for phone usage
        if (appSettings.deviceSize == DeviceType.Phone) {
            rowHeight = 40;
            rowCount = 1;
        }
        // column data
        columns.clear();
        // This order is the order in which build refreshes cells, and this list is what bindQuote
        // hands to subscribeAll.
        columns.add(DataKey.Symbol);
        columns.add(DataKey.LongName);
        columns.add(DataKey.Nominal);
        columns.add(DataKey.PrevClose);
        columns.add(DataKey.Volume);
        columns.add(DataKey.Value);
        columns.add(DataKey.Open);
        columns.add(DataKey.High);
        columns.add(DataKey.Low);
        // VN adds four keys and other regions add one, so a VN row has 13 columns and any other
        // row has 10.
        if (appSettings.region == Country.VN) {
            columns.add(DataKey.IndexType);
            columns.add(DataKey.FlagCE_FL);
            columns.add(DataKey.RelVol);
            columns.add(DataKey.PctFluct);
        } else
            columns.add(DataKey.AFEFundFlow);
    }

    @Override
    public View createCell(CellData cell, int rowIndex) {
        // The base class creates the view; the switch only records it in cells, except where a
        // View-type cell replaces it.
        View cellView = super.createCell(cell, rowIndex);
        // bind cell view by data-key ordinal
        switch (cell.sortKey.ordinal()) {
        case 171:
            // For a View-type cell a StockNameView takes the place of the base view and is the
            // view returned; otherwise the base view is cast to TextView.
            if (cell.cellType == CellType.View) {
                cells.stockName = new StockNameView(activity);
                cellView = cells.stockName;
            } else
                cells.name = (TextView)cellView;
            break;
        case 353: cells.indexType = (ImageView)cellView; break;
        case 407: cells.ceFl = (TextView)cellView; break;
        case 167:
            cells.caption = (TextView)cellView;
            // The caption color is set once here at creation, not again in applyColors.
            cells.caption.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            break;
        case 206: cells.price = (TextView)cellView; break;
        case 209: cells.netChg = (TextView)cellView; break;
        case 210: cells.pctChg = (TextView)cellView; break;
        case 219: cells.open = (TextView)cellView; break;
        case 220: cells.high = (TextView)cellView; break;
        case 224: cells.low = (TextView)cellView; break;
        case 228: cells.volume = (TextView)cellView; break;
        case 234: cells.turnover = (TextView)cellView; break;
        case 360: cells.afeFlow = (TextView)cellView; break;
        case 271: cells.pctFluct = (TextView)cellView; break;
        case 251: cells.fBuyVol = (TextView)cellView; break;
        case 254: cells.fSellVol = (TextView)cellView; break;
        case 295: cells.relVol = (TextView)cellView; break;
        // HK-specific cell
        case 125:
            cells.circle = (TextView)cellView;
            // The circle gets its blank-circle background only in the HK region; applyColors sets
            // it again, so a theme change picks up the theme's drawable.
            if (cells.circle != null)
                if (appSettings.region == Country.HK)
                    cells.circle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_TR_BLANK_CIRCLE));
            break;
        default:
            break;
        }
        return cellView;
    }

    @Override
    public void applyColors(CardTier theme) {
        super.applyColors(theme);

        if (cells == null)
            return;

        // HK-specific colors
        if (cells.circle != null)
            if (appSettings.region == Country.HK)
                cells.circle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_TR_BLANK_CIRCLE));
        // vistual-mode STOCK NAME View
        if (cells.stockName != null) {
            // The stock name's inner name view takes the caption style and its value view the
            // value style, matching where updateCell writes the code and the display name.
            ColorHelper.applyStyle(CellStyle.StyleDefCap, cells.stockName.views.nameView, null, false);
            ColorHelper.applyStyle(CellStyle.StyleVal, cells.stockName.views.valueView, null, false);
        }
        // build view
        build();
    }

    // update cell data
    public final void updateCell(DataKey dataKey, Quote quote) {
        // Nothing is drawn without a quote; build never passes null, but setLanguage can when no
        // quote is bound.
        if (cells == null || quote == null || dataKey == DataKey.None)
            return;
        // cases are data-key ordinals
        switch (dataKey.ordinal()) {
        case 167:
            showText(cells.stockName != null ? cells.stockName.views.nameView : cells.caption,
                ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code));
            // The circle shows the 1-based row position, so rowIndex 4 shows 5; Locale.US keeps
            // the digits ASCII.
            showText(cells.circle, String.format(Locale.US, "%d", rowIndex + 1));
            break;
        case 171:
            showText(cells.stockName != null ? cells.stockName.views.valueView : cells.name,
                quote.getDisplayName(appSettings.language));
            break;
        case 206:
        case 207:
        // MAIN TRACK: LAST price, NET-chg, and %-chg
        {   // cache common string
            // Both ordinals share this block, so a price or change update repaints last price, net
            // change and percent change together.
            final String lastPrice = ValueFormat.formatValue(QuoteField.FormatTablePrice, quote.nominal);
            final String netChg = ValueFormat.formatValue(QuoteField.NetChg, quote.netChg);
            final String pctChg = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
            // In VN all three cells use UpDownNoChg; elsewhere the price uses plain StyleVal and
            // only the change cells use StyleUpDown, and each cell gets netChg as its style value.
            final boolean vnFlag = appSettings.region == Country.VN;
            final CellStyle style1 = vnFlag ? CellStyle.UpDownNoChg : CellStyle.StyleUpDown;
            final CellStyle style2 = vnFlag ? style1 : CellStyle.StyleVal;
            // show background color
            postTask(viewHolder.group, CellStyle.StyleHeatmap10, quote.pctChg);
            // show text and background fading
            postText(cells.price, lastPrice, style2, quote.netChg, animationsEnabled);
            // The price animates whenever animations are on; the two change cells animate only in
            // VN.
            postText(cells.netChg, netChg, style1, quote.netChg, vnFlag && animationsEnabled);
            postText(cells.pctChg, pctChg, style1, quote.netChg, vnFlag && animationsEnabled);
        }   break;
        case 219:
            showTextWithTypeAndValue(cells.open, ValueFormat.formatValue(QuoteField.Open, quote.open),
                CellStyle.FlagOpen, quote.flagOpen);
            break;
        case 220: case 224:
        {   // view and cache para
            // Ordinal 220 selects the high cell, text, style and flag; the other ordinal, 224,
            // selects the low ones.
            final boolean high = dataKey.ordinal() == 220;
            final String formatText = high ? ValueFormat.formatValue(QuoteField.High, quote.high) : ValueFormat.formatValue(QuoteField.Low, quote.low);
            final CellStyle cellStyle = high ? CellStyle.FlagHigh : CellStyle.FlagLow;
            final short cellType = high ? quote.flagHigh : quote.flagLow;
            showTextWithTypeAndValue(high ? cells.high : cells.low, formatText, cellStyle, cellType);
        }   break;
        case 228: case 234:
        {   // view and cache para
            // Volume is formatted from volRaw and turnover from value, both with the plain value
            // style.
            final boolean volume = dataKey.ordinal() == 228;
            final TextView view = volume ? cells.volume : cells.turnover;
            final QuoteField field = volume ? QuoteField.Volume : QuoteField.Turnover;
            final double d = volume ? quote.volRaw : quote.value;
            final CellStyle style = CellStyle.StyleVal;
            showTextWithFlag(view, ValueFormat.formatValue(field, d), style, animationsEnabled);
        }   break;
        case 271:
            // Besides percent fluctuation, this key also rewrites the open cell together with its
            // flag.
            showText(cells.pctFluct, ValueFormat.formatValue(QuoteField.PFluct, quote.pctFluct));
            // the open cell is refreshed as well
            showTextWithTypeAndValue(cells.open, ValueFormat.formatValue(QuoteField.Open, quote.open),
                CellStyle.FlagOpen, quote.flagOpen);
            break;
        case 360:
            // The fund flow number is both the text shown and the value that picks the up/down
            // style.
            showTextWithTypeAndValue(cells.afeFlow, ValueFormat.formatValue(QuoteField.FormatAFEFF, quote.afeFundFlow),
                CellStyle.StyleUpDown, quote.afeFundFlow);
            break;
        case 353:
            // Index type and CE/FL cells are drawn from their raw flags through postTask rather
            // than as text.
            postTask(cells.indexType, CellStyle.IndexType, quote.indexType);
            break;
        case 407:
            postTask(cells.ceFl, CellStyle.CE_FL, quote.flagCeFl);
            break;
        case 251:
            showText(cells.fBuyVol, ValueFormat.formatValue(QuoteField.FBuyVol, quote.fBuyVol));
            break;
        case 253:
            showText(cells.fSellVol, ValueFormat.formatValue(QuoteField.FSellVol, quote.fSellVol));
            break;
        case 295:
            showText(cells.relVol, ValueFormat.formatValue(QuoteField.RelVol, quote.relVol));
            break;
        default:
            break;
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Unbinding drops the quote subscription without a refresh before the base finalizer runs.
        bindQuote(null, false);
        super.finalize();
    }

    // respond to data set/clear/changed
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey dataKey) {
        // Only Quote notifications are handled; all others are ignored. bindQuote runs on the UI thread: the update
        // is made there, while its quote is still bound, so a late update of the last quote never lands in a row
        // rebound to the next one
        if (item instanceof Quote)
            StockHelper.runOnUiThread(() -> { if (item == quote) updateCell(dataKey, (Quote)item); }, activity);
    }

    // respond to view construction
    @Override
    public void build() {
        // cache quote
        Quote image = this.quote;
        // With no bound quote, a Quote with an empty code is drawn, so every cell is still written
        // instead of being skipped by updateCell's null guard; animations are off for the whole
        // pass so a full repaint does not fade cells, and they are turned back on afterwards.
        if (image == null)
            image = new Quote("");
        // update (disable animation)
        animationsEnabled = false;
        // update cell
        for (DataKey column : (ArrayList<DataKey>)columns)
            updateCell(column, image);
        // update animation flag
        animationsEnabled = true;
    }

    // respond to name selector changes
    @Override
    public void setLanguage(Language nameSchema) {
        // The language argument is not read; only the long-name cell is redrawn, and updateCell
        // ignores the call while no quote is bound.
        updateCell(DataKey.LongName, quote);
    }

    // set quote image
    public void bindQuote(Quote quote, boolean requestLayout) {
        // unregister previous quote
        if (this.quote != null) {
            // The old quote loses this row as a subscriber before the reference is cleared, so it
            // stops notifying a row that may now show another quote.
            this.quote.removeSubscriber(this);
            this.quote = null;
        }
        // Passing null leaves the row unbound.
        if (quote != null) {
            // initialize quote data
            this.quote = quote;
            // The column keys are handed to subscribeAll for this row; a refresh follows only when
            // requestLayout is true.
            this.quote.subscribeAll(this, columns);
        }
        // reset internal data
        if (requestLayout)
            refresh();
    }
}
