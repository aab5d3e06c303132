/*
 * Formats numeric axis values with two DecimalFormat patterns taken from the chart: the title
 * pattern for value labels through formatWithObj, and the extraValue pattern for tick labels
 * through formatTick. updateFormat must run first. A missing title pattern defaults to "0.###",
 * and a missing extraValue pattern copies the title pattern.
 */
package app.chart.labels;

import app.compat.StringUtils;
import chart.axis2.Axis;
import chart.axis2.ChartBase;
import chart.axis2.ChartView;

import java.text.DecimalFormat;

/**
 * Class responsible for formatting numeric and decimal values
 */
public class DecimalLabelFormatter implements TickFormatter
{

    public final DecimalFormat primaryFormat = new DecimalFormat();
    public final DecimalFormat fallbackFormat = new DecimalFormat();

    @Override
    public void updateFormat(Axis chart)
    {
        ChartBase chartView = (ChartView) chart;
        String format = (String) chartView.title.value;
        String altFormat = (String) chartView.extraValue.value;

        if (StringUtils.isNullOrEmpty(format))
        {
            // Up to three decimals with trailing zeros dropped, e.g. 2.0 shows as "2" and 1.23456
            // as "1.235".
            format = "0.###";
        }

        if (StringUtils.isNullOrEmpty(altFormat))
        {
            altFormat = format;
        }

        primaryFormat.applyPattern(format);
        fallbackFormat.applyPattern(altFormat);
    }

    @Override
    public CharSequence formatTick(Comparable coordinate)
    {
        return fallbackFormat.format(StringUtils.toDouble(coordinate));
    }

    @Override
    public CharSequence formatWithObj(Comparable coordinate, Object lockObject)
    {
        return primaryFormat.format(StringUtils.toDouble(coordinate));
    }
}
