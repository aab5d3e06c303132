/*
 * Runnable that shows the selection indicator only beside the account's current language, with
 * languageKeys and notationItems paired by index.
 */
package app.settings.view;

import android.view.View;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.common.language.Language;

public class VisibilityUpdateTask implements Runnable {
    public final LanguageSettingFragment fragment;

    public VisibilityUpdateTask(LanguageSettingFragment languageSettingFragment) {
        this.fragment = languageSettingFragment;
    }

    @Override
    public void run() {
        // This locks on languageKeys while walking it. Keys with no indicator at the same index
        // are skipped, and unselected indicators use INVISIBLE so rows keep their layout space.
        synchronized (fragment.languageKeys) {
            for (int i = 0; i < fragment.languageKeys.size(); i++) {
                Language language = (Language) fragment.languageKeys.get(i);
                boolean isCurrentLanguage = language.equals(fragment.account.language);
                
                if (i < fragment.notationItems.size()) {
                    NotationView notationView = (NotationView) fragment.notationItems.get(i);
                    if (notationView != null) {
                        notationView.setVisibility(isCurrentLanguage ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }
}
