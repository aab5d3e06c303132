/*
 * Wraps a chart invalidate call in a Runnable so the chart can be posted for a later redraw.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

public class ChartInvalidator implements Runnable 
{
	public final UCChartMTCView chart;

	public ChartInvalidator(UCChartMTCView chart)
	{
		this.chart = chart;
	}

	@Override
	public void run()
	{
		chart.invalidate();
	}	
}
