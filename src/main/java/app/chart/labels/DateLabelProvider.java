/*
 * Maps index-based axis coordinates to dates taken from the x-values of the highlighted series
 * bound to this axis. refreshAxis first caches that series' x-values, its x numeric type and, for
 * OHLC series, its point metadata. It then works out the step, and only after that lets the base
 * class update the DateLabelFormatter and build labels, because the formatter reads getStep and
 * getDate from this provider. Every lookup goes through valueAt, which reads cached x-values
 * inside the data and extrapolates with the step outside it.
 */
package app.chart.labels;

import app.compat.StringUtils;
import app.buffer.OrderedDataList;
import app.buffer.DataList;
import app.chart.series2.RenderableSeries;
import app.chart2.ChartSurface;
import app.charting.numerics.NumericOps;
import app.series.DataSeries;
import app.series.XDataSeries;
import app.series.OhlcSeries;
import chart.axis2.ChartModelBase;
import chart.axis2.DefaultChart;
import core.collections.ObjectHolder;

import java.util.Date;
import java.util.List;

/**
 * Provides date labels to an axis whose coordinates are data indices; the series' x-values are milliseconds since epoch
 */
public class DateLabelProvider extends LabelProviderBase implements DateLabelSource
{
    /**
     * Spacing between consecutive x-values, set by refreshAxis from the axis setting or from the
     * average data spacing; valueAt uses it to extrapolate past the data.
     */
    public double step;
    public OrderedDataList cachedTicks2;
    public DataList cachedLabels2;
    public NumericOps axisMapper2;

    public DateLabelProvider()
    {
        super(DefaultChart.class, new DateLabelFormatter());
    }

    @Override
    public CharSequence formatValue(Comparable dataValue)
    {
        // The coordinate is rounded to the nearest index before lookup, e.g. 2.5 becomes 3 and 2.4
        // becomes 2, so the base formatter receives the x-value rather than the index.
        double xValue = valueAt((int) Math.round(StringUtils.toDouble(dataValue)));
        ObjectHolder xyData = getCachedDataAt((int) Math.round(StringUtils.toDouble(dataValue)));
        if (xyData != null)
        {
            Object tag = xyData.value;
            if (tag != null)
            {
                // A null metadata value keeps the previous lockObject, so a label may carry the
                // tag of an earlier point.
                this.lockObject = tag;
            }
        }
        // The base class skips its own metadata lookup for this type, so the tag set here is the
        // one passed to formatWithObj.
        return super.formatValue(xValue);
    }

    @Override
    public final Date getDate(int axisPosition)
    {
        double time = valueAt(axisPosition);
        // The double x-value is truncated to whole milliseconds.
        return new Date((long) time);
    }

    @Override
    public final double getStep()
    {
        return step;
    }

    @Override
    public void refreshAxis()
    {
        ChartModelBase chartBase = (DefaultChart) axis;
        updateFromSeries(chartBase);

        ChartModelBase chartView = (ChartModelBase) this.axis;
        List data = cachedTicks2;
        double stepSetting = ((DefaultChart) chartView).rangeTracker2.value;
        double step = StringUtils.scale(stepSetting, 1000);
        // a negative setting means the step is derived from the data
        if (stepSetting < 0.0)
        {
            if (data != null)
            {
                int size = data.size();
                // An average spacing needs at least two points. For example, x-values from 0 to
                // 9000 across 10 points give 9000 / 9 = 1000.
                if (size > 1)
                {
                    int rangeExtreme = size - 1;
                    double xValue1 = StringUtils.toDouble((Comparable) data.get(rangeExtreme));
                    double xValue0 = StringUtils.toDouble((Comparable) data.get(0));
                    step = (xValue1 - xValue0) / rangeExtreme;
                }
            }
            // fall back to a default step
            if (!(step > 0.0))
            {
                step = StringUtils.scale(60.0, 1000);
            }
        }
        // Stored before super.refreshAxis because DateLabelFormatter.updateFormat reads getStep
        // during that call.
        this.step = step;
        super.refreshAxis();
    }

