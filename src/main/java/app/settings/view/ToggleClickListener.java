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
      // The current state is read from the fragment's toggle icon, not from the clicked view, so
      // the two must be the same icon.
      boolean active = owner.views.toggleIcon.isActivated();
      active = !active;
      owner.store.toggleFlag = active;
      owner.applyIconState((ImageView)view, active);
   }
   public ToggleClickListener(UserInfoSettingsFragment owner) {
      this.owner = owner;
   }
}
