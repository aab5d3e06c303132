package app.series;

import app.buffer.OrderedDataList;

/**
 * Series whose x values sit in a OrderedDataList.
 */
public interface XDataSeries extends DataSeries {
    OrderedDataList getXValues();
}
