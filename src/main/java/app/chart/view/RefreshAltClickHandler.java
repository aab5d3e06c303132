/*
 * Forwards each click, with the clicked view, to the owner's toggleDrawer, behaving identically to
 * RefreshClickHandler.
 */
package app.chart.view;

import android.view.View;

public class RefreshAltClickHandler implements View.OnClickListener {

    public final ChartFragment owner;

    public RefreshAltClickHandler(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleDrawer(v);
    }
}
