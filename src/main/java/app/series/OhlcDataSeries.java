/*
 * Series with separate open, high, low and close value lists.
 */
package app.series;

import app.buffer.DataList;

public interface OhlcDataSeries extends XDataSeries {
    DataList getOpenValues();
    DataList getHighValues();
    DataList getLowValues();
    DataList getCloseValues();
}
