/*
 * Runnable that dismisses the fragment's buy/sell type popup, and does nothing when that popup is
 * null or already hidden.
 */
package app.order.panel;

import android.app.Dialog;

public class DismissLeftDialogTask implements Runnable {
    public final HistOrderbookFragment owner;

    public DismissLeftDialogTask(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void run() {
        Dialog popup = owner.bsTypePopup;
        if ((popup != null) && (popup.isShowing())) {
            owner.bsTypePopup.dismiss();
        }
    }
}
