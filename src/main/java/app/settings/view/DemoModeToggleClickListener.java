/*
 * Click handler for the auto-login switch that, in Safe or SafeDemo mode, flips demoModeEnabled
 * against the icon's current state and applies it.
 */
package app.settings.view;

import android.view.View;

public class DemoModeToggleClickListener implements View.OnClickListener {

    public final DemoModeFragment owner;

    public DemoModeToggleClickListener(DemoModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SettingsViewHolder holder = owner.views;
        if (holder != null) {
            if (owner.isSafe() || owner.isSafeDemo()) {
                // The field is assigned before applyConnMode runs, so the owner already sees the
                // new value inside that call.
                owner.applyConnMode(owner.demoModeEnabled = !owner.views.autoLoginIcon.isActivated());
                owner.updateVisibility();
            }
        }
    }
}
