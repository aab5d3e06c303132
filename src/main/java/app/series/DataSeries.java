/*
 * Contract for a chart data series: its x and y types and numeric helpers, point count, observer
 * registration, a read/write locker guarding access, and range queries that summarise values as
 * DataPoint objects for all data, for an index range or for a coordinate window.
 */
package app.series;

import app.buffer.DataPoint;
import app.buffer.IndexRange;
import app.buffer.OrderedData;
import app.charting.numerics.NumericOps;
import app.dimension.ReadWriteLocker;
import chart.axis.calc.CoordinateCalculator;

public interface DataSeries extends OrderedData {
    SeriesType getSeriesType();

    boolean hasData();

    ReadWriteLocker getSuspender();

    void addObserver(SeriesObserver observer);

    void removeObserver(SeriesObserver observer);

    DataPoint getFullRangeData();

    NumericOps getXType();

    NumericOps getYType();

    DataPoint getPointsInRange(IndexRange range, boolean b);

    DataPoint getPointsInXRange(CoordinateCalculator coordCalc, boolean b);

    int getCount();

    DataPoint getAllPoints();

    void computeRange(IndexRange result, CoordinateCalculator coordCalculator);

    String getName();

    Class getXClass();

    Class getYClass();
}
