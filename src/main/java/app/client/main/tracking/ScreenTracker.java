package app.client.main.tracking;

import app.ui.bottombar.LoginFragment;

/**
 * Follows the login screen while it is shown: the screen registers itself on resume and
 * unregisters on pause.
 */
public interface ScreenTracker {
    void register(LoginFragment screen);

    void unregister(LoginFragment screen);
}
