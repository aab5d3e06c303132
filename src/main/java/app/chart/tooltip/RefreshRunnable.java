/*
 * Each time it runs, re-applies the view's current bar through updateBar.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class RefreshRunnable implements Runnable
{
    public RefreshRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        this.view.updateBar(this.view.currentBar);
    }
}
