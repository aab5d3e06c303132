package app.chart.series;

import app.buffer.OrderedDataList;
import app.buffer.DataList;

public final class SortedDataSeries extends DataSeriesBase {
  /**
   * A new series starts out flagged sorted in both directions until applySortFlags sees its data.
   */
  public SortedDataSeries() {
    this.xSorted = true;
    this.ySorted = true;
  }

  /**
   * Only a OrderedDataList carries sort flags, so a null list or any other DataList clears both flags and
   * is treated as unsorted.
   */
  public final void applySortFlags(DataList dataList, boolean acceptsUnsortedData) {
    Boolean xSorted = false;
    Boolean ySorted = false;
    if (dataList != null) {
      if (dataList instanceof OrderedDataList) {
        ySorted = ((OrderedDataList) dataList).isLinear();
        xSorted = ((OrderedDataList) dataList).isSorted();
      }
    }
    // Both flags are stored before the check, so they stay updated even when the exception below
    // is thrown.
    this.xSorted = xSorted;
    this.ySorted = ySorted;
    if (!this.xSorted && !acceptsUnsortedData) {
      // Note: DataSeries.acceptsUnsortedData controls this behaviour
      throw new UnsupportedOperationException("Data has been changed to a DataSeries which is unsorted in the X-Direction. Unsorted data can have severe performance implications in SciChart.\r\n" +
        "For maximum performance, please double-check that you are only inserting sorted data to SciChart. Alternatively, to disable this warning and allow unsorted data, please call dataSeries.setAcceptsUnsortedData(true).");
    }
  }
}
