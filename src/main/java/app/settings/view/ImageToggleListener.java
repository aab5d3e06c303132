/*
 * Click handler that flips the clicked image's activated state and stores the new value in the
 * store's loggedIn field. It then posts an ActivateImageRunnable to the UI thread to apply that
 * state. A null view is ignored.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;

import app.format.StockHelper;

public class ImageToggleListener implements View.OnClickListener {

    public final UserInfoSettingsFragment owner;

    public ImageToggleListener (UserInfoSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            boolean activated = !v.isActivated ();
            this.owner.store.loggedIn = activated;
            StockHelper.runOnUiThread (new ActivateImageRunnable (this.owner, (ImageView)v, activated), this.owner.activity);
        }
    }

}
