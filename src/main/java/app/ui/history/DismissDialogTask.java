/*
 * Dismisses the owner's picker dialog when it exists and is showing; a missing or already hidden
 * dialog is left alone. ItemPicker hands this task to the UI thread before it reports a confirmed
 * selection.
 */
package app.ui.history;

import android.app.Dialog;

public class DismissDialogTask implements Runnable {
        public final CashHistoryFragment owner;


    @Override
    public void run() {
            Dialog dialog = this.owner.pickerDialog;
            if(dialog != null) {
                if(this.owner.pickerDialog.isShowing()) {
                    this.owner.pickerDialog.dismiss();
                }
            }
        }

        public DismissDialogTask(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
