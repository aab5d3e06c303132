/*
 * Feeds the order confirmation list: each SectionItem becomes a header followed by its rows, and
 * every cell reads the one order record. A header shows a single total for its Price,
 * Consideration or Charges key. A row shows one order field chosen by the section's row keys, or,
 * in a Charges section, one charge entry per quote. Positions come from sectionSize and getCount,
 * and getItemViewType walks the same sizes so headers and rows line up. Setting collapsed drops
 * the headers and shrinks the count to the first section's rows.
 */
package app.ticket.equity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.compat.StringUtils;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.SeriesRecord;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.account.model.MarketQuote;

public class ConfirmListAdapter extends SectionedAdapter {

    // sections
    public final ArrayList<SectionItem> items =
            new ArrayList<SectionItem>();

    /**
     * The record every header and row reads; while it is null, cells get holder.order set to null
     * and their texts are not written.
     */
    public SeriesRecord order = null;

    /**
     * When true, sectionCount reports no sections, getCount returns only section 0's row count and
     * getViewTypeCount drops to one type; newly built cells also copy this value as their
     * collapsed or contract mode.
     */
    public boolean collapsed = false;

    // == constructor ==

    public ConfirmListAdapter(Activity context, ListView listView) {
        // Items start empty and order starts null, so getCount is 0 until both are set.
        super(context, listView);
    }

    // == SectionedAdapter methods ==

    @Override
    public int sectionCount() {
        return collapsed ? 0 : items.size();
    }

    @Override
    public int sectionSize(int sectionIndex) {
        // An index past the end gives no item and a size of 0.
        SectionItem item = sectionIndex < items.size() ?
                items.get(sectionIndex) : null;
        int size = 0;
        if (item != null) {
            // A Charges section ignores its subItems and takes one row per quote in the order, so
            // its size is 0 when there is no order or no quote list.
            if (item.orderType.equals(DataKey.Charges)) {
                if (order != null && order.quotes != null) {
                    size = order.quotes.size();
                }
            } else {
                size = item.subItems.size();
            }
        }

        return size;
    }

