/*
 * Shows the selection dot only beside the period row that matches the stored period, and hides the
 * rest; it runs on the UI thread.
 */
package app.settings.view;

import android.view.View;

import com.taltelin.mobilecore.customctrl.NotationView;

public class NotationRefresher implements Runnable {
   public final PeriodSettingFragment owner;
   @Override
   public void run() {
      // Locks the same list that buildPeriodViews fills, so the values are not rebuilt in the
      // middle of this loop.
      synchronized (owner.periodValues) {
         for (int i=0; i<owner.periodValues.size(); i++) {
            long timeSec = owner.periodValues.get(i);
            boolean isSelected = owner.isSelectedPeriod(timeSec);
            // The notation list can be shorter than the value list, for example empty when the
            // rows were never built for lack of an activity, so values without a notation are
            // skipped.
            if (i < owner.periodNotations.size()) {
               NotationView notView = owner.periodNotations.get(i);
               if (notView != null) {
                  notView.setVisibility((isSelected)? View.VISIBLE : View.INVISIBLE);
               }
            }
         }
      }
   }
   public NotationRefresher(PeriodSettingFragment owner) {
      this.owner = owner;
   }
}
