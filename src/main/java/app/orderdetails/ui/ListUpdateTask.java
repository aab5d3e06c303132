/*
 * Replaces an OrderListAdapter's rows with the given list while holding the adapter's list lock,
 * using an empty list when given null, then asks the adapter to refresh.
 */
package app.orderdetails.ui;

import java.util.ArrayList;

public class ListUpdateTask implements Runnable {
   public final OrderListAdapter adapter;
   public final ArrayList items;

   public ListUpdateTask(OrderListAdapter adapter, ArrayList items) {
      this.adapter = adapter;
      this.items = items;
   }

   @Override
   public void run() {
      ArrayList itemList= items!=null ? items:new ArrayList();
      synchronized (adapter.items) {
         adapter.items.clear();
         adapter.items.addAll(itemList);
      }
      adapter.scheduleDataRefresh();
   }
}
