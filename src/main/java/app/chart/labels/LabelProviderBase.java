/*
 * Produces the text labels for an axis by routing every value through a TickFormatter. refreshAxis
 * updates the formatter under the write lock. For providers other than DateLabelProvider, it then
 * caches point metadata, x-values and the x numeric type from the highlighted series whose x-axis
 * id equals the axis title text. Finally it rebuilds the label list by formatting each major tick
 * with formatValue. Formatting calls hold the read lock so they do not overlap a format update,
 * and the metadata value at a tick's index becomes the lockObject passed to the formatter.
 */
package app.chart.labels;

import android.util.Log;

import app.compat.StringUtils;
import app.buffer.OrderedDataList;
import app.buffer.DataList;
import app.chart.series2.RenderableSeries;
import app.chart2.ChartSurface;
import app.charting.numerics.NumericOps;
import app.series.DataSeries;
import app.series.XDataSeries;
import app.series.OhlcSeries;
import app.series.XySeries;
import chart.axis.AxisModifierBase;
import chart.axis2.Axis;
import chart.axis2.DefaultChart;
import core.collections.DoubleList;
import core.collections.ObjectHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Responsible for providing labels for an axis
 */
public class LabelProviderBase extends AxisModifierBase implements LabelSource
{
    public final TickFormatter formatter;
    /**
     * Labels in major-tick order, rebuilt by each refreshAxis; getLabels returns this same list,
     * so its contents change on the next refresh.
     */
    public final ArrayList labels = new ArrayList();
    public DataList cachedLabels;
    public OrderedDataList cachedTicks;
    /**
     * Starts as a plain Object and is replaced only by a non-null metadata value, so it carries
     * the last tag found.
     */
    public Object lockObject;
    public NumericOps axisMapper;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public LabelProviderBase(Class axisControlType, TickFormatter formatter)
    {
        super(axisControlType);
        lockObject = new Object();
        this.formatter = formatter;
    }

    @Override
    public CharSequence formatValue(Comparable dataValue)
    {
        if (!(this instanceof DateLabelProvider))
        {
            // DateLabelProvider does its own metadata lookup, so this branch serves other
            // subclasses; the value is rounded to the nearest index, e.g. 3.6 reads entry 4.
            ObjectHolder xyData = getDataAt((int) Math.round(StringUtils.toDouble(dataValue)));
            if (xyData != null)
            {
                Object tag = xyData.value;
                if (tag != null)
                {
                    this.lockObject = tag;
                }
            }
        }
        lock.readLock().lock();
        try
        {
            return formatter.formatWithObj(dataValue, lockObject);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    @Override
    public void refreshAxis()
    {
        lock.writeLock().lock();
        try
        {
            // Runs under the write lock and before the label loop, so no formatting reads
            // half-updated patterns and the loop below uses the new ones.
            formatter.updateFormat(axis);
        }
        finally
        {
            lock.writeLock().unlock();
        }
        if (!(this instanceof DateLabelProvider))
        {
            Axis chartBase = axis;
            if (chartBase instanceof DefaultChart)
            {
                DefaultChart chartView = (DefaultChart) chartBase;
                ChartSurface surface = chartView.surface;
                if (surface != null && surface.getRenderableSeries() != null)
                {
                    // The axis title text serves as the id compared with each series' x-axis id.
                    String axisId = this.axis.getTitleText();
                    RenderableSeries seriesWithAxis = (RenderableSeries) StringUtils.findFirst(surface.getRenderableSeries(), new SeriesAxisMatcher(this, axisId));
                    if (seriesWithAxis != null && seriesWithAxis.isHighlighted())
                    {
                        DataSeries dataSeries = seriesWithAxis.getDataSource();
                        // For a series that is neither XySeries nor OhlcSeries, the previous
                        // metadata stays cached while the x-values are replaced.
                        if (dataSeries instanceof XySeries)
                        {
                            XySeries xySeries = (XySeries) dataSeries;
                            cachedLabels = xySeries.pointMetadata;
                        }
                        else if (dataSeries instanceof OhlcSeries)
                        {
                            cachedLabels = ((OhlcSeries) dataSeries).pointMetadata;
                        }
                        cachedTicks = ((XDataSeries) dataSeries).getXValues();
                        axisMapper = dataSeries.getXType();
                    }
                }
            }
        }
        // Labels come from the major tick buffer; only the first size entries of its backing array
        // are read.
        labels.clear();
        DoubleList ticks = axis.getAxisConfig().tickBuffers.majorTicks;
        int size = ticks.size;
        double[] data = ticks.data;
        for (int i = 0; i < size; i++)
        {
            CharSequence label = formatValue(data[i]);
            labels.add(label);
        }
    }

    /**
     * The tick labels built by the last refresh of the axis
     */
    @Override
    public final List getLabels()
    {
        return labels;
    }


    public final ObjectHolder getDataAt(int index)
    {
        if (cachedLabels != null && cachedLabels.size() > 0)
            return getDataAtIndex(index, cachedLabels, axisMapper);
        Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal01");
        return new ObjectHolder();
    }

    public ObjectHolder getDataAtIndex(int index, DataList data, NumericOps numericOps)
    {
        // Out-of-range indices map to the nearest entry, e.g. with 5 entries index 7 reads entry 4
        // and index -1 reads entry 0.
        int xIndex = StringUtils.clamp(index, 0, data.size() - 1);
        if (data.size() > 0)
        {
            return (ObjectHolder) data.get(xIndex);
        }
        Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal02");
        return new ObjectHolder();
    }

    @Override
    public CharSequence formatTick(Comparable coordinate)
    {
        lock.readLock().lock();
        try
        {
            return formatter.formatTick(coordinate);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }
}
