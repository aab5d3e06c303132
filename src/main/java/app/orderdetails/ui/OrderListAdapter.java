/*
 * List adapter for the order-instruction table. It has a single group whose position 0 is a header
 * row and whose later positions are OrderItemView rows backed by items. Views are reused through
 * their tags, and each row view is pointed at the instruction for its child position and then
 * refreshed. The items list also serves as the lock shared with ListUpdateTask, which replaces its
 * contents.
 */
package app.orderdetails.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.account.model.OrderInstr;
import app.field.CardTier;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.common.language.Language;

import java.util.ArrayList;

public class OrderListAdapter extends TableBaseAdapter {
   /**
    * Raw list of OrderInstr; createChildView reads it, and ListUpdateTask replaces it, while
    * holding this list's own monitor.
    */
   public final ArrayList items = new ArrayList();
   
   public OrderListAdapter(Activity parent, ListView listView) {
      super(parent,listView);
   }
   
   @Override
   public int getCount() {
      return items.size()+1; // +1 for the header
   }
   
   @Override
   public Object getItem(int position) {
      // Position 0 is the header and maps to null; position n maps to items[n-1], so position 1 is
      // the first instruction.
      return position==0? null : items.get(position-1);
   }
   
   @Override
   public int getGroupCount() {
      return 1;
   }
   
   @Override
   public int getGroupSize(int groupPosition){
      return items.size();
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public void bindItem(Object item) {
      if(item instanceof OrderItemView) {
         final OrderItemView orderView = (OrderItemView)item;
         // Detaches the row from its instruction without refreshing it.
         orderView.setModel(null, false);
      }
   }

   @Override
   public int getItemViewType(int position) {
      // Type 0 is the header and type 1 an order row, matching the two types declared above.
      return position==0? 0:1;
   }
   
   @Override
   public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
      TableHeader columnView = null;
      // A recycled view is reused only if its tag holds a TableHeader; otherwise a new header is
      // built and its container becomes the returned view.
      if(convertView!=null)
         columnView = (TableHeader)convertView.getTag();
      
      if(columnView==null){
         columnView = new TableHeader(activity, parent);
         columnView.setViewport(tileWidth, tileHeight);
         columnView.setIndicatorHidden(true);
         convertView = columnView.views.container;
      }
      
      columnView.setModel(groupPosition ,  sortState);
      columnView.layoutColumns(tileWidth, tileHeight);
      columnView.scrollToX(scrollX);
      final Language language = cache.language;
      columnView.refreshTitles();
      final CardTier theme = cache.theme;
      columnView.applyStyle();
      columnView.applySort(columnType, sortOrder);
      return convertView;
   }

   @Override
   public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
      OrderItemView orderView = null;
      // As with the header, an OrderItemView found in the tag is reused; otherwise a new one is
      // sized and its group view is returned.
      if(convertView!=null)
         orderView = (OrderItemView)convertView.getTag();
      
      if(orderView==null){
         orderView = new OrderItemView(activity, parent);
         orderView.setSize(tileWidth, tileHeight);
         convertView = orderView.viewHolder.group;
      }
      
      orderView.setIndicatorHidden(true);
      orderView.bindRows(groupPosition, childPosition, sortState);
      orderView.layoutColumns(tileWidth, tileHeight);
      orderView.scrollTo(scrollX);
      
      final Language language = cache.language;
      orderView.applyColors(cache.theme);
      
      OrderInstr item = null;
      synchronized (items) {
         // childPosition indexes items directly; a position outside the list leaves item null, so
         // setModel only clears the subscription before refreshing.
         if(childPosition>-1 && childPosition<items.size())
            item=(OrderInstr)items.get(childPosition);
      }
      orderView.setModel(item, true);
      return convertView;
   }
}
