/*
 * Refreshes the meter screen's language-dependent texts on the UI thread. The disclaimer title and
 * the exceed-limit message are reloaded from string resources when their ids are non-negative, and
 * the remark is recolored. updateRemarkVisibility then posts RemarkUpdater, which reloads the
 * remark text and sets which labels are visible.
 */
package app.settings.view;

import app.ui.StringRes;
import app.ui.ThemeKey;
import app.format.StockHelper;

public class GalraTixTextUpdater implements Runnable {
   public final GalraTixFragment owner;
   @Override
   public void run() {
      if(owner.quoteViews == null)
         return;
      if(owner.quoteViews.remarkTitle != null && StringRes.LBL_GALRATIX_DISCLAIMER > -1)
         owner.quoteViews.remarkTitle.setText(StockHelper.getResString(StringRes.LBL_GALRATIX_DISCLAIMER));
      if(owner.quoteViews.exceedLimit != null && StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT > -1)
         owner.quoteViews.exceedLimit.setText(StockHelper.getResString(StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT));
      GalraTixFragment.setTextColorFromTheme(owner, owner.quoteViews.remark, ThemeKey.FGCOLOR_TEXT_CAP);
      owner.updateRemarkVisibility();
   }
   public GalraTixTextUpdater(GalraTixFragment owner) {
      this.owner = owner;
   }
}
