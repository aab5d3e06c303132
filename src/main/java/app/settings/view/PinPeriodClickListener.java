/*
 * Forwards any click, without checking the view, to the owner's action listener as
 * SettingItem.PinPeriod when a listener is set.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;

public class PinPeriodClickListener implements android.view.View.OnClickListener {
   public final UserInfoSettingsFragment owner;
   @Override
   public void onClick(View view) {
      ActionListener listener = owner.listener;
      if(listener != null)
         listener.onAction(owner, SettingItem.PinPeriod);
   }
   public PinPeriodClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
