/*
 * Axis modifier that exposes the tick pixel positions it computed.
 */
package app.chart.axis.tickset;

import chart.axis.AxisModifier;

public interface TickSetSource extends AxisModifier {
    TickDataSet getTickData();
}
