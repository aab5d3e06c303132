/*
 * Stores points as three index-aligned lists: x, y and per-point metadata. Each change is made
 * under the write lock and followed by a type 1 notification. Appends and inserts also pass the x
 * list to applySortFlags, while updateAt only replaces a y value. Y extents come from the y list
 * alone.
 */
package app.series;

import app.buffer.OrderedDataList;
import app.buffer.DataListFactories;
import app.buffer.DataList;
import app.buffer.DataPoint;
import app.buffer.DataPointUtil;
import app.buffer.IndexRange;
import app.chart.series.DataSeriesBase;
import app.chart.series.SortedDataSeries;
import core.collections.ObjectHolder;

public class XySeries extends BaseSeries implements XyDataSeries, XDataSeries {
    public DataList yValues;
    public DataList pointMetadata;

    public XySeries(Class xClass, Class yClass) {
        super(xClass, yClass, new SortedDataSeries());
        this.yValues = DataListFactories.createBuffer(yClass, 128);
        this.pointMetadata = DataListFactories.createBuffer(ObjectHolder.class, 128);
    }

    @Override
    public DataList getYValues() {
        return this.yValues;
    }

    @Override
    public SeriesType getSeriesType() {
        return SeriesType.Xy;
    }

    @Override
    public DataPoint getPointsInRange(IndexRange range, boolean round) {
        // Start is min clipped to 0 and end is max + 1 clipped to the count, so range (2, 10) on 6
        // points gives start 2 and end 6.
        int startIndex = Math.max(((Integer) range.min).intValue(), 0);
        int endIndex = Math.min(((Integer) range.max).intValue() + 1, this.getCount());
        // Each call returns a fresh DataPoint.
        DataPoint data = DataPointUtil.createFor(this.yClass);
        this.updateSuspender.lockRead();
        try {
            if (round) {
                this.yValues.forEachBetween(startIndex, endIndex, data);
            } else {
                this.yValues.forEachRange(startIndex, endIndex, data);
            }
        } finally {
            this.updateSuspender.unlockRead();
        }

        return data;
    }

    @Override
    public void clearData() {
        this.xValues.clear();
        this.yValues.clear();
        // Metadata is cleared whenever it exists, empty or not.
        if (this.pointMetadata != null) {
            this.pointMetadata.clear();
        }

    }

    public void append(Comparable x, Comparable y, ObjectHolder metaData) {
        this.updateSuspender.lockWrite();
        try {
            this.xValues.add(x);
            this.yValues.add(y);
            // Metadata is added with every point so the three lists stay aligned by index.
            this.pointMetadata.add(metaData);
            this.notifyObservers(1);
            DataSeriesBase settings = this.settings;
            OrderedDataList xValues = this.xValues;
            ((SortedDataSeries) settings).applySortFlags(xValues, false);
        } finally {
            this.updateSuspender.unlockWrite();
        }

    }

    public void insertAt(int index, Comparable x, Comparable y, ObjectHolder metaData) {
        this.updateSuspender.lockWrite();

        try {
            this.xValues.add(index, x);
            this.yValues.add(index, y);
            this.pointMetadata.add(index, metaData);
            this.notifyObservers(1);
            DataSeriesBase settings = this.settings;
            OrderedDataList xValues = this.xValues;
            ((SortedDataSeries) settings).applySortFlags(xValues, false);
        } finally {
            this.updateSuspender.unlockWrite();
        }

    }

    /**
     * Only y changes: x and metadata at index keep their values, and sort flags are not revisited.
     */
    public void updateAt(int index, Comparable y) {
        this.updateSuspender.lockWrite();

        try {
            this.yValues.set(index, y);
            this.notifyObservers(1);
        } finally {
            this.updateSuspender.unlockWrite();
        }

    }

    @Override
    public void fillDataPoints(DataPoint data) {
        // Visits every y value; called from getFullRangeData with the read lock held.
        this.yValues.forEach(data);
    }

    @Override
    public boolean hasData() {
        // Returns true when x and y are non-empty. Metadata is tested only when it already holds
        // entries.
        return this.pointMetadata != null && this.pointMetadata.size() > 0 ? super.hasData() && this.yValues.size() > 0 && this.pointMetadata.size() > 0 : super.hasData() && this.yValues.size() > 0;
    }
}
