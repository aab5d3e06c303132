/*
 * Click handler that passes each click, with the clicked view, to ChartSettingView.pickLowerParam
 * for its panel.
 */
package c.a.b.u2.b.chart;

import android.view.View;

public class SettingsClickListenerE implements View.OnClickListener {

    public final ChartSettingView settings;

    public SettingsClickListenerE(ChartSettingView settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        ChartSettingView.pickLowerParam(this.settings, view);
    }
}
