/*
 * Click handler that calls requestClose on its CancelOrderView, whichever view was clicked.
 */
package app.order.amend;

import android.view.View;

public class RefreshClickListener implements android.view.View.OnClickListener {
    public final CancelOrderView owner;

    public RefreshClickListener(CancelOrderView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.requestClose();
    }
}
