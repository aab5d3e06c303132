/*
 * Kinds of data series a series reports through getSeriesType.
 */
package app.series;

public enum SeriesType {
    Xy,
    Xyy,
    Xyz,
    Hl,
    Ohlc,
    Heatmap;
}
