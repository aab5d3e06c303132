/*
 * Forwards any click to the mini chart's notifyListener, whichever view was clicked.
 */
package app.chart.tooltip;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartClickListener implements View.OnClickListener
{
    public ChartClickListener(UCChartMiniView view)
    {
        this.view = view;
    }

    public final UCChartMiniView view;

    @Override
    public void onClick(View v)
    {
        this.view.notifyListener();
    }
}