    @Override
    public CharSequence formatTick(Comparable coordinate)
    {
        // Ticks use the same rounding to an index as formatValue, but no metadata tag is looked
        // up.
        double xValue = valueAt((int) Math.round(StringUtils.toDouble(coordinate)));
        return super.formatTick(xValue);
    }

    @Override
    public ObjectHolder getDataAtIndex(int index, DataList data, NumericOps numericOps)
    {
        // For a list of 5, index 7 reads entry 4 and index -2 reads entry 0; an empty list yields
        // a new ObjectHolder instead of a read.
        int xIndex = StringUtils.clamp(index, 0, data.size() - 1);
        return data.size() > 0 ? (ObjectHolder) data.get(xIndex) : new ObjectHolder();
    }

    public final double valueAt(int index)
    {
        OrderedDataList data = cachedTicks2;
        NumericOps numericOps = axisMapper2;
        double xValue;
        if (StringUtils.isEmpty(data))
        {
            // no data: use a fixed default value
            xValue = 3.15555177599999E14;
        }
        else
        {
            int size = data.size();
            // Only indices inside the data read a cached value. Example: with 10 x-values ending
            // at 9000 and a step of 1000, index 12 gives 9000 + 1000 × 3 = 12000 and index -1
            // gives 9000 - 1000 × 10 = -1000, both projected from the last point.
            if (index >= 0 && index < size)
            {
                xValue = valueFromTicks(index, data, numericOps);
            }
            else
            {
                // outside the data: extrapolate from the last point using the step
                xValue = StringUtils.toDate(valueFromTicks(size - 1, data, numericOps)).getTime() + step * (index - size + 1);
            }
        }
        return xValue;
    }

    private double valueFromTicks(int index, OrderedDataList guradedTicks, NumericOps numericOps)
    {
        // The clamp keeps any index inside a non-empty list; the series' x numeric type converts
        // the entry to a double.
        return numericOps.toDouble(guradedTicks.get(StringUtils.clamp(index, 0, guradedTicks.size() - 1)));
    }

    public final void updateFromSeries(ChartModelBase chartModelBase)
    {
        ChartSurface surface = chartModelBase.surface;
        // With no surface, no series, or a first matching series that is not highlighted, the
        // values cached by the previous refresh are kept.
        if (surface != null && surface.getRenderableSeries() != null)
        {
            String axisId = chartModelBase.axisId;
            // Only the first series whose x-axis id matches is considered, even if a later one is
            // highlighted.
            RenderableSeries seriesWithAxis = (RenderableSeries) StringUtils.findFirst(surface.getRenderableSeries(), new XAxisIdMatcher(this, axisId));
            if (seriesWithAxis != null && seriesWithAxis.isHighlighted())
            {
                DataSeries dataSeries = seriesWithAxis.getDataSource();
                if (dataSeries instanceof OhlcSeries)
                {
                    OhlcSeries ohlcSeries = (OhlcSeries) dataSeries;
                    // cachedLabels2 holds point metadata for OHLC series. For other series it is
                    // cleared.
                    cachedLabels2 = ohlcSeries.pointMetadata;
                }
                else
                {
                    cachedLabels2 = null;
                }
                // The cast requires the highlighted series to provide x-values as an XDataSeries.
                cachedTicks2 = ((XDataSeries) dataSeries).getXValues();
                axisMapper2 = dataSeries.getXType();
            }
        }
    }

    private ObjectHolder getCachedDataAt(int index)
    {
        // Missing or empty metadata gives a new ObjectHolder instead of an indexed read.
        if (cachedLabels2 != null && cachedLabels2.size() > 0)
            return getDataAtIndex(index, cachedLabels2, axisMapper2);
        return new ObjectHolder();
    }
}
