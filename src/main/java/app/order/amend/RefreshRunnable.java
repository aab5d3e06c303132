/*
 * Runnable that calls requestClose on its CancelOrderView. It reads the back button but does not
 * use it in closing.
 */
package app.order.amend;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class RefreshRunnable implements Runnable {
    public final CancelOrderView owner;

    public RefreshRunnable(CancelOrderView view) {
        owner = view;
    }

    @Override
    public void run() {
        CustImageButton closeButton = owner.viewHolder.backButton;
        owner.requestClose();
    }
}
