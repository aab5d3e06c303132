/*
 * Modifier that also observes a chart surface and can report an X axis.
 */
package app.chart.modifier;

import app.chart2.ChartSurfaceObserver;
import chart.axis2.Axis;

public interface XAxisModifier extends Modifier, ChartSurfaceObserver {
  Axis getXAxis();
}
