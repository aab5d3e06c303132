/*
 * Runnable that dismisses the fragment's status popup, and does nothing when it is null or hidden;
 * StatusPickerView posts it to the UI thread after a confirm.
 */
package app.order.panel;

import android.app.Dialog;

public class DismissRightDialogTask implements Runnable {
    public final HistOrderbookFragment owner;

    public DismissRightDialogTask(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void run() {
        Dialog popup = owner.statusPopup;
        if ((popup != null) && (popup.isShowing())) {
            owner.statusPopup.dismiss();
        }
    }
}
