/*
 * List adapter for a trade book with one section. Position 0 is a header row of column titles, and
 * each later position is a trade row. items holds Credentials objects; for each one the row looks
 * up its trade book entry from deviceInfo, subscribes its holder to that entry's fields and fills
 * the cells. Views are recycled through the holder stored as the row container's tag.
 */
package app.trade.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.account.model.Credentials;
import app.account.model.Quote;
import app.common.language.Language;
import app.config.AppSettings;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import java.util.ArrayList;

public class TradeBookAdapter extends SectionedAdapter {
    /**
     * Raw list of Credentials. AdapterRefreshTask replaces its contents, and getRowView casts each
     * entry back.
     */
    public final ArrayList items = new ArrayList();

    public TradeBookAdapter(Activity activity, ListView parentView) {
        super(activity, parentView);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0) and every other position is a trade row (type 1),
        // which matches the two types from getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int sectionSize(int arg0) {
        return items.size();
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // One extra position for the header. Example: three items give a count of 4, with
        // positions 1 to 3 mapping to items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Allows for the header offset used in getCount; the header row has no item.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public View getHeaderView(ViewGroup listView, View convertView, int type) {
        HeaderHolder holder = null;

        // A recycled header view carries its holder as its tag; if there is none, a new container
        // is inflated and tagged.
        if (convertView != null) {
            holder = (HeaderHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new HeaderHolder(this.activity, listView);
            ViewGroup rowContainer = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.tradebook_header,
                    holder.container, false);
            holder.cellState.container = rowContainer;
            rowContainer.setTag(holder);

            holder.views.nameLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Name);
            holder.views.qtyLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Qty);
            holder.views.timeLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Time);

            convertView = holder.cellState.container;
        }

        // The header texts and colors are set again on every call, so a recycled header is never
        // left with old values.
        holder.rowIndex = type;
        AppSettings bindingContext = this.layoutConfig;

        Language language = bindingContext.language;

        TextView view = holder.views.nameLabel;

        if (view != null) {
            view.setText(StringRes.LBL_NAME);
        }

        view = holder.views.qtyLabel;

        if (view != null) {
            view.setText(StringRes.LBL_EXECQTY_PRICE);
        }

        view = holder.views.timeLabel;

        if (view != null) {
            view.setText(StringRes.LBL_EXEC_TIME);
        }

        holder.onRowUpdated(this.layoutConfig.theme);

        return convertView;
    }

    @Override
    public View getRowView(ViewGroup listView, View convertView, int sectionIndex, int type) {
        TradeRowHolder holder = null;

        // Rows recycle the same way as the header: reuse the tagged holder, or inflate a new row
        // and look up its labels.
        if (convertView != null) {
            holder = (TradeRowHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new TradeRowHolder(this.activity, listView);
            ViewGroup rowContainer = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.tradebook_row,
                    holder.parentView, false);
            holder.cell.container = rowContainer;
            rowContainer.setTag(holder);

            TextView exchangeLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Exchg);
            holder.cells.symbolLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Symbol);
            holder.cells.nameLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Name);
            holder.cells.priceLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Price);
            // The quantity goes into changeLabel and the execution time into volumeLabel, because
            // those fields are bound to the Qty and Time views.
            holder.cells.changeLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Qty);
            holder.cells.volumeLabel = (TextView) rowContainer.findViewById(ViewIds.lbl_Time);

            convertView = holder.cell.container;
        }

        Credentials cred = null;
        Quote order = null;

        // type is used as the index into items; an index past the end leaves cred null, so the row
        // is bound to an empty quote.
        if (type < items.size()) {
            cred = (Credentials) (items.get(type));
        }

        if (cred != null) {
            order = deviceInfo.getTradeBook(cred.username, cred.password, cred.remember, true);
        }

        holder.rowIndex = sectionIndex;
        holder.columnIndex = type;

        AppSettings bindingContext = this.layoutConfig;

        Language language = bindingContext.language;

        holder.applyHighlight(bindingContext.theme);

        // A recycled holder may still be subscribed to the previous row's quote; removing that
        // subscription first stops old updates from writing into this row.
        if (holder.order != null) {
            holder.order.removeSubscriber(holder);
            holder.order = null;
        }

        if (order != null) {
            holder.order = order;

            // The field list is rebuilt before subscribing, so subscribeAll receives the seven
            // keys that updateCell either handles or ignores.
            holder.buildFieldList();

            holder.order.subscribeAll(holder, holder.fieldsToUpdate);
        }

        // The row stays disabled while its cells are written, and ShowRowTask enables it again on
        // the UI thread.
        holder.enabled = false;
        Quote payload = holder.order;
        // Without an order, an empty quote is used so the cells are still rewritten instead of
        // keeping a previous row's text.
        if (payload == null) {
            payload = new Quote("", "");
        }

        //update everything
        synchronized (holder.fieldsToUpdate) {
            // This loop takes the same lock as buildFieldList, so the keys cannot change during
            // the pass.
            for (DataKey fieldType : (ArrayList<DataKey>) holder.fieldsToUpdate) {
                holder.updateCell(fieldType, payload);
            }
        }

        StockHelper.runOnUiThread(new ShowRowTask(holder), BaseApplication.currentActivity);

        return convertView;
    }
}
