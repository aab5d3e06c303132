/*
 * Runs when handed to runInBackground by ResetClickListener: clears the navigator's tokens, nulls
 * the session token and token secret, saves the app state and closes the ProfileFragment. The
 * fields are nulled before saveState, so the save sees them cleared.
 */
package app.settings.language;

import app.ui.bottombar.WatchlistFragment;

public class ResetSettingsTask implements Runnable {
    public final ResetClickListener holder;

    public ResetSettingsTask(ResetClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        WatchlistFragment screen = this.holder.screen;
        int positionState = ProfileFragment.DEFAULT_INDEX;
        screen.app.uiNavigator.clearTokens();
        screen.infoSession.token = null;
        screen.infoSession.tokenSecret = null;
        screen.app.appInfo.saveState();
        screen.requestClose();
    }
}
