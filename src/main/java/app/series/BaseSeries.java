/*
 * Shared base for chart data series that keep x values in one ordered list, with subclasses
 * holding the y storage. Data reads take the read side of updateSuspender and changes take the
 * write side, while the observer list is guarded separately by lock. Subclasses supply clearData,
 * fillDataPoints and getPointsInRange. This class turns a visible coordinate window into an index
 * range, computes x and y extents, and notifies observers. Sort flags in settings decide whether
 * extents and index lookups can use the ends of the x list or must cover every value.
 */
package app.series;

import app.compat.StringUtils;
import app.buffer.OrderedDataList;
import app.buffer.DataListFactories;
import app.buffer.DataPoint;
import app.buffer.DataPointUtil;
import app.buffer.IndexRange;
import app.chart.series.DataSeriesBase;
import app.charting.modes.SearchMode;
import app.charting.numerics.NumericOps;
import app.charting.numerics.NumericOpsRegistry;
import app.dimension.ReadWriteLocker;
import app.dimension.ReentrantRwLock;
import chart.axis.calc.CoordinateCalculator;
import core.functional.Supplier;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSeries  implements XDataSeries, DataSeries {
    /**
     * Duplicate-free list of observers, read and written only under lock.
     */
    public final List<SeriesObserver> observers = new ArrayList();
    public final ReadWriteLocker updateSuspender = new ReentrantRwLock();
    public final Object lock = new Object();
    public final Class xClass;
    public final Class yClass;
    public final NumericOps xCalc;
    public final NumericOps yCalc;
    /**
     * Reused result buffers: getAllPoints and getFullRangeData return these same objects on every
     * call, so each call overwrites what an earlier caller received.
     */
    public final DataPoint xBuffer;
    public final DataPoint yBuffer;
    public final DataSeriesBase settings;
    public OrderedDataList xValues;

    public BaseSeries(Class xClass, Class yClass, DataSeriesBase settings) {
        this.xClass = xClass;
        this.yClass = yClass;
        this.xCalc = NumericOpsRegistry.forClass(xClass);
        this.yCalc = NumericOpsRegistry.forClass(yClass);
        this.xBuffer = DataPointUtil.createFor(xClass);
        this.yBuffer = DataPointUtil.createFor(yClass);
        this.settings = settings;
        this.xValues = DataListFactories.createFifo(xClass, 128);
    }

    @Override
    public final boolean isLinear() {
        // Reports the ySorted flag from settings.
        return this.settings.ySorted;
    }

    @Override
    public final DataPoint getPointsInXRange(CoordinateCalculator xCoordCalc, boolean round) {
        StringUtils.checkNotNull(xCoordCalc, "xCoordCalc");
        IndexRange range = new IndexRange();
        this.computeIndexRange(range, xCoordCalc.getMin(), xCoordCalc.getMax(), xCoordCalc.isFlipped());
        if (range.isEmpty()) {
            // When range.isEmpty() reports true, the subclass summarises the y values in that
            // index range.
            return this.getPointsInRange(range, round);
        }
        // Nothing visible: return the widest range of the y type.
        Comparable min = (Comparable) this.yCalc.minValue();
        Comparable max = (Comparable) this.yCalc.maxValue();
        // When no factory is registered for the y class, the method returns null.
        Supplier factory = (Supplier) DataPointUtil.factories.get(this.yClass);
        DataPoint result;
        if (factory != null) {
            result = (DataPoint) factory.get();
            result.setRange(min, max);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final NumericOps getXType() {
        return this.xCalc;
    }

    @Override
    public final void computeRange(IndexRange result, CoordinateCalculator coordCalculator) {
        this.computeIndexRange(result, coordCalculator.getMin(), coordCalculator.getMax(), coordCalculator.isFlipped());
    }

    @Override
    public final void addObserver(SeriesObserver observer) {
        StringUtils.checkNotNull(observer, "observer");
        synchronized(this.lock) {
            // Adding an observer that is already present is ignored, so one observer never gets
            // two calls per notification.
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }

        }
    }

    @Override
    public final boolean isSorted() {
        return this.settings.xSorted;
    }

    @Override
    public final void removeObserver(SeriesObserver observer) {
        synchronized(this.lock) {
            // Removing an observer that is not registered leaves the list unchanged.
            this.observers.remove(observer);
        }
    }

    @Override
    public OrderedDataList getXValues() {
        return this.xValues;
    }

    @Override
    public final Class getXClass() {
        return this.xClass;
    }

    @Override
    public final DataPoint getFullRangeData() {
        updateSuspender.lockRead();
        try {
            // Fills the shared yBuffer from the subclass while the read lock is held.
            this.fillDataPoints(this.yBuffer);
        } finally {
            updateSuspender.unlockRead();
        }

        return this.yBuffer;
    }

    public abstract void fillDataPoints(DataPoint data);

    public final void resetAndMarkSorted() {
        // Clears under the write lock and marks both sort flags true, since an empty series is in
        // order. Observers receive type 2 while the write lock is still held.
        updateSuspender.lockWrite();
        try {
            this.clearData();
            this.settings.xSorted = true;
            this.settings.ySorted = true;
            this.notifyObservers(2);
        } finally {
            updateSuspender.unlockWrite();
        }
    }

    /**
     * Works out which indexes of the x list fall in the window viewMin to viewMax and writes them
     * into result. An empty series yields (0, -1). When flipped, the window values are treated as
     * indexes: viewMin 2.3 and viewMax 7.6 with 5 points give bounds 2.0 to 4.0. Otherwise an
     * unsorted series always spans 0 to size-1, and a sorted one is looked up with search.
     */
    public void computeIndexRange(IndexRange result, double viewMin, double viewMax, boolean flipped) {
        this.updateSuspender.lockRead();
        try {
        if (!this.xValues.isEmpty()) {
            if (flipped) {
                result.setBounds(Math.max(Math.floor(viewMin), (double) 0.0F), Math.min(Math.ceil(viewMax), (double) (this.xValues.size() - 1)));
            } else {
                SearchMode roundDown = SearchMode.RoundDown;
                SearchMode roundUp = SearchMode.RoundUp;
                // Starts at (-1, -1), so a sorted series whose values miss the window keeps that
                // marker.
                result.setMinMax(-1, -1);
                int size = this.xValues.size();
                if (!this.settings.xSorted) {
                    result.setBounds(0.0D, size - 1);
                } else {
                    Comparable min;
                    Comparable max;
                    // Integral x types snap the visible range outwards to whole values.
                    if (!(this.xClass == Byte.class || this.xClass == Short.class || this.xClass == Integer.class || this.xClass == Long.class)) {
                        min = (Comparable)this.xCalc.fromDouble(viewMin);
                        max = (Comparable)this.xCalc.fromDouble(viewMax);
                    } else {
                        min = (Comparable)this.xCalc.fromDouble(Math.floor(viewMin));
                        max = (Comparable)this.xCalc.fromDouble(Math.ceil(viewMax));
                    }

                    Comparable first = (Comparable)this.xValues.get(0);
                    Comparable last = (Comparable)this.xValues.get(size - 1);
                    // The overlap test uses only the first and last x, relying on sorted order:
                    // data spanning 10 to 20 fails against a window of 30 to 40 because 20 is
                    // below 30.
                    if (last.compareTo(min) >= 0 && first.compareTo(max) <= 0) {
                        result.setBounds(this.xValues.search(min, roundDown), this.xValues.search(max, roundUp));
                    }
                }
            }

            // When isEmpty reports true, the bounds are clamped into 0 to size-1, so (-2, 9) on 5
            // points becomes (0, 4).
            if (result.isEmpty()) {
                result.setX(Math.max(((Integer) result.min).intValue(), 0));
                result.setY(Math.min(((Integer) result.max).intValue(), this.xValues.size() - 1));
            }

            // A min above max is reset to 0, so (5, 2) ends as (0, 2).
            if (((Integer) result.min).compareTo((Integer) result.max) > 0) {
                result.setX(0);
            }
        } else {
            result.setMinMax(0, -1);
        }
        } finally {
            this.updateSuspender.unlockRead();
        }
    }

    @Override
    public final DataPoint getAllPoints() {
        updateSuspender.lockRead();
        try {
            // Fills the shared xBuffer under the read lock; see xBuffer for how it is reused.
            this.fillAllValues(this.xBuffer);
        } finally {
            updateSuspender.unlockRead();
        }

        return this.xBuffer;
    }

    /**
     * For sorted x the extent comes from the first and last element, with no scan. Unsorted x is
     * visited in full through forEach. A sorted but empty series gets an inverted range, with the
     * x type's maximum as min and its minimum as max.
     */
    public void fillAllValues(DataPoint data) {
        if (this.settings.xSorted) {
            Comparable max;
            Comparable min;
            if (!this.xValues.isEmpty()) {
                min = (Comparable)this.xValues.get(0);
                max = (Comparable)this.xValues.get(this.xValues.size() - 1);
            } else {
                min = (Comparable)this.xCalc.maxValue();
                max = (Comparable)this.xCalc.minValue();
            }

            data.setRange(min, max);
        } else {
            this.xValues.forEach(data);
        }

    }

    /**
     * Calls observers while holding lock, iterating over a copy of the list, so an observer may
     * add or remove observers during the loop.
     */
    public final void notifyObservers(int notifyType) {
        // Because the loop walks a snapshot, an observer added during a round is first called next
        // time, and one removed during a round is still called in this one.
        synchronized(this.lock) {
            List<SeriesObserver> snapshot = new ArrayList<SeriesObserver>(this.observers);
            int size = snapshot.size();
            if (size > 0) {
                for(int i = 0; i < size; ++i) {
                    SeriesObserver observer = snapshot.get(i);
                    observer.onSeriesChanged(this, notifyType);
                }
            }

        }
    }

    @Override
    public final ReadWriteLocker getSuspender() {
        return this.updateSuspender;
    }

    public abstract void clearData();

    @Override
    public final Class getYClass() {
        return this.yClass;
    }

    @Override
    public final NumericOps getYType() {
        return this.yCalc;
    }

    @Override
    public final String getName() {
        // Always returns null here.
        return null;
    }

    @Override
    public boolean hasData() {
        // Based only on the x count; subclasses also check their y lists.
        return this.getCount() > 0;
    }

    @Override
    public int getCount() {
        return this.xValues.size();
    }
}
