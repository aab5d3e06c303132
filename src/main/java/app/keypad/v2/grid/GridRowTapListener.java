/*
 * Click listener that forwards taps on a GridCellBinder's view to PairView.onTagClick with the
 * binder's owner and view.
 */
package app.keypad.v2.grid;

import android.view.View;

public class GridRowTapListener implements View.OnClickListener {

    public final GridCellBinder binder;

    public GridRowTapListener(GridCellBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        PairView.onTagClick(binder.owner, binder.view);
    }

}
