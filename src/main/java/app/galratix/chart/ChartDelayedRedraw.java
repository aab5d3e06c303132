/*
 * Runs a chart touch-state update at most once per instance, using scheduled as a guard flag.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

public class ChartDelayedRedraw implements Runnable 
{
	public final UCChartMTCView chart;
	public int scheduled = 0;

	public ChartDelayedRedraw(UCChartMTCView chart, int scheduled)
	{
		this.chart = chart;
		this.scheduled = scheduled;
	}

	@Override
	public void run()
	{
		// Any nonzero scheduled value, including one given to the constructor, makes run do
		// nothing.
		if (scheduled == 0)
		{
			scheduled = 1;
			chart.updateTouchState(this, 0);
		}
	}	
}
