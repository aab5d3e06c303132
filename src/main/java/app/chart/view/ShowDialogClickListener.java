/*
 * Opens the chart settings popup. Nothing happens unless both typeMenu and popup are set.
 */
package app.chart.view;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
    public final ChartFragment owner;

    public ShowDialogClickListener(ChartFragment owner) {
        this.owner = owner;
    }

    // Loads the current chart settings into the settings view, then shows the popup.
    @Override
    public void onClick(View v) {
        if (owner.typeMenu != null && owner.popup != null) {
            owner.typeMenu.setType(owner.chartType);
            owner.typeMenu.setDayRange(owner.range);
            owner.typeMenu.setRSI(owner.leftMargin);
            // The owner's margin fields are passed as they are: leftMargin as the RSI value, and
            // top, right and bottom as the MA values.
            owner.typeMenu.setMaValues(owner.topMargin, owner.rightMargin, owner.bottomMargin);
            // refresh runs after all the setters and before show, so the popup opens with the
            // current values.
            owner.typeMenu.refresh();
            owner.popup.show();
        }
    }
}
