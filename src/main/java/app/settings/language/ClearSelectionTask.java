/*
 * Runs when handed to runInBackground by CancelClickListener: turns auto login off, nulls the
 * session's user name and password, saves the app state and closes the ProfileFragment. The fields
 * are nulled before saveState, so the save sees them cleared.
 */
package app.settings.language;

import app.ui.bottombar.WatchlistFragment;

public class ClearSelectionTask implements Runnable {
    public final CancelClickListener holder;

    public ClearSelectionTask(CancelClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        WatchlistFragment screen = this.holder.screen;
        int positionState = ProfileFragment.DEFAULT_INDEX;
        screen.app.uiNavigator.setAutoLogin(false);
        screen.infoSession.userName = null;
        screen.infoSession.userPassword = null;
        screen.app.appInfo.saveState();
        screen.requestClose();
    }
}
