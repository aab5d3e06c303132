/*
 * Runnable that closes the fragment's header dialog, but only when the dialog exists and is
 * showing, so running it with nothing open does nothing.
 */
package app.login.callbacks;

public class DismissFirstDialogTask implements Runnable {
    public final WatchlistFragment screen;

    public DismissFirstDialogTask(WatchlistFragment Screen) {
        screen = Screen;
    }

    @Override
    public void run() {
        if (screen.headerDialog != null && screen.headerDialog.isShowing()) {
            screen.headerDialog.dismiss();
        }
    }
}
