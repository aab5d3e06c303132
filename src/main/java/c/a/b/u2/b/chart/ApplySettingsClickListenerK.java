/*
 * Click handler that passes each click, with the clicked view, to ChartSettingView.pickUpperParam
 * for the panel it was built with.
 */
package c.a.b.u2.b.chart;

import android.view.View;

public class ApplySettingsClickListenerK implements View.OnClickListener {

    public final ChartSettingView settings;

    public ApplySettingsClickListenerK(ChartSettingView settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        ChartSettingView.pickUpperParam(this.settings, view);
    }
}
