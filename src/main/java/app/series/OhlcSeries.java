/*
 * Stores price bars as six index-aligned lists: x, open, high, low, close and per-point metadata.
 * Every change takes the write lock, applies the same operation to each list so indexes stay
 * aligned, and notifies observers with type 1. Appends and inserts also pass the x list to
 * applySortFlags. Y extents come from highs and lows only, and the close list serves as the y
 * values for code that treats this as an xy series.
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

public class OhlcSeries extends BaseSeries implements OhlcDataSeries, XDataSeries, XyDataSeries {
    public DataList openValues;
    public DataList highValues;
    public DataList lowValues;
    public DataList closeValues;
    public DataList pointMetadata;

    public OhlcSeries(Class xClass, Class yClass) {
        super(xClass, yClass, new SortedDataSeries());
        this.openValues = DataListFactories.createBuffer(yClass, 128);
        this.highValues = DataListFactories.createBuffer(yClass, 128);
        this.lowValues = DataListFactories.createBuffer(yClass, 128);
        this.closeValues = DataListFactories.createBuffer(yClass, 128);
        this.pointMetadata = DataListFactories.createBuffer(ObjectHolder.class, 128);
    }

    @Override
    public DataPoint getPointsInRange(IndexRange range, boolean round) {
        // Start is min clipped to 0 and end is max + 1 clipped to the count, so range (-3, 9) over
        // 5 points gives start 0 and end 5.
        int startIndex = Math.max(((Integer) range.min).intValue(), 0);
        int endIndex = Math.min(((Integer) range.max).intValue() + 1, this.getCount());
        // A new DataPoint is made on each call, unlike the shared buffers in BaseSeries.
        DataPoint data = DataPointUtil.createFor(this.yClass);
        this.updateSuspender.lockRead();

        try {
            Comparable max;
            Comparable min;
            // Combine the range of the highs with the range of the lows.
            if (round) {
                this.highValues.forEachBetween(startIndex, endIndex, data);
                // The extremes from the highs pass are saved before the lows pass runs over the
                // same data object, then merged back with unionWith.
                max = data.getMax();
                min = data.getMin();
                this.lowValues.forEachBetween(startIndex, endIndex, data);
            } else {
                this.highValues.forEachRange(startIndex, endIndex, data);
                max = data.getMax();
                min = data.getMin();
                this.lowValues.forEachRange(startIndex, endIndex, data);
            }

            data.unionWith(max, min);
        } finally {
            this.updateSuspender.unlockRead();
        }

        return data;
    }

    @Override
    public SeriesType getSeriesType() {
        return SeriesType.Ohlc;
    }

    @Override
    public void clearData() {
        this.xValues.clear();
        this.openValues.clear();
        this.highValues.clear();
        this.lowValues.clear();
        this.closeValues.clear();
        // Metadata is cleared only when it holds entries; the other lists are cleared
        // unconditionally.
        if (this.pointMetadata != null && this.pointMetadata.size() > 0) {
            this.pointMetadata.clear();
        }

    }

    public void append(Comparable x, Comparable open, Comparable high, Comparable low, Comparable close, ObjectHolder metaData) {
        this.updateSuspender.lockWrite();

        try {
            this.xValues.add(x);
            this.openValues.add(open);
            this.highValues.add(high);
            this.lowValues.add(low);
            this.closeValues.add(close);
            // Metadata is added for every point so the metadata list stays index-aligned with x.
            this.pointMetadata.add(metaData);
            // Observers run before applySortFlags looks at the new x values, and both happen under
            // the write lock.
            this.notifyObservers(1);
            DataSeriesBase settings = this.settings;
            OrderedDataList xValues = this.xValues;
            ((SortedDataSeries) settings).applySortFlags(xValues, false);
        } finally {
            this.updateSuspender.unlockWrite();
        }

    }

    /**
     * Same steps as append, but each list is inserted into at index, so all six lists stay
     * aligned.
     */
    public void insertAt(int index, Comparable x, Comparable open, Comparable high, Comparable low, Comparable close, ObjectHolder metaData) {
        this.updateSuspender.lockWrite();

        try {
            this.xValues.add(index, x);
            this.openValues.add(index, open);
            this.highValues.add(index, high);
            this.lowValues.add(index, low);
            this.closeValues.add(index, close);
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
     * x is left unchanged, so sort flags are not revisited; only the four price lists and metadata
     * are overwritten at index.
     */
    public void updateAt(int index, Comparable open, Comparable high, Comparable low, Comparable close, ObjectHolder metaData) {
        this.updateSuspender.lockWrite();

        try {
            this.openValues.set(index, open);
            this.highValues.set(index, high);
            this.lowValues.set(index, low);
            this.closeValues.set(index, close);
            this.pointMetadata.set(index, metaData);
            this.notifyObservers(1);
        } finally {
            this.updateSuspender.unlockWrite();
        }

    }

    @Override
    public void fillDataPoints(DataPoint data) {
        // The full y extent runs from the lowest low to the highest high, and open and close are
        // not consulted. No lock is taken here because getFullRangeData holds the read lock around
        // this call.
        Comparable max = this.highValues.getMax();
        Comparable min = this.lowValues.getMin();
        data.setRange(min, max);
    }

    @Override
    public DataList getYValues() {
        // Close values serve as the y values.
        return this.closeValues;
    }

    @Override
    public DataList getOpenValues() {
        return this.openValues;
    }

    @Override
    public DataList getHighValues() {
        return this.highValues;
    }

    @Override
    public DataList getLowValues() {
        return this.lowValues;
    }

    @Override
    public DataList getCloseValues() {
        return this.closeValues;
    }

    @Override
    public boolean hasData() {
        // Returns true when x and all four price lists are non-empty. Metadata is tested only when
        // it already holds entries.
        return this.pointMetadata != null && this.pointMetadata.size() > 0 ? super.hasData() && this.openValues.size() > 0 && this.highValues.size() > 0 && this.lowValues.size() > 0 && this.closeValues.size() > 0 && this.pointMetadata.size() > 0 : super.hasData() && this.openValues.size() > 0 && this.highValues.size() > 0 && this.lowValues.size() > 0 && this.closeValues.size() > 0;
    }
}
