/*
 * Holds two sort flags for OrderedData: isLinear reports ySorted and isSorted reports xSorted.
 */
package app.chart.series;

import app.buffer.OrderedData;

public abstract class DataSeriesBase implements OrderedData {

  public boolean ySorted;
  public boolean xSorted;

  @Override
  public final boolean isLinear() {
    return ySorted;
  }

  @Override
  public final boolean isSorted() {
    return xSorted;
  }
}
