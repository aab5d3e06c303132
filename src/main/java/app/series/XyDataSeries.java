/*
 * Series exposing a single list of y values.
 */
package app.series;

import app.buffer.DataList;

public interface XyDataSeries extends XDataSeries {
    DataList getYValues();
}
