/*
 * Click handler for the remember-login-ID switch of a DemoModeFragment; it acts only in SafeDemo
 * mode and only once the views exist.
 */
package app.settings.view;

import android.view.View;

import app.config.AppSettings;

public class CheckboxClickListener implements View.OnClickListener {

    public final DemoModeFragment owner;

    public CheckboxClickListener(DemoModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingsViewHolder holder = owner.views;
        if (holder != null) {
            if (owner.isSafeDemo()) {
                Boolean activated = holder.rememberLoginIdIcon.isActivated();
                AppSettings settings = owner.account;
                // UpdateViewsTask draws this icon as activated when the flag is false, so copying
                // the current activated state into the flag flips it before updateVisibility is
                // asked to refresh.
                boolean disabled = activated.booleanValue();
                if (disabled != settings.rememberLoginIdDisabled) {
                    settings.rememberLoginIdDisabled = disabled;
                }

                owner.updateVisibility();
            }

        }
    }
}
