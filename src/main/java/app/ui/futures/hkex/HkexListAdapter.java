/*
 * Adapter for the HKEX futures list: one header followed by one row per contract in rows. Header
 * and rows are separate view types, so a reused view always matches the holder kept in its tag.
 * For each row the adapter looks up the live quote for the contract's symbol, moves the row
 * holder's subscription to it and redraws the row. displayField chooses the third column for the
 * header and the rows alike, and ListRefreshTask replaces rows and notifies the list.
 */
package app.ui.futures.hkex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.DataKey;
import app.table.view.SectionedAdapter;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

public class HkexListAdapter extends SectionedAdapter {
    /**
     * Field shown in the third column; it is copied into each header and row holder on every bind.
     */
    public DataKey displayField;
    /**
     * Contracts in display order, replaced as a whole by ListRefreshTask.
     */
    public final ArrayList rows = new ArrayList();

    @Override
    public int sectionCount() {
        return 1;
    }

    /**
     * With a single section, that section holds every contract.
     */
    @Override
    public int sectionSize(int i) {
        return this.rows.size();
    }

    public HkexListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    /**
     * Reuses the HeaderRowHolder stored in a recycled view's tag. Otherwise it inflates the header
     * layout, tags the layout with a new holder and caches its views.
     */
    @Override
    public View getHeaderView(ViewGroup viewGroup, View view, int i) {
        HeaderRowHolder headerRowHolder;
        if (view != null) {
            headerRowHolder = (HeaderRowHolder) view.getTag();
        } else {
            headerRowHolder = null;
        }
        HeaderRowHolder headerRowHolder2 = headerRowHolder;
        if (headerRowHolder2 == null) {
            headerRowHolder2 = new HeaderRowHolder(this.activity, viewGroup);
            ViewGroup inflate = (ViewGroup) headerRowHolder2.activity.getLayoutInflater().inflate(LayoutIds.futures_hkex_header_ctrl, headerRowHolder2.container, false);
            headerRowHolder2.cellState.container = inflate;
            inflate.setTag(headerRowHolder2);
            headerRowHolder2.views.nameView = (TextView) inflate.findViewById(ViewIds.lbl_Name);
            headerRowHolder2.views.priceView = (TextView) inflate.findViewById(ViewIds.lbl_Price);
            headerRowHolder2.views.otherView = (TextView) inflate.findViewById(ViewIds.lbl_Other);
            headerRowHolder2.views.rootView = inflate.findViewById(ViewIds.viewSep);
            view = headerRowHolder2.cellState.container;
        }
        // Labels are reapplied on every call, so a change of displayField shows on the next bind.
        headerRowHolder2.displayField = this.displayField;
        headerRowHolder2.rowIndex = i;
        Language language = this.layoutConfig.language;
        headerRowHolder2.setText(headerRowHolder2.views.nameView, headerRowHolder2.labelFor(DataKey.LongName));
        headerRowHolder2.setText(headerRowHolder2.views.priceView, headerRowHolder2.labelFor(DataKey.Price));
        headerRowHolder2.setText(headerRowHolder2.views.otherView, headerRowHolder2.labelFor(headerRowHolder2.displayField));
        headerRowHolder2.onRowUpdated(this.layoutConfig.theme);
        return view;
    }

