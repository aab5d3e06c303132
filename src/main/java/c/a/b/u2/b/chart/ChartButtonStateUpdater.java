/*
 * Runnable that sets the enabled state of the chart page's auto, cursor and zoom buttons from
 * ChartFragment.selectedMode. It reads the mode when it runs, not when it is created. A button
 * that is null is skipped.
 */
package c.a.b.u2.b.chart;

import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class ChartButtonStateUpdater implements Runnable {

    public final ChartFragment chart;

    public ChartButtonStateUpdater(ChartFragment chart) {
        this.chart = chart;
    }

    // The button of the currently selected mode is disabled, the others are enabled.
    public void run() {
        ChartFragment fragment = this.chart;
        Button autoButton = fragment.views.autoButton;
        // Starts true and is cleared only for mode 2. For example, mode 0 gives auto off, cursor
        // on and zoom on.
        boolean zoomEnabled = true;
        if (autoButton != null) {
            autoButton.setEnabled(fragment.selectedMode != 0);
        }

        Button cursorButton = this.chart.views.cursorButton;
        if (cursorButton != null) {
            cursorButton.setEnabled(this.chart.selectedMode != 1);
        }

        CustImageButton zoomButton = this.chart.views.zoomButton;
        if (zoomButton != null) {
            ChartFragment current = this.chart;
            if (current.selectedMode == 2) {
                zoomEnabled = false;
            }

            zoomButton.setEnabled(zoomEnabled);
        }

    }
}