    @Override
    public View getHeaderView(ViewGroup parent, View convertView, int sectionIndex) {
        HeaderViewHolder holder = null;
        // A recycled cell carries its holder in its tag; a new holder and cell are built only when
        // no holder is found.
        if (convertView != null) {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        if (holder == null) {
            // no convert view => create a new one
            holder = new HeaderViewHolder(activity, parent);
            // Inflates against the container without attaching it, so the list adds the returned
            // cell itself.
            ViewGroup cell = (ViewGroup) holder.activity.getLayoutInflater().inflate(
                    LayoutIds.ticket_equity_confirm_header_ctrl,
                    holder.container, false);
            holder.cellState.container = cell;
            cell.setTag(holder);
            holder.views.title = (TextView) cell.findViewById(ViewIds.lbl_Title);
            holder.views.value = (TextView) cell.findViewById(ViewIds.lbl_Value);
            holder.views.unit = (TextView) cell.findViewById(ViewIds.lbl_Unit);
            holder.views.separatorTop = cell.findViewById(ViewIds.viewSepH1);
            holder.views.separatorBottom = cell.findViewById(ViewIds.viewSepH2);
            holder.views.separatorImage = (ImageView) cell.findViewById(ViewIds.imgView_imgSep);
            // collapsed is copied only here, so a reused cell keeps the value it had when it was
            // built.
            holder.collapsed = collapsed;
            convertView = holder.cellState.container;
        }

        SectionItem item = sectionIndex < items.size() ?
                items.get(sectionIndex) : null;
        // A missing item maps to None, which leaves the header texts unwritten below.
        DataKey orderType = item != null ? item.orderType : DataKey.None;

        holder.rowIndex = sectionIndex;
        // Recolors the background and title from the theme before any content is written.
        holder.onRowUpdated(layoutConfig.theme);

        SeriesRecord newOrder = order;
        // Cleared first so that a reused holder does not keep an earlier order when order is null.
        holder.order = null;

        if (newOrder instanceof SeriesRecord && newOrder != null) {
            // set content
            holder.order = newOrder;

            if (orderType != DataKey.None) {
                String titleText = null;
                String orderText = null;
                // The unit shows a dash unless the order has a currency; for example, an order
                // currency of USD shows USD.
                String unitText = "-";
                if (!StringUtils.isEmpty(order.currency)) {
                    unitText = order.currency;
                }
                // Each header key picks one total: Price reads unitBalance, Consideration reads
                // total and Charges reads commission, all formatted as TicketCharges values. Any
                // other key leaves the title and value null.
                switch (orderType) {
                    case Price:
                        orderText = ValueFormat.formatValue(QuoteField.TicketCharges,
                                newOrder.unitBalance);
                        titleText = "test";
                        break;

                    case Consideration:
                        // consideration
                        titleText = StockHelper.getResString(StringRes.LBL_CONSIDERATION);
                        String strConsVal = ValueFormat.formatValue(QuoteField.TicketCharges,
                                newOrder.total);
                        orderText = strConsVal;
                        break;

                    case Charges:
                        // charges
                        titleText = StockHelper.getResString(StringRes.LBL_EST_CHARGES);
                        String strChgVal = ValueFormat.formatValue(QuoteField.TicketCharges,
                                newOrder.commission);
                        orderText = strChgVal;
                        break;
                }
                holder.setText(holder.views.title, titleText);
                holder.setText(holder.views.value, orderText);
                holder.setText(holder.views.unit, unitText);
            }
        }
        // The header is disabled while it is bound; the MarkRefreshedTask queued below sets
        // enabled back to true when it runs.
        holder.enabled = false;
        // Collapsed hides the texts and the bottom separator with GONE, so they take no space.
        int visibility = holder.collapsed ? View.GONE : View.VISIBLE;
        holder.views.title.setVisibility(visibility);
        holder.views.value.setVisibility(visibility);
        holder.views.unit.setVisibility(visibility);
        holder.views.separatorBottom.setVisibility(visibility);
        // Section 0 leaves its top separator and image as inflated; only later headers toggle
        // them.
        if (holder.rowIndex != 0) {
            holder.views.separatorImage.setVisibility(visibility);
            holder.views.separatorTop.setVisibility(visibility);
        }

        // need to reset enable to true later
        Runnable task = new MarkRefreshedTask(holder);
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);

        return convertView;
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int sectionIndex, int columnIndex) {
        RowViewHolder holder = null;
        if (convertView != null) {
            holder = (RowViewHolder) convertView.getTag();
        }

        if (holder == null) {
            // no convert view => create a new one
            holder = new RowViewHolder(activity, parent);
            // Same inflate-without-attach pattern as the header, using the row layout.
            ViewGroup cell = (ViewGroup) holder.activity.getLayoutInflater().inflate(
                    LayoutIds.ticket_equity_confirm_row_ctrl,
                    holder.parentView, false);
            holder.cell.container = cell;
            cell.setTag(holder);
            holder.views.title = (TextView) cell.findViewById(ViewIds.lbl_Title);
            holder.views.value = (TextView) cell.findViewById(ViewIds.lbl_Value);
            // contractMode copies collapsed only at creation. It later picks the contract labels
            // for order type and quantity, and whether the T+1 suffix can appear on validity.
            holder.contractMode = collapsed;
            convertView = holder.cell.container;
        }

        SectionItem item = sectionIndex < items.size() ?
                items.get(sectionIndex) : null;
        // The column picks the row key from the section's subItems. A missing item, list or column
        // gives None, and then no text is written unless the section is Charges.
        DataKey itemIndex = item != null && item.subItems != null
                && columnIndex < item.subItems.size() ?
                item.subItems.get(columnIndex) : DataKey.None;

        holder.rowIndex = sectionIndex;
        holder.columnIndex = columnIndex;
        // Themes the row before any text is written.
        holder.applyHighlight(layoutConfig.theme);

        SeriesRecord newOrder = order;
        // Read before any null test on item, so sectionIndex must name an existing section.
        boolean isCharges = item.orderType.equals(DataKey.Charges);
        holder.order = null;

        if (newOrder instanceof SeriesRecord && newOrder != null) {
            // set content
            holder.order = newOrder;

            // In a Charges section the column indexes order.quotes, and each quote gives one row
            // with its name and bid.
            if (isCharges && holder.order.quotes != null && holder.columnIndex < holder.order.quotes.size()) {
                String strName = null;
                String strVal = "";
                MarketQuote chg = holder.order.quotes.get(holder.columnIndex);

                if (chg != null) {
                    // The name is looked up in the quote's attributes by the app language; if that
                    // is empty, it falls back to the resource string for the quote's rank.
                    strName = chg.attributes.get(holder.appSettings.language);
                }

                if (StringUtils.isEmpty(strName)) {
                    strName = StockHelper.getResString(chg.rank);
                }

                if (chg != null) {
                    // The bid is shown as a TicketCharges value; a null quote leaves the value as
                    // an empty string.
                    strVal = ValueFormat.formatValue(QuoteField.TicketCharges, chg.bid);
                }

                holder.setText(holder.views.title, strName);
                holder.setText(holder.views.value, strVal);
            } else if (holder.order != null && itemIndex != DataKey.None) {
                String titleText = null;
                // Price-style titles put the currency in brackets after the label, using HKD when
                // the order has none; a label text L with no order currency gives L(HKD).
                String currencyText = StringUtils.isEmpty(newOrder.currency) ? "HKD" : newOrder.currency;
                String orderText = null;
                // Each row key maps to one order field; keys not listed leave the title and value
                // null.
                switch (itemIndex) {
                    case Price:
                        // price
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_PRICE), currencyText);
                        // Only codes accepted by isAllowedCode show a price, which is unitBalance
                        // times unit, for example 10.5 × 100 gives 1050. Every other code
                        // shows the market-price label.
                        if (StockHelper.isAllowedCode(newOrder.code)) {
                            orderText = ValueFormat.formatValue(QuoteField.FormatPrice,
                                    holder.order.unitBalance * holder.order.unit);
                        } else {
                            orderText = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
                        }
                        break;

                    case TriggerPrice:
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_TRIGGER_PRICE), currencyText);
                        // The trigger price uses the same FormatPrice formatting as the other
                        // price rows.
                        orderText = ValueFormat.formatValue(QuoteField.FormatPrice, holder.order.triggerPrice);
                        break;

