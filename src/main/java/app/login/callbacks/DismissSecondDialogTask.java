/*
 * Runnable that closes the fragment's footer dialog, but only when that field is set and the
 * dialog is currently showing; otherwise it does nothing.
 */
package app.login.callbacks;

public class DismissSecondDialogTask implements Runnable {
    public final WatchlistFragment screen;

    public DismissSecondDialogTask(WatchlistFragment Screen) {
        screen = Screen;
    }

    @Override
    public void run() {
        if (screen.footerDialog != null && screen.footerDialog.isShowing()) {
            screen.footerDialog.dismiss();
        }
    }
}
