/*
 * Click handler that calls requestClose on the AmendOrderFragment it was built with, whichever
 * view was clicked.
 */
package app.order.amend;

import android.view.View;

public class ActionClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public ActionClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.requestClose();
    }
}