                    case OrderType:
                        // order type
                        titleText = StockHelper.getResString(StringRes.LBL_ORDER_TYPE);
                        String otCode = newOrder.code;
                        String otText = null;
                        // In contract mode the label comes from ValueFormat.getOrderTypeLabel;
                        // otherwise sessionState localizes the code into the app language. An
                        // empty result in either case falls back to the LBL_OT_LO string.
                        if (holder.contractMode) {
                            otText = ValueFormat.getOrderTypeLabel(otCode);
                        } else {
                            otText = holder.sessionState.getLocalizedText(otCode,
                                    holder.appSettings.language);
                        }
                        if (StringUtils.isEmpty(otText)) {
                            otText = StockHelper.getResString(StringRes.LBL_OT_LO);
                        }
                        orderText = otText;
                        break;

                    case Qty:
                        // qty
                        String qtyVal = ValueFormat.formatValue(QuoteField.FormatQty, holder.order.quantity);
                        // The title uses LBL_NUM_OF_CONTRACT in contract mode and LBL_QTY
                        // otherwise; the value is the quantity in FormatQty form.
                        titleText = StockHelper.getResString(holder.contractMode ?
                                StringRes.LBL_NUM_OF_CONTRACT : StringRes.LBL_QTY);
                        orderText = qtyVal;
                        break;

