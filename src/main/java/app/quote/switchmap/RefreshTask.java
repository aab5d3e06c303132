/*
 * Runnable that tells the adapter its data changed, so the list redraws its rows.
 */
package app.quote.switchmap;

public class RefreshTask implements Runnable {
   public final QuoteListAdapter adapter;

   public RefreshTask(QuoteListAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void run() {
      this.adapter.notifyDataSetChanged();
   }
}
