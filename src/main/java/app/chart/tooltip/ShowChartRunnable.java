/*
 * Shows the mini chart and styles its tick surface. If no Timer exists yet, it creates one so
 * TickTask runs at once and then every 1000 ms on the timer's thread.
 */
package app.chart.tooltip;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Timer;

public class ShowChartRunnable implements Runnable
{
    public ShowChartRunnable(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void run()
    {
        this.view.setVisibility(View.VISIBLE);
        this.view.styleSurface(this.view.tickSurface);

        if(this.view.refreshTimer == null)
        {
            this.view.refreshTimer = new Timer();
            this.view.refreshTimer.scheduleAtFixedRate(new TickTask(this.view), 0, 1000);
        }
    }
}
