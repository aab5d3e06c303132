/*
 * Flips a toggle icon on click. The new state is the opposite of the view's activated flag; it is
 * stored in the fragment's store and then applied to the icon on the UI thread.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;

import app.format.StockHelper;

public class FlagToggleClickListener implements View.OnClickListener {
   public final UserInfoSettingsFragment owner;
   @Override
   public void onClick(View v) {
      if(v != null) {
         boolean active = !v.isActivated();
         owner.store.toggleState = active;
         StockHelper.runOnUiThread(new ActivateImageRunnable(owner, (ImageView) v, active), owner.activity);
      }
   }
   public FlagToggleClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
