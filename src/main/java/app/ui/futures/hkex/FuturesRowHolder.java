/*
 * Binds one contract row of the HKEX futures list. HkexListAdapter inflates the views, sets
 * sortField and binds two objects: the live data-context Quote the row subscribes to, and the
 * market-model Quote used for fallback names. refresh then walks the columns list, and updateField
 * writes each field into its view. Live changes arrive through onItemClicked, which forwards only
 * changes from the bound quote to updateField. The otherText cell shows pctChg, unless sortField
 * names a field whose value replaces it; SortToggleListener cycles that field through sortFields.
 */
package app.ui.futures.hkex;

import android.app.Activity;
import android.view.ViewGroup;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.table.view.TableRowBinder;
import app.util.TextUtil;

import java.util.ArrayList;

public class FuturesRowHolder extends TableRowBinder implements ItemCallback {
    /**
     * Live quote this row is subscribed to. It is null when unbound, and getRowView unsubscribes
     * the old one before replacing it.
     */
    public Quote quote;
    /**
     * Market-model contract for this row; its attributes supply the name when the live quote has
     * none for the current language.
     */
    public app.market.model.Quote item;
    public final RowViews views = new RowViews(null);
    /**
     * Field whose formatted value overwrites otherText. HkexListAdapter resets it to its
     * displayField on every bind.
     */
    public DataKey sortField = DataKey.None;
    /**
     * Fields refreshed and subscribed for this row; access is synchronized on the list itself.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Fields that SortToggleListener passes to nextValue when the third-column button is tapped.
     */
    public final ArrayList sortFields = new ArrayList();

    public FuturesRowHolder(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        // sortField is saved and restored around filling the lists, so construction leaves it at
        // its initial DataKey.None.
        DataKey dataKey = this.sortField;
        initColumns();
        synchronized (this.sortFields) {
            if (this.sortFields.size() > 0) {
                this.sortFields.clear();
            }
            this.sortFields.add(DataKey.PctChg);
            this.sortFields.add(DataKey.NetChg);
            this.sortFields.add(DataKey.Volume);
            this.sortFields.add(DataKey.OpenInterest);
        }
        this.sortField = dataKey;
    }

    /**
     * A null quote or DataKey.None leaves every view untouched.
     */
    public final void updateField(DataKey dataKey, Quote quote2) {
        if (!(quote2 == null || dataKey == DataKey.None)) {
            // Fields are matched by their position in DataKey.
            switch (dataKey.ordinal()) {
                case 167:
                    setText(this.views.symbolText, quote2.code);
                    break;
                case 171:
                    // The quote's name for the current language comes first. When it is empty, the
                    // contract's attributes entry for that language is used. If there is no
                    // contract, the empty name is shown.
                    String displayName = quote2.getDisplayName(this.appSettings.language);
                    if (TextUtil.isEmpty(displayName)) {
                        app.market.model.Quote contract = this.item;
                        if (contract != null) {
                            displayName = contract.attributes.get(this.appSettings.language);
                        }
                    }
                    setText(this.views.nameText, displayName);
                    break;
                case 206:
                    // The nominal price is styled with CellStyle.StyleUpDown from pctChg rather
                    // than from the price itself.
                    setTextWithObjectAsync(this.views.priceText, ValueFormat.formatValue(QuoteField.FormatFuturesNominal, quote2.nominal), CellStyle.StyleUpDown, quote2.pctChg, true);
                    break;
                case 210:
                    setTextAsync(this.views.otherText, CellStyle.PctChg, quote2.pctChg, false);
                    // After pctChg is written into otherText, the nominal cell is redrawn as well,
                    // because its style is derived from pctChg.
                    updateField(DataKey.Nominal, quote2);
                    break;
                default:
                    break;
            }
            // When this field is the row's sort field, otherText is overwritten with the field's
            // own formatted value. A sort field outside the four handled positions blanks the
            // cell.
            if (dataKey == this.sortField) {
                String str = null;
                switch (dataKey.ordinal()) {
                    case 209:
                        str = ValueFormat.formatValue(QuoteField.NetChg, quote2.netChg);
                        break;
                    case 210:
                        str = ValueFormat.formatValue(QuoteField.PctChg, quote2.pctChg);
                        break;
                    case 228:
                        str = ValueFormat.formatValue(QuoteField.Volume, quote2.volRaw);
                        break;
                    case 249:
                        str = ValueFormat.formatValue(QuoteField.FuturesQty, quote2.openInterest);
                        break;
                    default:
                        break;
                }
                setText(this.views.otherText, str == null ? "" : str);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier cardTier) {
        super.applyHighlight(cardTier);
    }

    /**
     * Subscription callback. Updates from any registry other than the currently bound Quote are
     * dropped, so a recycled row cannot show values of a contract it no longer displays.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        if (subscriptionRegistry instanceof Quote) {
            Quote quote2 = (Quote) subscriptionRegistry;
            if (quote2.equals(this.quote)) {
                updateField(dataKey, quote2);
            }
        }
    }

    /**
     * The list is cleared before adding, so the repeated calls (one per bind in getRowView) keep
     * exactly seven entries.
     */
    public final void initColumns() {
        synchronized (this.columns) {
            if (this.columns.size() > 0) {
                this.columns.clear();
            }
            this.columns.add(DataKey.Symbol);
            this.columns.add(DataKey.LongName);
            this.columns.add(DataKey.Nominal);
            this.columns.add(DataKey.PctChg);
            this.columns.add(DataKey.NetChg);
            this.columns.add(DataKey.Volume);
            this.columns.add(DataKey.OpenInterest);
        }
    }

    /**
     * Redraws every column. With no bound quote, a Quote built from an empty string is passed
     * instead, so updateField, which skips null, still runs for each view.
     */
    public void refresh() {
        this.enabled = false;
        Quote quote2 = this.quote;
        if (quote2 == null) {
            quote2 = new Quote("");
        }
        // Holding the columns lock keeps initColumns from clearing the list in the middle of this
        // loop.
        synchronized (this.columns) {
            ArrayList arrayList = this.columns;
            int i = 0;
            int size = arrayList.size();
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                updateField((DataKey) obj, quote2);
            }
        }
    }
}
