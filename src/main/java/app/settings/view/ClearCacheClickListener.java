/*
 * Opens an OK/Cancel confirmation when the clear-cache label or icon is tapped. The clearing
 * itself is left to ClearCacheDialogListener, which is handed this listener so it can reach the
 * fragment's cache store.
 */
package app.settings.view;

import android.view.View;

import app.ui.StringRes;
import app.config.AppSettings;
import app.config.loader.MessageDialogs;
import app.format.StockHelper;

public class ClearCacheClickListener implements android.view.View.OnClickListener {
   public final ClearCacheFragment owner;
   @Override
   public void onClick(View view) {
      // Clicks from any other view are ignored.
      if(view == owner.views.label || view == owner.views.icon) {
         ClearCacheDialogListener listener = new ClearCacheDialogListener(this);
         AppSettings appSettings = MessageDialogs.settings;
         MessageDialogs.showOkCancel(
                 StockHelper.getResString(StringRes.LBL_CLEAR_CACHE)
               , StockHelper.getResString(StringRes.LBL_BROKER_LIST)
               , listener);
      }
   }
   public ClearCacheClickListener(ClearCacheFragment owner) {
      this.owner = owner;
   }
}
