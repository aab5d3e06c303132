/*
 * Forwards each click, with the clicked view, to the static ChartFragment.handleTypeClick, exactly
 * like SwitchClickHandler.
 */
package app.chart.view;

import android.view.View;

public class SwitchSecondClickHandler implements View.OnClickListener {

    public final ChartFragment owner;

    public SwitchSecondClickHandler(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChartFragment.handleTypeClick(owner, v);
    }
}
