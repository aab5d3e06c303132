/*
 * Binder for one trade book row that also listens for changes to the quote it shows.
 * fieldsToUpdate lists the keys the row subscribes to and the adapter replays on binding.
 * updateCell writes the one cell a key maps to, so a full bind and a single-field update take the
 * same path.
 */
package app.trade.holder;

import android.app.Activity;
import android.view.ViewGroup;

import app.compat.StringUtils;
import app.account.model.Quote;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.DataKey;
import app.field.OrderSide;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.table.view.TableRowBinder;
import app.config.StockCache;

import java.util.ArrayList;
import java.util.Locale;

public class TradeRowHolder extends TableRowBinder implements ItemCallback {
    public final QuoteLabels cells = new QuoteLabels();
    /**
     * Raw list of DataKey, locked both by buildFieldList and by the adapter's update loop.
     */
    public final ArrayList fieldsToUpdate = new ArrayList();
    public Quote order = null;

    public TradeRowHolder(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
        buildFieldList();
    }

    /**
     * Writes only the cell that matches the given key. Keys in the list that have no case here,
     * such as Exchange and Market, change nothing.
     */
    public final void updateCell(DataKey type, Quote order) {
        // A null quote or a None key writes nothing.
        if (order == null || type == DataKey.None) {
            return;
        }

        String text;

        switch (type) {
            // The price cell follows the Price key of fieldsToUpdate.
            case Price:
                text = ValueFormat.formatValue(QuoteField.FormatFuturesNominal, order.score);
                setText(cells.priceLabel, text);
                break;

            // The time of the last instruction, formatted from end, goes into volumeLabel, which
            // the adapter binds to the Time view.
            case LastInstrTime:
                text = ValueFormat.formatDate(QuoteField.InputTime, order.end);
                setText(cells.volumeLabel, text);
                break;

            case StockCode:
                setText(cells.symbolLabel, order.note);
                // The display name comes from the shared stock cache, in the current language.
                app.data.context.Quote quote = StockCache.getInstance().getQuoteItem(order.note, false);

                String name;
                if (quote != null) {
                    name = quote.getDisplayName(AppSettings.getInstance().language);
                } else {
                    name = "";
                }

                // fall back to the code when no name is known
                setText(cells.nameLabel, StringUtils.isEmpty(name) ? order.note : name);
                break;

            // Both keys write the same cell, so a full bind writes it twice with the same text.
            // Example: a Short order with stamp 5 shows "-" followed by 5 formatted as a quantity;
            // any other side gets "+".
            case BSType:
            case Qty:
                String sign;
                if (order.kind == OrderSide.Short) {
                    sign = "-";
                } else {
                    sign = "+";
                }

                text = String.format(Locale.US, "%s%s", sign,
                        ValueFormat.formatValue(QuoteField.FormatQty,
                                Long.valueOf(order.stamp)));
                setText(cells.changeLabel, text);
                break;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier theme) {
        super.applyHighlight(theme);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey messageType) {
        // Only quote messages update cells, and messageType names the changed field, so only that
        // cell is rewritten.
        if (registry instanceof Quote) {
            updateCell(messageType, (Quote) registry);
        }
    }

    public final void buildFieldList() {
        synchronized (fieldsToUpdate) {
            // Clearing first stops repeated calls, from the constructor and from the adapter, from
            // adding the keys twice.
            if (fieldsToUpdate.size() > 0) {
                fieldsToUpdate.clear();
            }

            fieldsToUpdate.add(DataKey.Exchange);
            fieldsToUpdate.add(DataKey.StockCode);
            fieldsToUpdate.add(DataKey.Market);
            fieldsToUpdate.add(DataKey.BSType);
            fieldsToUpdate.add(DataKey.Qty);
            fieldsToUpdate.add(DataKey.Price);
            fieldsToUpdate.add(DataKey.LastInstrTime);
        }
    }
}
