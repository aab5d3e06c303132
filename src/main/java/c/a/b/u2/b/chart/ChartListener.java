/*
 * Marker type of ChartFragment.listener2, which onValueClick casts to QuoteFragment.
 */
package c.a.b.u2.b.chart;

public interface ChartListener {
}
