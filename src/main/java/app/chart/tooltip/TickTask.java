/*
 * Each time the Timer fires, asks the mini chart to load its previous range; it runs on that
 * Timer's own thread.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.TimerTask;

public class TickTask extends TimerTask
{
    public TickTask(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        UCChartMiniView.loadPreviousRange(this.view);
    }
}
