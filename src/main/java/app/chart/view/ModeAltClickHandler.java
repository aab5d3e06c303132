/*
 * Forwards each click, with the clicked view, to the static ChartFragment.handleRangeClick for the
 * owning fragment, exactly like ModeClickHandler.
 */
package app.chart.view;

import android.view.View;

public class ModeAltClickHandler implements View.OnClickListener {


    public final ChartFragment owner;

    public ModeAltClickHandler(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChartFragment.handleRangeClick(owner,v);
    }
}
