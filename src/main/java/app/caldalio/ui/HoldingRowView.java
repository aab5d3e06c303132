/*
 * Renders one holding row in a table. The constructor fixes which portfolio and quote fields the
 * row shows, and createCell stores each created cell in a detail-view holder under its sort key.
 * setDataSources subscribes the row to a position and a quote; later field changes arrive through
 * onItemClicked and are written by bindPortfolioField or bindQuotePrice into the stored cells.
 * build binds every configured field at once, and applyColors and setLanguage re-apply theme
 * colours and button labels.
 */
package app.caldalio.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.PositionDetail;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Market;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;

import java.util.ArrayList;

public class HoldingRowView extends TableBase implements ItemCallback {


    /**
     * Phones get a 40-high row showing one row; other devices keep the base table's values.
     */
    public HoldingRowView(Activity activity, ViewGroup parent) {
        super(activity, parent);
        if (appSettings.deviceSize == DeviceType.Phone) {
            rowHeight = 40;
            rowCount = 1;
        }
        // These column lists serve two purposes: they are the keys subscribed on the data sources,
        // and they are the fields that build binds.
        stockColumns.clear();
        stockColumns.add(DataKey.StockCode);
        stockColumns.add(DataKey.AvailQty);
        stockColumns.add(DataKey.ReceivingQty);
        stockColumns.add(DataKey.OnHoldQty);
        stockColumns.add(DataKey.MarketPrice);
        stockColumns.add(DataKey.MarketValue);
        stockColumns.add(DataKey.PriceChgFlag);
        stockColumns.add(DataKey.UnrealizedPL);
        stockColumns.add(DataKey.UnrealizedPLPct);
        stockColumns.add(DataKey.Weight);
        stockColumns.add(DataKey.AvgBoughtPrice);
        indexColumns.clear();
        indexColumns.add(DataKey.IndexType);
    }

    /**
     * Filled by createCell; the binding methods write into these views, so cells must exist before
     * data is bound.
     */
    public final CaldaLioDetailViews views = new CaldaLioDetailViews();
    public final ArrayList<DataKey> stockColumns = new ArrayList<DataKey>();
    /**
     * Holds only IndexType, so build binds just the index logo from the quote.
     */
    public final ArrayList<DataKey> indexColumns = new ArrayList<DataKey>();

    /**
     * Writes one quote-derived field into its cell; a null quote or the None key does nothing.
     */
    public final void bindQuotePrice(DataKey key, final Quote quote) {
        if (quote != null && key != DataKey.None) {
            switch (key) {
                case LongName:
                    // this row has no cell for the listed name
                    showText(null, quote.longNameHolder.toString());
                    break;

                case ATFlagBid:
                    // While the bid auction flag is set, the cell shows the exchange's auction
                    // label instead of the formatted bid price; the ask case mirrors this.
                    String cellValD2 = (quote.atFlagBid)
                            ? ValueFormat.getAuctionLabel(quote.exchange)
                            : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(quote.bidPrice));
                    showTextWithFlag(views.noteText, cellValD2, CellStyle.StyleVal, animationsEnabled);
                    break;
                case ATFlagAsk:
                    String cellValD1 = (quote.atFlagAsk)
                            ? ValueFormat.getAuctionLabel(quote.exchange)
                            : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(quote.askPrice));
                    showTextWithFlag(views.statusText, cellValD1, CellStyle.StyleVal, animationsEnabled);
                    break;

                // BidPrice and AskPrice fill the same cells as the two auction-flag keys, so any
                // of them refreshes those cells.
                case BidPrice:
                    String cellValD = (quote.atFlagBid)
                            ? ValueFormat.getAuctionLabel(quote.exchange)
                            : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(quote.bidPrice));
                    showTextWithFlag(views.noteText, cellValD, CellStyle.StyleVal, animationsEnabled);
                    break;

