/*
 * Rebuilds the account rows on the owner's root layout. It keeps the layout's first four children
 * and re-adds each account's label, notation and separator in order.
 */
package app.settings.view;

public class PeriodViewReattacher implements Runnable {
   public final AccountSelectFragment owner;
   @Override
   public void run() {
      if(owner.rootLayout != null) {
         // Remove all account views except the first 4 views.
         int totVw = owner.rootLayout.getChildCount();
         // With 7 children, removeViews(4, 3) drops the three after the fixed four; with 4 or
         // fewer children nothing is removed.
         if(totVw > 4)
            owner.rootLayout.removeViews(4, totVw - 4);
         // Re-attach views for updating values
         for(int i=0; i<owner.accountIds.size(); i++) {
            owner.rootLayout.addView((android.view.View) owner.labels.get(i));
            owner.rootLayout.addView((android.view.View) owner.notations.get(i));
            owner.rootLayout.addView((android.view.View) owner.separators.get(i));
         }
      }
   }
   public PeriodViewReattacher(AccountSelectFragment owner) {
      this.owner = owner;
   }
}
