package app.chart.tooltip;

import android.graphics.Color;
import android.util.Log;

import app.data.context.Bar;
import app.config.AppSettings;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Simple moving average of bar closes, kept as one line series keyed by region-adjusted trade
 * time.
 */
public class SmaIndicator
{   
   	public int style;
   
	public final c.c.e.a.m theme = c.c.e.a.m.c;
	public AppSettings settings = AppSettings.getInstance();
   	public c.c.a.q.b0.i chartPane = null;


	
	public c.c.a.j.k.i dataSeries = null;
	/**
	 * Integer.MIN_VALUE until the constructor sets it; the tooltip skips periods of zero or below.
	 */
	public int period = Integer.MIN_VALUE;

	public ArrayList<Bar> values = new ArrayList<>();

   	public void applyStyle(int newColor, float newWidth)
   	{
   		if(chartPane == null) return;
   		
		c.c.e.a.g styleBuilder = theme.a();
		styleBuilder.d = newColor;
		c.c.d.b.x style = ((c.c.e.a.g) styleBuilder.a(newWidth)).b();
		
		chartPane.h.a(style);
   	}

	public SmaIndicator(int period)
	{
		Log.d("UCChartTA","new");

    	this.period = period;

		// The constructor creates the series, style and line pane once, drawn blue at width 1
		// until applyStyle changes it.
		if (this.dataSeries == null)
			this.dataSeries = new c.c.a.j.k.i(Date.class, Double.class);


		if (chartPane == null)
    	{

			c.c.e.a.g styleBuilder = theme.a();
			styleBuilder.d = Color.BLUE;
			c.c.d.b.x style = ((c.c.e.a.g) styleBuilder.a(1f)).b();

			c.c.e.a.k builder = (c.c.e.a.k) new c.c.e.a.k(theme.a)
					.b(this.dataSeries);


			chartPane = (c.c.a.q.b0.i) builder.a;

			chartPane.h.a(style);

    	}
	}


	/**
	 * Returns NaN when no point has exactly this time after region adjustment, so callers can skip
	 * it.
	 */
	public double getValue(Date dtDate)
	{

		Date regionTime = StringUtils.toRegionDate(dtDate, settings.getRegionPadding());

		double val = Double.NaN;

		if(dataSeries != null)
		{
			int index = dataSeries.k.w1(regionTime, c.c.c.b.b_2.Exact);
			if(index >= 0)
			{
				val = (Double) dataSeries.m.get(index);
			}


		}

		return val;
	}

	public void setData(ArrayList<Bar> values)
	{
		this.values = values;


		// Clearing runs between dataSeries.i.b() and dataSeries.i.a(), with the release in finally
		// so an exception cannot leave the series locked.
		if(dataSeries != null && dataSeries.r2())
		{
			// remove all existing points before refilling
			int count = dataSeries.getCount();
			dataSeries.i.b();
			try
			{
				dataSeries.k.removeRange(0, count);
				dataSeries.m.removeRange(0, count);
				List metadata = dataSeries.n;
				// The metadata list is trimmed only when it has entries, since removeRange on an
				// empty list with a nonzero count would throw.
				if (metadata != null && metadata.size() > 0)
				{
					dataSeries.n.removeRange(0, count);
				}
				dataSeries.e(1);
				dataSeries.l.c = false;
			}
			finally
			{
				dataSeries.i.a();
			}
		}


		if (this.values != null)
		{
			for (int i = 0; i
					< values.size(); i++)
			{
				Bar bar = values.get(i);
				Date xVal = StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding());
				// The first period-1 bars give NaN, so the series still gets one point per bar.
				double yVal = (double) computeAverage(i);

				if (dataSeries != null)
				{
					dataSeries.i(xVal, yVal, new c.c.b.g.d_2(bar));
				}

			}
		}
	}

	/**
	 * Recomputes the points from the bar's index up to period-1 later bars, because each of those
	 * averages includes the changed bar.
	 */
	public void refresh(Bar bar, ArrayList<Bar> aBar)
	{
		Log.d("[Update Before]",String.format("obj.size: %d",dataSeries.n.size()));

		values = aBar;

		if(bar != null)
			style = values.indexOf(bar);

		// Dereferences bar, so a null bar throws here even though the check above allows it.
		Date tradeTime = StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding());

		int endIncrement = style + period - 1;

		if(values.size() >= period) {

			for(int i = style ; i <= endIncrement; i++)
			{ 

				if(i > values.size() - 1)
					continue;

				double yVal = (double)computeAverage(i);

				dataSeries.k(i, yVal);

			}
		}



		Log.d("[Update After]",String.format("obj.size: %d",dataSeries.n.size()));
	}

	/**
	 * Inserts a point at the bar's index, then recomputes the following period-1 averages that now
	 * cover it.
	 */
	public void append(Bar bar, ArrayList<Bar> aBar)
	{
		values = aBar;

		if(bar != null)
			style = values.indexOf(bar);

		Date tradeTime = StringUtils.toRegionDate(bar.tradeTime, settings.getRegionPadding());
		double yPosition = (double)computeAverage(style);

		c.c.a.j.k.i series = dataSeries;

		series.j(style, tradeTime, yPosition, new c.c.b.g.d_2(bar));

		int endIncrement = style + period - 1;

		if(values.size() >= period) {
			int i = style + 1;
			// Leaves style one past the inserted index.
			style = i;


			for( ;
				i <= endIncrement; i++)
			{

				if(i > values.size() - 1)
					continue;

				double yVal = (double)computeAverage(i);

				series.k(i, yVal);
			}
		}
	}

   	/**
   	 * Average of the closes from index-period+1 to index; NaN if that window starts before 0. Null
   	 * bars add nothing but still count, so period 3 with closes 10, null, 14 gives 8.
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
