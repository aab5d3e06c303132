/*
 * Toggles the keep-screen-on setting from its icon. The new value is the opposite of the icon's
 * activated flag.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;

import app.config.AppSettings;
import app.field.DataKey;
import app.format.StockHelper;

public class ScreenOnClickListener implements android.view.View.OnClickListener {
   public final UserInfoSettingsFragment owner;
   @Override
   public void onClick(View view) {
      if(view != null) {
         boolean active = !view.isActivated();
         AppSettings settings = owner.account;
         // Subscribers are notified only when the value actually changes, while the icon is
         // updated on every click.
         if(settings.keepScreenOn != active) {
            settings.keepScreenOn = active;
            settings.notifySubscribers(DataKey.IsScreenOn);
         }
         ImageView icon = (ImageView) view;
         StockHelper.runOnUiThread(new ActivateImageRunnable(owner, icon, active), owner.activity);
      }
   }
   public ScreenOnClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
