/*
 * Runnable that ends the loading display: the divider turns transparent and the progress bar is
 * set GONE. Both views must be non-null.
 */
package app.order.confirm;

import android.graphics.Color;
import android.view.View;

public class HideLoadingRunnable implements Runnable {
    public final RightSubTicketFragment owner;

    public HideLoadingRunnable(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.views.divider.setBackgroundColor(Color.TRANSPARENT);
        owner.views.progressBar.setVisibility(View.GONE);

    }
}
