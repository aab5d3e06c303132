/*
 * Listener on the fifth upper parameter button; it forwards the clicked view to pickUpperParam, so
 * that button edits in mode 1.
 */
package c.a.b.u2.b.chart;

import android.view.View;

public class UpperParamClickListener implements View.OnClickListener
{
    public final ChartSettingView settingView;

    public UpperParamClickListener(ChartSettingView settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View view)
    {
        ChartSettingView.pickUpperParam(settingView, view);
    }
}
