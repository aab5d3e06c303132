/*
 * Its only effect is to set the view's refreshPending flag back to false.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ResetFlagRunnable implements Runnable
{
    public ResetFlagRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        this.view.refreshPending = false;
    }
}
