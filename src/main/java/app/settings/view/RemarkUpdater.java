/*
 * Applies the limit state to the meter screen's labels on the UI thread and reloads the remark
 * text for the current language.
 */
package app.settings.view;

import android.view.View;
import android.widget.TextView;

import app.common.language.Language;

public class RemarkUpdater implements Runnable {
   public final GalraTixFragment owner;
   public final boolean exceedLimit;
   @Override
   public void run() {
      if(owner.quoteViews == null)
         return;
      // When exceedLimit is true, both remark labels are hidden and the exceed-limit message is
      // shown; when it is false, the reverse happens.
      owner.quoteViews.remarkTitle.setVisibility(exceedLimit ? View.INVISIBLE : View.VISIBLE);
      owner.quoteViews.remark.setVisibility(exceedLimit ? View.INVISIBLE : View.VISIBLE);

      owner.quoteViews.exceedLimit.setVisibility(exceedLimit? View.VISIBLE : View.INVISIBLE);

      TextView remarkLbl = owner.quoteViews.remark;
      Language lang = owner.settings.language;
      // The remark text is looked up in the session's cache by language.
      String remark = owner.sessionState.stockCache.get(lang);
      if(remarkLbl != null)
         remarkLbl.setText(remark);
   }
   public RemarkUpdater(GalraTixFragment owner, boolean exceedLimit) {
      this.owner = owner;
      this.exceedLimit = exceedLimit;
   }
}
