/*
 * Listener on the first lower parameter button; it forwards the clicked view to pickLowerParam,
 * which sets mode 2 and opens the num pad.
 */
package c.a.b.u2.b.chart;

import android.view.View;

public class ParamModeTwoClickListener implements View.OnClickListener
{
    public final ChartSettingView settingView;

    public ParamModeTwoClickListener(ChartSettingView settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View view)
    {
        ChartSettingView.pickLowerParam(settingView, view);
    }
}