                case AskPrice:
                    String cellVal = (quote.atFlagAsk)
                            ? ValueFormat.getAuctionLabel(quote.exchange)
                            : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(quote.askPrice));
                    showTextWithFlag(views.statusText, cellVal, CellStyle.StyleVal, animationsEnabled);
                    break;

                case IndexType:
                    // Index logo refresh is handed to a task run on the UI thread, with this row
                    // and the quote.
                    StockHelper.runOnUiThread(new IndexRefreshTask(this, quote), activity);
                    break;
            }
        }
    }

    /**
     * Creates the cell through the base table, then records it in the view holder by sort key,
     * wiring buy, sell and detail buttons with text, colours and listeners.
     */
    @Override
    public View createCell(CellData column, int cellIndex) {
        View cell = super.createCell(column, cellIndex);
        switch (column.sortKey) {
            case StockCode:
                views.nameText = (TextView) cell;
                break;
            case ATFlagAsk:
                views.statusText = (TextView) cell;
                break;
            case AvailQty:
                views.priceText = (TextView) cell;
                break;
            case AvgBoughtPrice:
                views.dateText = (TextView) cell;
                break;
            case MarketValue:
                views.countText = (TextView) cell;
                break;
            case MarketPrice:
                views.weightText = (TextView) cell;
                break;
            case ReceivingQty:
                views.changeText = (TextView) cell;
                break;
            case OnHoldQty:
                views.valueText = (TextView) cell;
                break;
            case Weight:
                views.typeText = (TextView) cell;
                break;
            case UnrealizedPL:
                views.costText = (TextView) cell;
                break;
            case UnrealizedPLPct:
                views.profitText = (TextView) cell;
                break;
            case ATFlagBid:
                views.noteText = (TextView) cell;
                break;
            case IndexType:
                views.logoView = (ImageView)cell;
                break;
            // Buy and sell buttons take their label and colour from resources and theme, and their
            // listeners hold this row.
            case BtnBuy: {
                Button buy = (Button) cell;
                buy.setText(StringRes.BTN_BUY);
                buy.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_BUY));
                buy.setBackgroundResource(DrawableRes.btn_table_buy);
                buy.setOnClickListener(new BuyClickListener(this));
                views.buyButton = buy;
                break;
            }
            case BtnSell: {
                Button sell = (Button) cell;
                sell.setText(StringRes.BTN_SELL);
                sell.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_SELL));
                sell.setBackgroundResource(DrawableRes.btn_table_sell);
                sell.setOnClickListener(new SellClickListener(this));
                views.sellButton = sell;
                break;
            }
            case BtnDetail: {
                views.detailButton = (ImageButton) cell;
                // The detail button is configured only if a cell was actually produced.
                if (views.detailButton != null) {
                    views.detailButton.setImageResource(DrawableRes.btn_ob_detail);
                    views.detailButton.setOnClickListener(new DetailClickListener(this));
                }
                break;
            }
        }
        return cell;
    }


    @Override
    public void build() {
        // Placeholder position and quote objects stand in when no source is attached, so every
        // configured field is still passed to a non-null source.
        PositionDetail portfolio = (portfolioData != null) ? portfolioData : new PositionDetail("", "");
        for (DataKey key : stockColumns) {
            bindPortfolioField(key, portfolio);
        }
        Quote quote = (quoteData != null) ? quoteData : new Quote("");
        for (DataKey key : indexColumns) {
            bindQuotePrice(key, quote);
        }
    }

    /**
     * Re-reads both button labels from the string resources, which may change with the language.
     */
    @Override
    public void setLanguage(Language lang) {
        if (views.buyButton != null) {
            views.buyButton.setText(StringRes.BTN_BUY);
        }
        if (views.sellButton != null) {
            views.sellButton.setText(StringRes.BTN_SELL);
        }
    }

    @Override
    public void applyColors(final CardTier cur) {
        super.applyColors(cur);
        if (views.buyButton != null) {
            views.buyButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_BUY));
        }
        if (views.sellButton != null) {
            views.sellButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_SELL));
        }
        bindPortfolioField(DataKey.PriceChgFlag, portfolioData);
        bindPortfolioField(DataKey.UnrealizedPL, portfolioData);
    }

    /**
     * Writes one position field into its cell, formatting quantities, money and percentages by
     * field type; a null position or the None key does nothing.
     */
    public final void bindPortfolioField(DataKey key, PositionDetail portfolio) {
        if (portfolio != null && key != DataKey.None) {
            switch (key) {
                case StockCode:
                    showText(views.nameText, portfolio.board);
                    break;

                case AvailQty:
                    showText(views.priceText, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(portfolio.availQty)));
                    break;

                case ReceivingQty:
                    showText(views.changeText, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(portfolio.receivingQty)));
                    break;

                case OnHoldQty:
                    showText(views.valueText, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(portfolio.onHoldQty)));
                    break;

                case MarketValue:
                    // Market value and unrealised profit pass their own value as the styling input
                    // for StyleDownOnly.
                    showTextWithTypeAndValue(views.countText, ValueFormat.formatValue(QuoteField.Turnover, portfolio.marketValue), CellStyle.StyleDownOnly, portfolio.marketValue);
                    break;

                case Weight:
                    showText(views.typeText, ValueFormat.formatValue(QuoteField.Weight, Double.valueOf(portfolio.weight)));
                    break;

                case UnrealizedPL:
                    showTextWithTypeAndValue(views.costText, ValueFormat.formatValue(QuoteField.UnrealizedPL, portfolio.unrealizedPL), CellStyle.StyleDownOnly, portfolio.unrealizedPL);
                    break;

                case UnrealizedPLPct:
                    showText(views.profitText, ValueFormat.formatValue(QuoteField.UnrealizedPLPct, Double.valueOf(portfolio.unrealizedPLPct)));
                    break;

                case AvgBoughtPrice:
                    showText(views.dateText, ValueFormat.formatValue(QuoteField.AvgBoughtPrice, Double.valueOf(portfolio.avgBoughtPrice)));
                    break;

                case MarketPrice:
                    // MarketPrice and PriceChgFlag write the same cell, price text styled up or
                    // down by the change flag, so a change to either redraws it.
                    showTextWithTypeAndValue(views.weightText, ValueFormat.formatValue(QuoteField.MarketPrice, portfolio.marketPrice), CellStyle.StyleUpDown, portfolio.priceChgFlag);
                    break;

                case PriceChgFlag:
                    showTextWithTypeAndValue(views.weightText, ValueFormat.formatValue(QuoteField.MarketPrice, portfolio.marketPrice), CellStyle.StyleUpDown, portfolio.priceChgFlag);
                    break;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        setDataSources(null, null, false);
        super.finalize();
    }

    @Override
    public void onItemClicked(final SubscriptionRegistry source, DataKey key) {
        if (source instanceof PositionDetail) {
            bindPortfolioField(key, (PositionDetail) source);
        } else if (source instanceof Quote) {
            bindQuotePrice(key, (Quote) source);
        } else if (source instanceof Market) {
            // A market status change rebinds both auction-flag cells, but only when the current
            // quote is on that market's exchange.
            Market marketStatus = (Market) source;
            final Quote quoteData = this.quoteData;
            if (quoteData != null && quoteData.exchange == marketStatus.exchange) {
                bindQuotePrice(DataKey.ATFlagBid, quoteData);
                bindQuotePrice(DataKey.ATFlagAsk, this.quoteData);
            }
        }
    }

    public PositionDetail portfolioData = null;
    public Quote quoteData = null;

    /**
     * Unsubscribes the previous position and quote before attaching the new ones, so the row never
     * stays subscribed to an old source; passing null just detaches.
     */
    public void setDataSources(final PositionDetail portfolio, final Quote quote, boolean rebuild) {
        if (portfolioData != null) {
            portfolioData.removeSubscriber(this);
            portfolioData = null;
        }
        if (portfolio != null) {
            portfolioData = portfolio;
            portfolio.subscribeAll(this, stockColumns);
        }
        if (quoteData != null) {
            quoteData.removeSubscriber(this);
            quoteData = null;
        }
        if (quote != null) {
            quoteData = quote;
            quote.subscribeAll(this, indexColumns);
        }
        // The rebuild flag lets callers detach or swap sources without an immediate refresh.
        if (rebuild) {
            refresh();
        }
    }

}
