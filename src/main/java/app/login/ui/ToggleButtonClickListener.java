/*
 * Toggles remember-me: the new value is the inverse of the status icon's activated state, stored
 * on the fragment first, then shown and animated by ActivateAnimRunnable on the UI thread.
 */
package app.login.ui;

import android.view.View;

public class ToggleButtonClickListener implements View.OnClickListener {
    public final BrokerLoginFragment fragment;

    public ToggleButtonClickListener(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final boolean active = !fragment.views.statusIcon.isActivated();
        fragment.storedRememberMe = active;
        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new ActivateAnimRunnable(fragment, active));
        }
    }
}
