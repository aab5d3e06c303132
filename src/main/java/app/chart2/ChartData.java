/*
 * Carries no state; SeriesDataBuffer takes one in its constructor and ignores it.
 */
package app.chart2;

public class ChartData
{}
