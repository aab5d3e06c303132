/*
 * Builds and shows the shared CustomListDialog on the UI thread with a title, a message and up to
 * three MenuItem buttons. MessageDialogs.showListDialog constructs the task and posts it via the
 * current activity's runOnUiThread. showConfirmDialog, showOrderOptions and showCancelableDialog
 * all reach it through that method. Each run dismisses a showing list dialog, replaces
 * MessageDialogs.listDialog, and sets the lazily created MessageDialogs instance as the dialog's
 * listener.
 */
package app.config.loader;

import app.base.CustomListDialog;
import app.base.MenuItem;
import app.ui.BaseApplication;

public final class ShowListDialogTask implements Runnable {
    public final String title;
    public final String message;

    public final MenuItem firstButton;
    public final MenuItem secondButton;
    public final MenuItem thirdButton;

    @Override
    public void run() {
        if (BaseApplication.currentActivity == null) {
            return;
        }

        // Dismiss existing dialog
        if (MessageDialogs.listDialog != null && MessageDialogs.listDialog.isShowing()) {
            MessageDialogs.listDialog.dismiss();
            MessageDialogs.listDialog = null;
        }

        // Create new dialog
        MessageDialogs.listDialog = new CustomListDialog(BaseApplication.currentActivity);
        MessageDialogs.listDialog.setTitle(this.title);

        CustomListDialog dialog = MessageDialogs.listDialog;
        dialog.message = this.message != null ? this.message : "";
        if (dialog.messageView != null) {
            dialog.messageView.setText(this.message);
        }

        // Replace menu items
        MenuItem[] items = new MenuItem[3];
        items[0] = this.firstButton;
        items[1] = this.secondButton;
        items[2] = this.thirdButton;

        // The item list is rebuilt under its own lock in the given order. Null buttons are
        // skipped, so a null item3 yields a two-button dialog.
        synchronized (dialog.items) {
            if (dialog.items.size() > 0) {
                dialog.items.clear();
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    dialog.items.add(items[i]);
                }
            }
        }

        // Set callback and show
        MessageDialogs callback;
        // The MessageDialogs singleton is created on first use while locking on the class, so
        // every dialog shares one callback instance.
        synchronized (MessageDialogs.class) {
            if (MessageDialogs.instance == null) {
                MessageDialogs.instance = new MessageDialogs();
            }
            callback = MessageDialogs.instance;
        }
        dialog.listener = callback;

        try {
            // A failure from show() is printed and not propagated.
            MessageDialogs.listDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowListDialogTask(String title, String message, MenuItem item1, MenuItem item2, MenuItem item3) {
        this.title = title;
        this.message = message;
        this.firstButton = item1;
        this.secondButton = item2;
        this.thirdButton = item3;
    }
}
