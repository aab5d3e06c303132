/*
 * Runnable that sets the visibility of the owner's unavailable-data label from whether quote data
 * has loaded and from the hidden flag given at construction.
 */
package app.fundamental.view;

import android.view.View;
import android.widget.TextView;

import app.compat.StringUtils;

public class VisibilityUpdater implements Runnable {
   public final FundamentalFragment owner;
   public final boolean hidden;

   public VisibilityUpdater(FundamentalFragment owner, boolean hidden) {
      this.owner = owner;
      this.hidden = hidden;
   }

   public void run() {
      // Counts as loaded only when quote and current statement are non-null and lastUpdate is
      // non-empty; any one missing leaves it false.
      boolean loaded = this.owner.quote != null && this.owner.currentStatement != null && !StringUtils.isEmpty(this.owner.lastUpdate);
      if (this.owner.views.unavailableLabel != null) {
         TextView statusText = this.owner.views.unavailableLabel;
         int visibility;
         // The status text shows only while data is not loaded and hiding was not requested.
         if (this.hidden || loaded) {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout.
            visibility = View.INVISIBLE;
         } else {
            visibility = View.VISIBLE;
         }

         statusText.setVisibility(visibility);
      }

   }
}