                    case InitialLowerLimit:
                        // initial lower limit
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_INITIAL_LOWER_LIMIT), currencyText);
                        String vStr4 = ValueFormat.formatValue(QuoteField.FormatPrice,
                                holder.order.initialLowerLimit);
                        orderText = vStr4;
                        break;

                    case StopLoss:
                        // stop loss
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_STOP_LOSS), currencyText);
                        String vStr5 = ValueFormat.formatValue(QuoteField.FormatPrice,
                                holder.order.stopLoss);
                        orderText = vStr5;
                        break;

                    case LowerLimit:
                        // lower limit
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_LOWER_LIMIT), currencyText);
                        String vStr6 = ValueFormat.formatValue(QuoteField.FormatPrice,
                                holder.order.lowerLimit);
                        orderText = vStr6;
                        break;

                    case StopGain:
                        // stop gain
                        titleText = String.format(Locale.US, "%s(%s)",
                                StockHelper.getResString(StringRes.LBL_STOP_GAIN), currencyText);
                        String vStr7 = ValueFormat.formatValue(QuoteField.FormatPrice,
                                holder.order.unitBalance);
                        orderText = vStr7;
                        break;

                    case Amount:
                        titleText = StockHelper.getResString(StringRes.LBL_AMOUNT);
                        // The amount uses the TicketAmount format and its title carries no
                        // currency suffix.
                        String amnt = ValueFormat.formatValue(QuoteField.TicketAmount, holder.order.amount);
                        orderText = amnt;
                        break;

                    case Validity:
                    // Validity and ExpiryDate share one row with the same title and value.
                    case ExpiryDate:
                        // validity
                        String valDate = StringUtils.isNull(holder.order.validUntil) ?
                                StockHelper.getResString(StringRes.LBL_TODAY) :
                                ValueFormat.formatDate(QuoteField.Date, holder.order.validUntil);
                        titleText = StockHelper.getResString(StringRes.LBL_VALIDITY);
                        // Only a contract-mode order with settlesT1 gets the (T+1) suffix, so a
                        // today label L becomes L(T+1); in all other cases nothing is appended.
                        String dateText = holder.contractMode && holder.order.settlesT1 ? "(T+1)" : "";
                        orderText = String.format(Locale.US, "%s%s", valDate, dateText);
                        break;
                }
                holder.setText(holder.views.title, titleText);
                holder.setText(holder.views.value, orderText);
            }
        }
        // The cell is returned even when no order or key let any text be written.
        return convertView;
    }

    @Override
    public Object getItem(int arg0) {
        // Positions map to no item object; the cells read order directly instead.
        return null;
    }

    /**
     * Position 0 is a header, and header n sits after every earlier header plus its sub-items. Two
     * sections with 2 sub-items each put headers at positions 0 and 3. A Charges section counts
     * its rows from the order's quotes, as sectionSize does.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        boolean isSection = false;

        // find section
        int count = 0;
        boolean processed = false;

        for (SectionItem item : items) {
            // This size must match sectionSize for the same section, or the header positions found
            // here drift from the count that getCount reports.
            int size = item.orderType.equals(DataKey.Charges) ? (order != null && order.quotes != null ? order.quotes.size() : 0) : item.subItems.size();
            boolean flag = position == count;
            if (flag) {
                isSection = true;
                processed = true;
            }

            if (processed) {
                break;
            } else {
                count += size + 1;
            }
        }
        // A non-header position is type 1 only when expanded; when collapsed, every position
        // reports type 0 to stay within the single type from getViewTypeCount.
        if (!isSection && !collapsed) {
            type = 1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and row, when expanded; one type when collapsed.
        return collapsed ? 1 : 2;
    }


    @Override
    public int getCount() {
        // The expanded count is the headers plus the rows; two sections of 2 rows each give 2 + 2
        // + 2 = 6.
        int count = sectionCount();
        // The loop runs at least once, so section 0's size is still added when sectionCount is 0,
        // as it is when collapsed.
        int max = Math.max(1, count);
        for (int i = 0; i < max; i++) {
            count += sectionSize(i);
        }

        // When collapsed, the total is discarded and only section 0's row count is returned.
        return collapsed ? sectionSize(0) : count;
    }

}
