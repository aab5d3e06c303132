package app.settings.view;

import android.view.View;
import android.widget.ImageView;

public class FlagToggleListener implements View.OnClickListener {

    public final UserInfoSettingsFragment owner;

    public FlagToggleListener (UserInfoSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Flips the auto login icon's state, stores it in autoLogin and applies it to the clicked view.
        boolean toggled = !this.owner.views.autoLoginImage.isActivated();
        this.owner.store.autoLogin = toggled;
        this.owner.applyIconState ((ImageView)v, toggled);
    }
}
