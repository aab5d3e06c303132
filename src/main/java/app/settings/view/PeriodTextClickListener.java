/*
 * Handles a tap on an account row. The row's tag holds the account id, which is selected; the
 * account list is then reloaded, and the owner's listener is told to show the trade info item.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;

public class PeriodTextClickListener implements android.view.View.OnClickListener {
   public final AccountSelectFragment owner;
   @Override
   public void onClick(View view) {
      // Taps on anything other than a TextView are ignored.
      if(view instanceof TextView) {
         TextView lbl = (TextView)view;
         // Select the clicked account
         String acctId = (String)lbl.getTag();
         StockHelper.selectSymbol(acctId);
         // Refresh account list
         owner.reloadAccounts();
         ImageView backButton = owner.views.backButton;
         ActionListener listener = owner.listener;
         if(listener != null)
            listener.onAction(owner, SettingItem.TradeInfo);
      }
   }
   public PeriodTextClickListener(AccountSelectFragment owner) {
      this.owner = owner;
   }
}
