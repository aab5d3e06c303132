/*
 * Builds the text for a price-point tooltip. It writes a date line, then open, high, low, close
 * and volume lines from the Bar carried in the hit-test info. After that it adds one colored line
 * per moving average in each set of seriesList, read at that bar's time. bindSeriesInfo casts the
 * generic info and hands it to buildOhlcText, which also applies the series color and a
 * translucent gray background and stroke.
 */
package app.chart.tooltip;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.ui.StringRes;
import app.ui.ThemeKey;
import app.data.context.Bar;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.compat.StringUtils;
import core.collections.ObjectHolder;
import app.chart.hittest.OhlcSeriesInfo;
import app.chart.hittest.SeriesInfo;
import chart.tooltip.OhlcTooltipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OhlcTooltip extends OhlcTooltipView
{
   	/**
   	 * Indicator sets shown under the price lines; a null or empty list leaves only the price
   	 * lines.
   	 */
   	public ArrayList<SmaIndicatorSet> seriesList = new ArrayList<>();
   	
   	public OhlcTooltip(Context context, OhlcSeriesInfo seriesInfos)
   	{
    	super(context, seriesInfos);
   	}
   	
	@Override
	public void buildOhlcText(OhlcSeriesInfo ohlcSeriesInfo)
	{
		Bar ohlc = null;
        SpannableString smaText;
        
		SpannableStringBuilder text = new SpannableStringBuilder();
		Date time = StringUtils.now();

        Comparable objValue = ohlcSeriesInfo.objValue;

        // A data value that is not a Bar still yields a blank Bar(0) so the fields below can be
        // formatted; with no ObjectHolder value at all the time is now and the fields come from a blank Bar(0).
        if (objValue instanceof ObjectHolder && objValue != null)
        {
            Object objectValue = ((ObjectHolder) objValue).value;
            if (objectValue != null && objectValue instanceof Bar)
            {
            	ohlc = (Bar) objectValue;
            }
            else
            {
            	ohlc = new Bar(0);
            }
        }

        time = ohlc != null ? ohlc.tradeTime : new Date();
        if (ohlc == null)
        	ohlc = new Bar(0);


		// Each line pairs a resource label with the value formatted for its own field; close uses
		// the Nominal format.
		text.append(String.format(Locale.US, "[ %s ]", ValueFormat.formatDate(QuoteField.Date, time) ));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_OPEN_S),
				ValueFormat.formatValue(QuoteField.Open, ohlc.open)));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_HIGH_S),
				ValueFormat.formatValue(QuoteField.High, ohlc.high)));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_LOW_S),
				ValueFormat.formatValue(QuoteField.Low, ohlc.low)));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_CLOSE),
				ValueFormat.formatValue(QuoteField.Nominal, ohlc.close)));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
				ValueFormat.formatValue(QuoteField.Volume, ohlc.volume)));

		
		
		// Null entries fail the instanceof check and are skipped.
		if(seriesList != null && seriesList.size() > 0)
		{
			for(int i = 0; i < seriesList.size(); i++)
			{
				Object obj = seriesList.get(i);
				SmaIndicatorSet item;
				
				if(obj instanceof SmaIndicatorSet)
				{
					item = (SmaIndicatorSet)obj;
					
					SpannableStringBuilder textSmaItem = new SpannableStringBuilder();
				
					// period -> slot number (1..5), used for the line color
					HashMap<Integer,Integer> map = new HashMap<Integer,Integer>();
					HashMap<Integer,Double> mapVal = new HashMap<Integer,Double>();

					// When two indicators share a period, the later slot overwrites the earlier
					// one in both maps. For example, periods 5, 10, 10, 20, 60 yield four lines,
					// and period 10 takes slot 3's color and value.
					if(item.sma1 != null){
						map.put( item.sma1.period, 1);
					}
					
					if(item.sma2 != null){
						map.put( item.sma2.period, 2);
					}
					
					if(item.sma3 != null){
						map.put( item.sma3.period, 3);
					}
					
					if(item.sma4 != null){
						map.put( item.sma4.period, 4);
					}
					
					if(item.sma5 != null){
						map.put( item.sma5.period, 5);
					}

					// getValue returns NaN when the indicator has no point at exactly this time.
					if(item.sma1 != null) mapVal.put( item.sma1.period, item.sma1.getValue(time));
					if(item.sma2 != null) mapVal.put( item.sma2.period, item.sma2.getValue(time));
					if(item.sma3 != null) mapVal.put( item.sma3.period, item.sma3.getValue(time));
					if(item.sma4 != null) mapVal.put( item.sma4.period, item.sma4.getValue(time));
					if(item.sma5 != null) mapVal.put( item.sma5.period, item.sma5.getValue(time));

										
					ArrayList<Map.Entry<Integer,Integer>> list = new ArrayList<Map.Entry<Integer,Integer>>(map.entrySet());
					// Sorting by period lists the lines from the shortest average to the longest,
					// whatever the slot order.
					Collections.sort(list, new EntryKeyComparator(this));
						
					for (Map.Entry<Integer,Integer> entry : list)
					{
						 int iKey = entry.getKey();
						 int iValue = entry.getValue();
						 
						 // Non-positive periods are skipped, so such a slot adds no line.
						 if(iKey <= 0 )
							 continue;
						 
						 // The key is always present, because both maps are filled from the same
						 // non-null indicators. A NaN value, such as at a bar with fewer than
						 // period bars before it, produces no line.
						 double dblValue = mapVal.get(iKey);
						 
						 if(Double.isNaN(dblValue))
							 continue;
					

						 // Each line begins with a line break so it follows the previous one;
						 // period 20 gives "label(20): value".
						 smaText = new SpannableString(String.format(Locale.US, "\r\n%s(%d): %s",
								 StockHelper.getResString(StringRes.LBL_SMA),
				                 iKey,
				                 ValueFormat.formatValue(QuoteField.Nominal, mapVal.get(iKey))));


						 // Slots 2 to 5 get their own theme colors and anything else falls back to
						 // the slot-1 color; the span covers the whole line.
						 ForegroundColorSpan fcsHigh = new ForegroundColorSpan(
								 StockHelper.getThemeColor(iValue == 2 ?
	                                		ThemeKey.BDCOLOR_CHART_SMA2 :
	                                    iValue == 3 ?
	                                    		ThemeKey.BDCOLOR_CHART_SMA3 :
	                                        iValue == 4 ?
	                                        		ThemeKey.BDCOLOR_CHART_SMA4 :
	                                            iValue == 5 ?
	                                            		ThemeKey.BDCOLOR_CHART_SMA5 :
	                                                    ThemeKey.BDCOLOR_CHART_SMA1));

						 smaText.setSpan(fcsHigh, 0, smaText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			                     
						 textSmaItem.append(smaText);

						 
					}		
					
					text.append(textSmaItem);
				}
			}
		}

		setText(text);

		setSeriesColor(ohlcSeriesInfo.seriesColor);
		int backgroundColor = StringUtils.withAlpha(0xFF808080, 0.7f);
		setTooltipBackgroundColor(backgroundColor);
		setTooltipStroke( backgroundColor);
	
	}

	@Override
	public void bindSeriesInfo(SeriesInfo seriesInfo)
	{
		// Any SeriesInfo that is not an OhlcSeriesInfo makes this cast throw ClassCastException.
		buildOhlcText((OhlcSeriesInfo) seriesInfo);
	}
}
