/*
 * On a button click, switches the screen to the quote's underlying symbol: if that symbol is a
 * valid stock, it becomes the search text and a refresh is requested for it, while clicks from
 * other view types do nothing.
 */
package app.fundamental.view;

import android.view.View;
import android.widget.Button;

import app.field.UrlKey;
import app.format.StockHelper;

public class SelectClickListener implements View.OnClickListener {
   public final FundamentalFragment owner;

   public SelectClickListener(FundamentalFragment owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if (view instanceof Button) {
         String symbol;
         if (this.owner.quote != null) {
            symbol = this.owner.quote.udrlySymbolRaw;
         } else {
            symbol = null;
         }

         if (StockHelper.isValidStock(symbol)) {
            this.owner.searchText = symbol;
            this.owner.requestCodeRefresh(symbol, UrlKey.Main);
         }
      }

   }
}
