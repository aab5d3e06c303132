/*
 * Click listener for the language screen's back button, set in onViewCreated; a click calls goBack
 * on the LanguageSettingsFragment.
 */
package app.settings.language;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final LanguageSettingsFragment fragment;

    public ConfirmClickListener(LanguageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
