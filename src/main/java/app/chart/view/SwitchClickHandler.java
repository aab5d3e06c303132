/*
 * Forwards each click, with the clicked view, to the static ChartFragment.handleTypeClick for the
 * owning fragment.
 */
package app.chart.view;

import android.view.View;

public class SwitchClickHandler implements View.OnClickListener {

    public final ChartFragment owner;

    public SwitchClickHandler(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChartFragment.handleTypeClick(owner, v);
    }
}
