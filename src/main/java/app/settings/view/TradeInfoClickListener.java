/*
 * Forwards any click on the account screen, without checking the view, to its action listener as
 * SettingItem.TradeInfo when one is set.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;

public class TradeInfoClickListener implements android.view.View.OnClickListener {
   public final AccountSelectFragment owner;
   @Override
   public void onClick(View view) {
      ActionListener listener = owner.listener;
      if(listener != null)
         listener.onAction(owner, SettingItem.TradeInfo);
   }
   public TradeInfoClickListener(AccountSelectFragment owner) {
      this.owner = owner;
   }
}
