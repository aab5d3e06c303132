/*
 * Binds one summary row that can show an order, a position quote, or both. Updates arrive through
 * onItemClicked and are routed by the registry's type. Quote changes refresh only the name, while
 * order changes are matched on the key's ordinal and each writes one label. The order's name and
 * exchange are written only while no position quote is set. Status text goes through a runnable
 * posted to the UI thread, and the constructor builds the header and row key lists in a fixed
 * order.
 */
package app.orders;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Instrument;
import app.table.view.TableRowBinder;
import app.ui.BaseApplication;
import app.ui.StringRes;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PositionSummary extends TableRowBinder implements ItemCallback {
    public final SummaryViews summaryViews = new SummaryViews();
    /**
     * Both key lists are filled by the constructor and rebuilt under their own lock by the reset
     * methods.
     */
    public ArrayList headerColumns;
    public ArrayList rowColumns;

    /**
     * While this is set, the order branches for name and exchange write nothing.
     */
    public Quote position = null;
    public OrderInfo order = null;
    /**
     * Switches labels, signs and number formats between futures and plain equity display.
     */
    public boolean futures;

    public PositionSummary(Activity activity, ViewGroup vg) {
        super(activity, vg);

        this.futures = false;
        this.headerColumns = new ArrayList();
        this.rowColumns = new ArrayList();
        this.parentView = vg;
        // The lists must exist before these calls, which lock on them.
        resetHeaderColumns();
        resetRowColumns();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier currentTheme) {
        super.applyHighlight(currentTheme);
        // Re-applies the order's Status field after the base highlight; with no order it returns
        // at once.
        updateOrderField(DataKey.Status, this.order);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry oss, DataKey key) {
        // Quote is tested first, and registries of any other type are ignored.
        if (oss instanceof Quote) {
            updatePositionField(key, (Quote) oss);
        } else if (oss instanceof OrderInfo) {
            updateOrderField(key, (OrderInfo) oss);
        }
    }

    public final void updatePositionField(DataKey key, Quote quote) {
        // 171 is the ordinal of the name column
        if (key != DataKey.None && quote != null && key.ordinal() == 171) {
            // The name falls back in steps: first the quote's long name in the current language,
            // then the local name of a matching instrument, then the bare quote code.
            String name = quote.longNameHolder.get(this.appSettings.language);
            if (StringUtils.isEmpty(name)) {
                LocalizedStrings names;
                // Futures look the code up in the session's contracts; other rows use
                // findFuturesItem with false.
                if (this.futures) {
                    Instrument contract = (Instrument) this.sessionState.contracts.get(quote.code);
                    if (contract == null) {
                        name = "";
                    } else {
                        names = contract.localNames;
                        name = names.get(this.appSettings.language);
                    }
                } else {
                    Instrument instrument = this.sessionState.findFuturesItem(quote.code, false);
                    if (instrument == null) {
                        name = "";
                    } else {
                        names = instrument.localNames;
                        name = names.get(this.appSettings.language);
                    }
                }
            }
            // Example: with no long name and no instrument found, the name stays empty and the
            // label shows quote.code.
            setText(this.summaryViews.name, StringUtils.isEmpty(name) ? quote.code : name);
        }
    }

    public final void updateOrderField(DataKey key, OrderInfo order) {
        OrderSide sellSide = OrderSide.Sell;

        // A None key or a null order changes nothing.
        if (key == DataKey.None || order == null) {
            return;
        }

        // keys are matched by their ordinal positions
        switch (key.ordinal()) {
            case 171:
                // The order's stock name is written only while no position quote owns the name
                // label.
                if (this.position == null) {
                    setText(this.summaryViews.name, order.stockName.get(this.appSettings.language));
                }
                return;
            case 469:
                // Sell gives -1.0 and any other side 1.0; this sign goes with the BuySellCap
                // style, and futures rows get empty text.
                double side = 1.0;
                if (order.bsType == sellSide) {
                    side = -1.0;
                }
                String text = "";
                if (!this.futures) {
                    text = ValueFormat.getOrderSideLabel(order.bsType, true);
                }
                TextView textView = this.summaryViews.bs;
                setTextWithObject(textView, text, CellStyle.BuySellCap, side);
                return;
            case 501:
                setText(this.summaryViews.symbol, ValueFormat.formatLabel(QuoteField.FormatSymbol, order.stockCode));
                return;
            case 502:
                String label;
                // Futures use the order-type label directly. Equities try the price code first and
                // switch to the session's localized text when the language is not English or the
                // code is empty.
                if (this.futures) {
                    label = ValueFormat.getOrderTypeLabel(order.orderTypeCode);
                } else {
                    label = ValueFormat.getOrderPriceCode((short) -32768, order.orderTypeCode);
                    if (this.appSettings.language != Language.English || StringUtils.isEmpty(label)) {
                        label = this.sessionState.getLocalizedText(order.orderTypeCode, this.appSettings.language);
                    }
                }
                // If the label is still empty, the LBL_OT_LO resource string is used.
                if (StringUtils.isEmpty(label)) {
                    label = StockHelper.getResString(StringRes.LBL_OT_LO);
                }
                setText(this.summaryViews.orderType, label);
                return;
            case 507:
                // Example: a futures sell of 500 shows "-" before the formatted 500; equity rows
                // and empty quantities get no sign.
                String formatValue = ValueFormat.formatValue(QuoteField.FormatQty, order.qty);
                String text2 = "";
                if (order.bsType == sellSide) {
                    text2 = "-";
                } else {
                    text2 = "+";
                }
                if (!this.futures || StringUtils.isEmpty(formatValue)) {
                    text2 = "";
                }
                setText(this.summaryViews.qty, String.format(Locale.US, "%s%s", text2, formatValue));
                return;
            case 169:

                String label2 = "";
                // A NaN price leaves the label empty, 0.0 shows the market-price label, and any
                // other value uses the futures nominal or table price format.
                if (!Double.isNaN(order.price)) {
                    double price = order.price;
                    if (price == 0.0) {
                        label2 = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
                    } else {
                        label2 = ValueFormat.formatValue(this.futures ? QuoteField.FormatFuturesNominal : QuoteField.FormatTablePrice, price);
                    }
                }
                setText(this.summaryViews.price, label2);
                return;
            case 492:
                setText(this.summaryViews.executed, ValueFormat.formatValue(QuoteField.FormatQty, order.execQty));
                return;
            case 472:
            case 473:
                OrderStatusCode status;
                // The two status keys share this branch and differ only in which status field is
                // read.
                if (key == DataKey.StatusDetail) {
                    status = order.statusDetail;
                } else {
                    status = order.status;
                }
                // The label is set by a runnable posted to the UI thread, because it changes both
                // the text and the colour of a view.
                QuoteTextRunnable quoteTextRunnable = new QuoteTextRunnable(this, status, order);
                Locale vietnamLocale = StockHelper.vietnamLocale;
                Activity compatActivity = BaseApplication.currentActivity;
                StockHelper.runOnUiThread(quoteTextRunnable, compatActivity);
                return;
            case 187:
                // The exchange from the order is shown only while no position quote is set.
                if (this.position == null) {
                    setTextWithObject(this.summaryViews.exchange, ValueFormat.getMarketButtonLabel(order.market), CellStyle.Exchange, order.market);
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Clears and refills eleven order keys in a fixed order under the list's lock, so code that
     * locks the same list never sees it half rebuilt.
     */
    public final void resetRowColumns() {
        synchronized (this.rowColumns) {
            if (this.rowColumns.size() > 0) {
                this.rowColumns.clear();
            }

            this.rowColumns.add(DataKey.SysOrderID);
            this.rowColumns.add(DataKey.StockCode);
            this.rowColumns.add(DataKey.Market);
            this.rowColumns.add(DataKey.LongName);
            this.rowColumns.add(DataKey.Price);
            this.rowColumns.add(DataKey.Qty);
            this.rowColumns.add(DataKey.ExecQty);
            this.rowColumns.add(DataKey.Status);
            this.rowColumns.add(DataKey.IsAllowAmendOrCancel);
            this.rowColumns.add(DataKey.BSType);
            this.rowColumns.add(DataKey.OrderType);
        }
    }

    /**
     * Same locked rebuild for the three header keys.
     */
    public final void resetHeaderColumns() {
        synchronized (headerColumns) {
            if (headerColumns.size() > 0) {
                headerColumns.clear();
            }

            headerColumns.add(DataKey.Symbol);
            headerColumns.add(DataKey.LongName);
            headerColumns.add(DataKey.Nominal);
        }
    }
}
