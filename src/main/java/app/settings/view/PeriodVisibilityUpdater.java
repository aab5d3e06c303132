/*
 * Shows the selection notation only beside the account the owner reports as selected, and hides
 * the rest. The lock on the account id list is held for the whole pass.
 */
package app.settings.view;

import android.view.View;

import com.taltelin.mobilecore.customctrl.NotationView;

public class PeriodVisibilityUpdater implements Runnable {
   public final AccountSelectFragment owner;
   @Override
   public void run() {
      synchronized (owner.accountIds) {
         for (int i=0; i<owner.accountIds.size(); i++) {
            String acctId = (String) owner.accountIds.get(i);
            boolean isSelected = owner.isSelectedAccount(acctId);
            // Update the notation visibility
            if (i < owner.notations.size()) {
               NotationView notView = (NotationView) owner.notations.get(i);
               if (notView != null) {
                  notView.setVisibility((isSelected)? View.VISIBLE : View.INVISIBLE);
               }   // End: if
            }  // End: if
         }  // End: for
      }  // end: synchronize
   }  // End: run()

   public PeriodVisibilityUpdater(AccountSelectFragment owner) {
      this.owner = owner;
   }  // End: ctor
}
