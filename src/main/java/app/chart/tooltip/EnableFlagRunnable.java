/*
 * Sets the view's animationsEnabled flag to true when run; this class never clears it.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class EnableFlagRunnable implements Runnable
{
    public EnableFlagRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        this.view.animationsEnabled = true;
    }
}
