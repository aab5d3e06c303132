/*
 * Closes the fragment's popup dialog only if it exists and is showing, so an early or repeated run
 * does nothing.
 */
package app.velvobex;

public class DismissDialogTask implements Runnable {
    public final VelvoBexFragment screen;

    public DismissDialogTask(VelvoBexFragment selector) {
        this.screen = selector;
    }

    @Override
    public void run() {
        if (screen.popupDialog != null && screen.popupDialog.isShowing()) {
            screen.popupDialog.dismiss();
        }
    }
}
