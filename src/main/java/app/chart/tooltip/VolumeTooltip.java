/*
 * Builds the text for a trade-log tooltip: a time line, then price and volume lines from the
 * TradeLogEntry carried in the hit-test info. bindSeriesInfo casts the generic info to
 * BandSeriesInfo and passes it to buildBandText. That method sets the text along with the series
 * color and a translucent gray background and stroke.
 */
package app.chart.tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.ui.StringRes;
import app.data.context.TradeLogEntry;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.compat.StringUtils;
import core.collections.ObjectHolder;
import app.chart.hittest.BandSeriesInfo;
import app.chart.hittest.SeriesInfo;
import chart.tooltip.BandTooltipView;

import java.util.Date;
import java.util.Locale;

public class VolumeTooltip extends BandTooltipView
{
   	
   	public VolumeTooltip(Context context, BandSeriesInfo seriesInfo)
   	{
    	super(context, seriesInfo);
   	}
   	
	@Override
	public void buildBandText(BandSeriesInfo bandSeriesInfo)
	{

		TradeLogEntry quote = null;

		SpannableStringBuilder text = new SpannableStringBuilder();
		Date time = StringUtils.now();

        Comparable objValue = bandSeriesInfo.objValue;

        // A non-TradeLogEntry value falls back to a blank TradeLogEntry(0); with no ObjectHolder value the time is now
        // and the field reads below use a blank TradeLogEntry(0).
        if (objValue instanceof ObjectHolder && objValue != null)
        {
            Object objectValue = ((ObjectHolder) objValue).value;
            if (objectValue != null && objectValue instanceof TradeLogEntry)
            {
            	quote = (TradeLogEntry) objectValue;
            }
            else
            {
            	quote = new TradeLogEntry(0);
            }
        }

        time = quote != null ? quote.tradeTime : StringUtils.now();
        if (quote == null)
        {
        	quote = new TradeLogEntry(0);
        }


		// The header uses the Time field format rather than Date, and the price uses the same
		// Nominal format as the closes in OhlcTooltip.
		text.append(String.format(Locale.US, "[ %s ]", ValueFormat.formatDate(QuoteField.Time, time) ));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_PRICE),
				ValueFormat.formatValue(QuoteField.Nominal, quote.price)));
		text.append("\n");
		text.append(String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
				ValueFormat.formatValue(QuoteField.Volume, quote.volume)));

 
		setText(text);

		setSeriesColor(bandSeriesInfo.seriesColor);
		// Fill and stroke share one gray with 0.7 alpha, the same as in OhlcTooltip.
		int backgroundColor = StringUtils.withAlpha(0xFF808080, 0.7f);
		setTooltipBackgroundColor(backgroundColor);
		setTooltipStroke( backgroundColor);
	
	}

	@Override
	public void bindSeriesInfo(SeriesInfo seriesInfo)
	{
		// Any SeriesInfo that is not a BandSeriesInfo makes this cast throw ClassCastException.
		buildBandText((BandSeriesInfo) seriesInfo);
	}
}
