/*
 * Click listener that reports taps on a GridRowBinder's view to PairView.onTagClick, passing the
 * binder's owner and view.
 */
package app.keypad.v2.grid;

import android.view.View;

public class GridRowClickListener implements View.OnClickListener {

    public final GridRowBinder binder;

    public GridRowClickListener(GridRowBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        PairView.onTagClick(binder.owner, binder.view);
    }

}
