/*
 * Forwards each click on its view to the owning panel's handleActionClick, passing no view
 * details.
 */
package app.milavan.ui;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final DetailPanel owner;

    public ActionClickListener(DetailPanel detailPanel) {
        owner = detailPanel;

    }

    @Override
    public void onClick(View v) {
        owner.handleActionClick();
    }
}
