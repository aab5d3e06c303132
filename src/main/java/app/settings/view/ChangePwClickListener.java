/*
 * Forwards a click on the change-password entry to the owning fragment's action listener as
 * SettingItem.ChangePW. Nothing happens when the view or the listener is null.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;

public class ChangePwClickListener implements android.view.View.OnClickListener {
   public final UserInfoSettingsFragment owner;
   @Override
   public void onClick(View view) {
      if(view != null) {
         ActionListener listener = owner.listener;
         if(listener != null)
            listener.onAction(owner, SettingItem.ChangePW);
      }
   }
   public ChangePwClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
