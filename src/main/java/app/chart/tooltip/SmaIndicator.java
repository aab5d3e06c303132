/*
 * Computes a simple moving average of bar closes and keeps it in an XySeries drawn by a line
 * series. setData rebuilds every point, and append inserts a point for a new bar; refresh and
 * append recompute the following points whose windows include the bar. getValue looks up a point
 * by time. Each writer first replaces values, which computeAverage reads.
 */
package app.chart.tooltip;

import android.graphics.Color;
import android.util.Log;

import app.data.context.Bar;
import app.config.AppSettings;
import app.compat.StringUtils;
import app.charting.modes.SearchMode;
import app.render.api.StrokeStyle;
import app.series.XySeries;
import app.chart.series2.ClosedLinesSeries;
import core.collections.ObjectHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmaIndicator
{   
   	/**
   	 * Index in values of the last bar given to refresh or append; it is -1 if that bar is absent
   	 * and stays unchanged when the bar is null.
   	 */
   	public int style;
   
	public final c.c.e.a.ChartBuilder theme = c.c.e.a.ChartBuilder.SHARED;
	public AppSettings settings = AppSettings.getInstance();
   	public ClosedLinesSeries chartPane = null;


	
	public XySeries dataSeries = null;
	public int period = Integer.MIN_VALUE;

	public ArrayList<Bar> values = new ArrayList<>();

   	public void applyStyle(int newColor, float newWidth)
   	{
   		if(chartPane == null) return;
   		
		c.c.e.a.PenBuilder styleBuilder = theme.newPen();
		styleBuilder.color = newColor;
		StrokeStyle style = styleBuilder.withThicknessDp(newWidth).build();
		
		chartPane.strokeStyle.setValue(style);
   	}

	public SmaIndicator(int period)
	{
		Log.d("UCChartTA","new");

    	this.period = period;

		if (this.dataSeries == null)
			this.dataSeries = new XySeries(Date.class, Double.class);


		// The line starts blue and 1 dp wide; applyStyle can change its color and width later.
		if (chartPane == null)
    	{

			c.c.e.a.PenBuilder styleBuilder = theme.newPen();
			styleBuilder.color = Color.BLUE;
			StrokeStyle style = styleBuilder.withThicknessDp(1f).build();

			c.c.e.a.ClosedLinesSeriesBuilder builder = new c.c.e.a.ClosedLinesSeriesBuilder(theme.displayMetrics)
					.withDataSeries(this.dataSeries);


			chartPane = builder.series;

			chartPane.strokeStyle.setValue(style);

    	}
	}


	public double getValue(Date dtDate)
	{

		// Uses the same region-adjusted time as setData, so a bar's raw trade time finds its point
		// by exact match.
		Date regionTime = StringUtils.toRegionDate(dtDate, settings.getRegionPadding());

		double val = Double.NaN;

		if(dataSeries != null)
		{
			int index = dataSeries.xValues.search(regionTime, SearchMode.Exact);
			if(index >= 0)
			{
				val = (Double) dataSeries.yValues.get(index);
			}


		}

		return val;
	}

	public void setData(ArrayList<Bar> values)
	{
		this.values = values;


		// Clearing runs between dataSeries.updateSuspender.lockWrite() and dataSeries.updateSuspender.unlockWrite(), with the release in finally
		// so an exception cannot leave the series locked.
		if(dataSeries != null && dataSeries.hasData())
		{
			// remove all existing points before refilling
			int count = dataSeries.getCount();
			dataSeries.updateSuspender.lockWrite();
			try
			{
				dataSeries.xValues.removeRange(0, count);
				dataSeries.yValues.removeRange(0, count);
				List metadata = dataSeries.pointMetadata;
				if (metadata != null && metadata.size() > 0)
				{
					dataSeries.pointMetadata.removeRange(0, count);
				}
				dataSeries.notifyObservers(1);
				dataSeries.settings.ySorted = false;
			}
			finally
			{
				dataSeries.updateSuspender.unlockWrite();
			}
		}


		if (this.values != null)
		{
			for (int i = 0; i
					< values.size(); i++)
			{
				Bar bar = values.get(i);
				// Every bar gets a point, even a NaN one, so series indices stay aligned with
				// values for updateAt and insertAt.
				Date xVal = StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding());
				double yVal = computeAverage(i);

				if (dataSeries != null)
				{
					dataSeries.append(xVal, yVal, new ObjectHolder(bar));
				}

			}
		}
	}

	public void refresh(Bar bar, ArrayList<Bar> aBar)
	{
		Log.d("[Update Before]",String.format("obj.size: %d",dataSeries.pointMetadata.size()));

		values = aBar;

		if(bar != null)
			style = values.indexOf(bar);

		// Dereferences bar only when it is not null, matching the check above.
		Date tradeTime = bar != null ? StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding()) : null;

		// Recomputes the bar's point and the next period-1 points, since each of those windows
		// contains it. For example, period 5 at index 10 updates points 10 to 14, skipping any
		// past the list end.
		int endIncrement = style + period - 1;

		if(values.size() >= period) {

			for(int i = style ; i <= endIncrement; i++)
			{ 

				if(i > values.size() - 1)
					continue;

				double yVal = computeAverage(i);

				dataSeries.updateAt(i, yVal);

			}
		}



		Log.d("[Update After]",String.format("obj.size: %d",dataSeries.pointMetadata.size()));
	}

	public void append(Bar bar, ArrayList<Bar> aBar)
	{
		values = aBar;

		if(bar != null)
			style = values.indexOf(bar);

		Date tradeTime = StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding());
		double yPosition = computeAverage(style);

		XySeries series = dataSeries;

		// The point is inserted at the bar's list index so that series indices keep matching
		// values.
		series.insertAt(style, tradeTime, yPosition, new ObjectHolder(bar));

		int endIncrement = style + period - 1;

		if(values.size() >= period) {
			int i = style + 1;
			// style moves one past the inserted bar, so a later refresh with a null bar starts
			// from there.
			style = i;


			for( ;
				i <= endIncrement; i++)
			{

				if(i > values.size() - 1)
					continue;

				double yVal = computeAverage(i);

				series.updateAt(i, yVal);
			}
		}
	}

   	/**
   	 * Sums close over the period bars ending at index and divides by period; any window that
   	 * starts before index 0 gives NaN. A null bar adds nothing but still counts, so period 3 with
   	 * closes 10, 11 and null gives 7.0.
   	 */
   	public final double computeAverage(int index)
    {
    	
	double nAverage = 0.0;


    for (int i=index  - period + 1; i <= index; i++)
    {
    	if((i < 0) )
    		return Double.NaN;

    	Bar bar = values.get(i);

			if(bar != null)
			{
				nAverage = nAverage + bar.close;
			}
			
    }
    
    nAverage = nAverage / (double)(period);
    
	return nAverage;
    }



}
