package app.settings.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Flips the toggle flag and redraws the clicked icon to match.
 */
public class ToggleClickListener implements android.view.View.OnClickListener {
   public final UserInfoSettingsFragment owner;
   @Override
   public void onClick(View view) {
      // The current state is read from the fragment's remember password icon, the clicked view.
      boolean active = owner.views.rememberPasswordImage.isActivated();
      active = !active;
      owner.store.altSession = active;
      owner.applyIconState((ImageView)view, active);
   }
   public ToggleClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
