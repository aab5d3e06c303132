/*
 * Builds and shows the shared alert ConfirmDialog on the UI thread from the title, message, button
 * texts and listeners captured at construction. MessageDialogs.showMessageDialog creates the task
 * and posts it through the current activity's runOnUiThread. It passes one listener for both
 * buttons, and a null negative text when only OK is wanted. Each run replaces
 * MessageDialogs.alertDialog, so only the alert built last stays tracked, and DismissDialogTask
 * closes that same reference.
 */
package app.config.loader;

import android.content.DialogInterface;

import app.base.ConfirmDialog;
import app.ui.BaseApplication;
import app.ui.DrawableRes;

public final class ShowAlertTask implements Runnable {

    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnClickListener positiveListener;
    public final String message;
    public final String negativeText;
    public final String positiveText;
    public final String title;

    @Override
    public void run() {
        if (BaseApplication.currentActivity == null) {
            return;
        }

        try {
            // Errors while dismissing the old dialog are swallowed, and the finally block clears
            // the reference either way, so a fresh dialog is built on every run.
            if ((MessageDialogs.alertDialog != null) && MessageDialogs.alertDialog.isShowing()) {
                MessageDialogs.alertDialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            MessageDialogs.alertDialog = null;
        }

        MessageDialogs.alertDialog = new ConfirmDialog(BaseApplication.currentActivity);
        MessageDialogs.alertDialog.setTitle(this.title);

        ConfirmDialog dialog = MessageDialogs.alertDialog;
        // A null message or positive text becomes an empty string in the dialog fields, while the
        // views, when they exist, get the raw values.
        dialog.message = this.message != null ? this.message : "";
        if (dialog.messageView != null) {
            dialog.messageView.setText(this.message);
        }

        dialog.positiveText = this.positiveText != null ? this.positiveText : "";
        dialog.positiveListener = positiveListener;
        if (dialog.positiveButton != null) {
            dialog.positiveButton.setText(this.positiveText);
            // The positive button gets the fully rounded shape when it stands alone. This check
            // reads the new dialog's negativeListener before this task assigns one.
            dialog.positiveButton.setBackgroundResource(dialog.negativeListener != null ? DrawableRes.btn_alertmsg_round_right : DrawableRes.btn_alertmsg_round);
        }

        // A null negative text, as showAlert passes, leaves the negative text and listener unset,
        // which gives a single-button alert.
        if (this.negativeText != null) {
            dialog.negativeText = this.negativeText;
            dialog.negativeListener = negativeListener;
            if (dialog.negativeButton != null) {
                dialog.negativeButton.setText(this.negativeText);
                dialog.negativeButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_left);
                // When both buttons are shown, the positive one switches to the right-rounded
                // shape to pair with the left-rounded negative button.
                if (dialog.positiveListener != null && dialog.positiveButton != null) {
                    dialog.positiveButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_right);
                }
            }
        }

        try {
            // An exception from show() is only printed and is not rethrown.
            MessageDialogs.alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowAlertTask(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }
}
