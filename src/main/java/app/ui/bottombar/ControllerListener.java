package app.ui.bottombar;

import app.model2.Preferences;
import app.model2.Shortcut;

/**
 * Callbacks from a LoginFragment, each passing the fragment that fired it.
 */
public interface ControllerListener {
    void onToggle(LoginFragment controller,
                  boolean visible);
    void onAction(LoginFragment controller, Shortcut shortcut);
    void onRefresh(LoginFragment controller, boolean reload);
    void onDismiss(LoginFragment controller);
    void onSelect(LoginFragment controller, boolean skipped);
    void onResult(LoginFragment controller, Preferences options);
}
