/*
 * Callbacks that a LoginFragment sends to its listener, each taking the controller first so one
 * listener can tell its sources apart. Implementers supply the six abstract methods; each default
 * method only forwards to one of them.
 */
package app.ui.bottombar;

import app.model2.Preferences;
import app.model2.Shortcut;

public interface ControllerListener {
    void onPasswordChanged(LoginFragment controller, boolean result);
    void onRefreshRequest(LoginFragment controller, Shortcut shortcut);
    void onAgreementResult(LoginFragment controller, boolean accepted);
    void onStreamRequest(LoginFragment controller);
    void onSessionResult(LoginFragment controller, boolean result);
    void doLogin(LoginFragment controller, Preferences options);

    // The same callbacks under the names that the login screens call.
    default void onToggle(LoginFragment controller,
                  boolean visible) { onPasswordChanged(controller, visible); }
    /**
     * The forwarded parameters keep their values but change names: onRefresh's reload arrives as
     * accepted, and onSelect's skipped arrives as result.
     */
    default void onAction(LoginFragment controller, Shortcut shortcut) { onRefreshRequest(controller, shortcut); }
    default void onRefresh(LoginFragment controller, boolean reload) { onAgreementResult(controller, reload); }
    default void onDismiss(LoginFragment controller) { onStreamRequest(controller); }
    default void onSelect(LoginFragment controller, boolean skipped) { onSessionResult(controller, skipped); }
    default void onResult(LoginFragment controller, Preferences options) { doLogin(controller, options); }
}
