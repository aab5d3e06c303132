/*
 * Closes the shared alert in MessageDialogs.alertDialog if it is showing, then clears that
 * reference.
 */
package app.config.loader;

public final class DismissDialogTask implements Runnable {

    @Override
    public void run() {
        if (MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()) {
            MessageDialogs.alertDialog.dismiss();
            MessageDialogs.alertDialog = null;
        }
    }
}
