/*
 * Table adapter for a one-group order list. Position 0 is the column header, and each later
 * position shows one order from detailItems in an OrderDetailView, paired with the first quote in
 * extraItems whose code matches the order's symbol. UpdateListsRunnable replaces both lists
 * together and then schedules a data refresh. Header and row views are reused when a recycled
 * view's tag holds one. They are restyled on every bind from the adapter's shared tile size,
 * horizontal scroll, sort state, language and theme.
 */
package app.order.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.account.model.OrderInfo;
import app.data.context.Quote;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemListAdapter extends TableBaseAdapter {
    /**
     * True on any device type other than phone; passed to the header and to every row to hide
     * their indicators.
     */
    public boolean compactLayout = true;

    /**
     * Orders shown as rows, in display order; replaced together with extraItems.
     */
    public ArrayList detailItems = new ArrayList();
    /**
     * Quotes searched by symbol for each row; an order with no match is shown with a null quote.
     */
    public ArrayList extraItems = new ArrayList();

    public ItemListAdapter(Activity activity, ListView listView){
        super(activity, listView);
        this.compactLayout = cache.deviceSize != DeviceType.Phone;
    }
    
    @Override
    public int getGroupSize(int groupId) {
        return detailItems.size();
    }
    
    @Override
    public int getGroupCount() {
        return 1;
    }
    
    @Override
    public int getCount() {
        // One header row plus one per order, so an empty order list still reports 1.
        return detailItems.size() + 1;
    }
    
    @Override
    public Object getItem(int position){
        // Row 0 is the header; order rows are offset by one into detailItems.
        return (position == 0) ? null : detailItems.get(position - 1);
    }
    
    @Override
    public int getItemViewType(int position){
        // Two view types keep header and order views from being recycled into each other.
        return (position == 0) ? 0 : 1;
    }
    
    @Override
    public int getViewTypeCount(){
        return 2;
    }
    
    @Override
    public View createGroupView(ViewGroup parent, View view, int groupId) {
        TableHeader header = null;
        if (view != null) {
            header = (TableHeader)view.getTag();
        }
    
        // A new header is built only when no recycled one was found, and its container becomes the
        // returned view.
        if (header == null) {
            header = new TableHeader(activity, parent);
            header.setViewport(tileWidth, tileHeight);
            view = header.views.container;
        }

        // These steps also run on reused headers, so every bind picks up the current scroll
        // position, sort column and sort order.
        header.setIndicatorHidden(this.compactLayout);
        header.setModel(groupId, sortState);
        header.layoutColumns(tileWidth, tileHeight);
        header.scrollToX(scrollX);
        header.refreshTitles();
        header.applyStyle();
        header.applySort(columnType, sortOrder);
        return view;
    }
    
    @Override
    public View createChildView(ViewGroup parent, View view, int groupId, int childId){
        OrderDetailView detailView = null;
        if (view != null){
            detailView = (OrderDetailView)view.getTag();
        }
        // A new row view is built only when the recycled view has no row in its tag, and its group
        // view is what gets returned.
        if (detailView == null) {
            detailView = new OrderDetailView(activity, parent);
            detailView.setSize(tileWidth, tileHeight);
            view = detailView.viewHolder.group;
        }

        detailView.setIndicatorHidden(this.compactLayout);
        detailView.bindRows(groupId, childId, sortState);
        detailView.layoutColumns(tileWidth, tileHeight);
        detailView.scrollTo(scrollX);
        detailView.setLanguage(cache.language);
        detailView.applyColors(cache.theme);
        
        Quote po = null;
        OrderInfo order = null;
        
        // childId is a zero-based index into detailItems, with no offset for the header.
        if (childId > -1 && childId < detailItems.size()){
            order = (OrderInfo)detailItems.get(childId);
        }
        
        String symbol = order.stockCode;
        Exchange exchange = order.market;
        // An empty stock code skips the search, so the row gets a null quote.
        if (!StringUtils.isEmpty(symbol)){
            symbol = StockHelper.formatSymbol(symbol, exchange, QuoteDelayMode.Realtime);
            // pick the quote whose code matches the order's symbol
            for (Iterator it = extraItems.iterator(); it.hasNext();){
                Quote next = (Quote)it.next();
                if (StockHelper.isEquivalentSymbol(next.code, symbol)){
                    po = next;
                    break;
                }
            }
        }
    
        detailView.setData(order, po, true);
        return view;
    }
    
    @Override
    public void bindItem(Object item){
        // Clears a recycled row's data, passing false where binding passes true.
        if (item instanceof OrderDetailView){
            OrderDetailView detailView = (OrderDetailView)item;
            detailView.setData(null, null, false);
        }
    }
}
