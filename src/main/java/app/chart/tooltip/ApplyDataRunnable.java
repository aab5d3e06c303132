/*
 * Adds the view's current bar to the chart first, and then passes the held quote to the view's
 * data handler under the Nominal key.
 */
package app.chart.tooltip;

import app.data.context.Quote;
import app.field.DataKey;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ApplyDataRunnable implements Runnable
{
    public ApplyDataRunnable(UCChartMiniView view, Quote data)
    {
        this.view = view;
        this.data = data;
    }

    public final UCChartMiniView view;
    public final Quote data;

    @Override
    public void run()
    {
        UCChartMiniView.addBar(this.view, this.view.currentBar);
        this.view.handleDataUpdate(DataKey.Nominal, this.data);
    }
}
