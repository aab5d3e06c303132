/*
 * Lists the chart drawing styles, with None first at ordinal zero.
 */
package app.galratix.chart;

public enum ChartStyle {
   None,
   Candle,
   CandleEmpty,
   Bar,
   Line;

}