    /**
     * Builds or reuses a FuturesRowHolder, wires its buttons and row tap, then binds it to the
     * contract at position i2 of rows.
     */
    @Override
    public View getRowView(ViewGroup viewGroup, View view, int i, int i2) {
        FuturesRowHolder futuresRowHolder;
        if (view != null) {
            futuresRowHolder = (FuturesRowHolder) view.getTag();
        } else {
            futuresRowHolder = null;
        }
        FuturesRowHolder futuresRowHolder3 = futuresRowHolder;
        if (futuresRowHolder3 == null) {
            futuresRowHolder3 = new FuturesRowHolder(this.activity, viewGroup);
            ViewGroup inflate = (ViewGroup) futuresRowHolder3.activity.getLayoutInflater().inflate(LayoutIds.futures_hkex_row_ctrl, futuresRowHolder3.parentView, false);
            futuresRowHolder3.cell.container = inflate;
            inflate.setTag(futuresRowHolder3);
            futuresRowHolder3.views.priceButton = (Button) inflate.findViewById(ViewIds.btn_Price);
            futuresRowHolder3.views.otherButton = (CustButton) inflate.findViewById(ViewIds.btn_Other);
            // The exchange label is looked up but not kept in RowViews.
            TextView exchangeText = (TextView) inflate.findViewById(ViewIds.lbl_Exchg);
            futuresRowHolder3.views.nameText = (TextView) inflate.findViewById(ViewIds.lbl_Name);
            futuresRowHolder3.views.symbolText = (TextView) inflate.findViewById(ViewIds.lbl_Symbol);
            futuresRowHolder3.views.otherText = (TextView) inflate.findViewById(ViewIds.lbl_Other);
            futuresRowHolder3.views.priceText = (TextView) inflate.findViewById(ViewIds.lbl_Price);
            inflate.findViewById(ViewIds.viewSep);
            // Price button taps report the nominal field, third-column button taps cycle the sort
            // field, and a tap elsewhere on the row selects it.
            Button button2 = futuresRowHolder3.views.priceButton;
            if (button2 != null) {
                button2.setOnClickListener(new NominalClickListener(futuresRowHolder3));
            }
            CustButton custButton2 = futuresRowHolder3.views.otherButton;
            if (custButton2 != null) {
                custButton2.setOnClickListener(new SortToggleListener(futuresRowHolder3));
            }
            futuresRowHolder3.cell.container.setOnClickListener(new ActionClickListener(futuresRowHolder3));
            view = futuresRowHolder3.cell.container;
        }
        // Any sort field picked through SortToggleListener is reset here to the adapter's
        // displayField.
        futuresRowHolder3.sortField = this.displayField;
        futuresRowHolder3.rowIndex = i;
        futuresRowHolder3.columnIndex = i2;
        Language language = this.layoutConfig.language;
        // This first refresh draws from whatever quote the holder already held; the second refresh
        // below uses the new binding.
        futuresRowHolder3.refresh();
        futuresRowHolder3.applyHighlight(this.layoutConfig.theme);
        app.market.model.Quote contract;
        // Bounds check: a position past the end of rows leaves the previous binding in place.
        if (i2 < this.rows.size()) {
            contract = (app.market.model.Quote) this.rows.get(i2);
        } else {
            contract = null;
        }
        if (contract != null) {
            Quote quote2 = appConfig.getQuoteItem(contract.symbol, true);
            // The holder is removed from its old quote before subscribing to the new one, so a
            // recycled row stops receiving updates for the contract it used to show.
            SubscriptionRegistry quote3 = futuresRowHolder3.quote;
            if (quote3 != null) {
                quote3.removeSubscriber(futuresRowHolder3);
                futuresRowHolder3.quote = null;
            }
            // If no quote is found for the symbol, the holder stays unsubscribed with quote null,
            // and refresh draws it from the empty placeholder quote.
            if (quote2 != null) {
                futuresRowHolder3.quote = quote2;
                // initColumns runs again so subscribeAll receives all seven column fields.
                futuresRowHolder3.initColumns();
                futuresRowHolder3.quote.subscribeAll(futuresRowHolder3, futuresRowHolder3.columns);
            }
            futuresRowHolder3.item = contract;
            futuresRowHolder3.refresh();
        }
        return view;
    }

    /**
     * One extra position holds the header. For example, with 3 contracts the count is 4: position
     * 0 is the header and position 3 maps to rows index 2.
     */
    @Override
    public int getCount() {
        return this.rows.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position zero is the header, which has no row; other positions are offset by one.
        return i == 0 ? null : this.rows.get(i - 1);
    }

    /**
     * Type 0 is the header at position 0 and type 1 is every contract row, matching the two types
     * from getViewTypeCount.
     */
    @Override
    public int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
