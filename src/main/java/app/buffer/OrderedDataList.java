/*
 * Combines DataList and OrderedData with a search taking a rounding mode.
 */
package app.buffer;

import app.charting.modes.SearchMode;

public interface OrderedDataList extends DataList, OrderedData {
    int search(Comparable v, SearchMode roundingMode);
}
