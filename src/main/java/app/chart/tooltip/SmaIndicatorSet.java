/*
 * Groups five SmaIndicator instances and passes each call to every non-null one. setData is for a
 * full rebuild, update is for a changed bar via refresh, and addPoint is for a new bar via append.
 */
package app.chart.tooltip;

import android.util.Log;

import app.data.context.Bar;

import java.util.ArrayList;

public class SmaIndicatorSet
{
	public SmaIndicator sma1;
    public SmaIndicator sma2; 
    public SmaIndicator sma3;
    public SmaIndicator sma4;
    public SmaIndicator sma5;

	/**
	 * Builds one indicator per period in slot order 1 to 5, and OhlcTooltip uses that slot to pick
	 * each line's color.
	 */
	public SmaIndicatorSet(int  period1, int  period2, int  period3, int  period4, int  period5)
	{
		Log.d("UCChartTA3SMA","new");


		sma1 =  new SmaIndicator(period1);
		sma2 =  new SmaIndicator(period2);
		sma3 =  new SmaIndicator(period3);
		sma4 =  new SmaIndicator(period4);
		sma5 =  new SmaIndicator(period5);
	}
	
	public void setData(ArrayList<Bar> values)
	{

		if(sma1 != null) sma1.setData(values);
		if(sma2 != null) sma2.setData(values);
		if(sma3 != null) sma3.setData(values);
		if(sma4 != null) sma4.setData(values);
		if(sma5 != null) sma5.setData(values);
	}


    public void update(Bar barLast, ArrayList<Bar> aBars)
    {
    	if(sma1 != null) sma1.refresh(barLast, aBars);
		if(sma2 != null) sma2.refresh(barLast, aBars);
		if(sma3 != null) sma3.refresh(barLast, aBars);
		if(sma4 != null) sma4.refresh(barLast, aBars);
		if(sma5 != null) sma5.refresh(barLast, aBars);
    }
    
    public void addPoint(Bar bar, ArrayList<Bar> aBar)
    {
    	if(sma1 != null) sma1.append(bar, aBar);
		if(sma2 != null) sma2.append(bar, aBar);
		if(sma3 != null) sma3.append(bar, aBar);
		if(sma4 != null) sma4.append(bar, aBar);
		if(sma5 != null) sma5.append(bar, aBar);
    }
    
}
