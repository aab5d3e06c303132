/*
 * Shows a single-choice list of record symbols in the left column of a SelectLayout, with an empty
 * right column. setItems fills the list from each record's query and setSelectedItem marks one; a
 * tap records the choice, and onConfirmClick applies it to the listener, treated as a
 * StockTransferFragment, by picking the matching payee option and then dismissing the dialog.
 */
package app.stocktransfer;

import android.content.Context;
import android.view.View;

import app.account.model.Record;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.format.StockHelper;

import app.compat.StringUtils;

import java.util.ArrayList;

public class StockTransferSymbolPicker extends SelectLayout {

   /**
    * Must be a StockTransferFragment, since onConfirmClick casts it to that type.
    */
   public StockTransferCallback listener     = null;

   /**
    * One entry per record given to setItems, in the same order; locked on itself while rebuilt.
    */
   public final ArrayList<String> symbols       = new ArrayList<>();

   /**
    * Empty means nothing chosen; onConfirmClick then falls back to the fragment's current payee.
    */
   public String selectedSymbol = "";

   public StockTransferSymbolPicker(Context context) {
      super(context);
      setMode(SelectMode.Single);
   }

   @Override public int getLeftSize() {
      return symbols.size();
   }

   @Override public String getLeftItemText(int position) {
      return (position >= 0 && position < symbols.size()) ? symbols.get(position) : "";
   }

   /**
    * Only the row holding selectedSymbol reports as enabled, which is how the current choice is
    * marked.
    */
   @Override public boolean isLeftItemEnabled(int position) {
      return (position >= 0 && position < symbols.size() && selectedSymbol.equals(symbols.get(position)));
   }

   @Override public int getRightSize() {
      return 0;
   }

   @Override public String getRightItemText(int position) {
      return "";
   }

   @Override public boolean isRightItemEnabled(int position) {
      return false;
   }

   @Override public float getLeftWidthRatio() {
      return 1.0f;
   }

   @Override public void onLeftItemSelected(int position) {
      if (position >= 0 && position < symbols.size()) {
         selectedSymbol = symbols.get(position);
      }
   }

   @Override public void onRightItemSelected(int position) {

   }

   /**
    * Sets the first payee option whose query equals the symbol, and only when it differs from the
    * current payee; the dismiss task is posted whenever a listener is set, match or not.
    */
   @Override
   public void onConfirmClick(View sender) {
      StockTransferCallback callback = listener;
      if (callback != null) {
         String symbol = selectedSymbol;
         StockTransferFragment fragment = (StockTransferFragment)callback;

         // fall back to the record already selected in the fragment
         if (StringUtils.isEmpty(symbol)) {
            Record selected = fragment.selectedPayee;
            if (selected != null) {
               symbol = selected.query;
            } else {
               symbol = "";
            }
         }

         if (! StringUtils.isEmpty(symbol)) {
            Record match = null;
            for (Record record : fragment.payeeOptions) {
               if (record != null && record.query.equals(symbol)) {
                  match = record;
                  break;
               }
            }
            if (match != null && ! match.equals(fragment.selectedPayee)) {
               fragment.setPayee(match);
            }
         }

         StockHelper.runOnUiThread(new DismissSecondDialogTask(fragment), fragment.activity);
      }
   }

   @Override
   public void onCancelClick(View sender) {

   }

   public void setItems(ArrayList<Record> items) {
      synchronized (symbols) {
         symbols.clear();

         if (items != null && items.size() > 0) {
            for (Record record : items) {
               symbols.add(record.query);
            }
         }
      }
      refreshAdapters();
   }

   /**
    * Needs a non-null record; its query becomes the marked symbol.
    */
   public void setSelectedItem(Record record) {
      selectedSymbol = record.query;
      refreshAdapters();
   }
}
