/*
 * Maps the text typed into a field to a safety level and pushes it into shared state on each edit.
 * afterTextChanged picks the level, stores it in the fragment's AppSettings and notifies
 * subscribers only when it changed. It then records the typed code in the SessionState and asks
 * the owner to refresh its views.
 */
package app.settings.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Objects;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.DataKey;
import app.field.SafetyLevel;
import app.ui.bottombar.WorkspaceFragment;

public class AccountModeWatcher implements TextWatcher {

    public final DemoModeFragment owner;

    public AccountModeWatcher(DemoModeFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int a, int b, int c) {}

    public void onTextChanged(CharSequence s, int a, int b, int c) {}

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        WorkspaceFragment fragment = owner;
        Objects.requireNonNull(fragment);
        SafetyLevel none = SafetyLevel.None;
        SafetyLevel level;
        // Matching is exact and case-sensitive: "Safe" gives Safe, "SafeDemo" gives Extra, and
        // anything else, including partial input such as "Saf", gives None.
        if (text.equals("Safe")) {
            level = SafetyLevel.Safe;
        } else if (text.equals("SafeDemo")) {
            level = SafetyLevel.Extra;
        } else {
            level = none;
        }

        AppSettings settings = fragment.account;
        if (settings.safetyLevel != level) {
            settings.safetyLevel = level;
            settings.notifySubscribers(DataKey.AdminMode);

        }

        SessionState session = fragment.store;
        // With level None the stored code is emptied, so typing "Saf" leaves safeCode as "".
        if (fragment.account.safetyLevel == none) {
            text = "";
        }

        session.safeCode = text;
        owner.updateVisibility();
    }
}
