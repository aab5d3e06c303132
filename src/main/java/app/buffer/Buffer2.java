package app.buffer;

import app.charting.modes.SearchMode;

/**
 * Data that can find the position of a value using a rounding mode.
 */
public interface Buffer2 extends DataList, OrderedData {
    int search(Comparable v, SearchMode roundingMode);
}
