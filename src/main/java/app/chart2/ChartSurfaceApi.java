/*
 * Combines the modifier, invalidation, view attachment and layout box roles for the object that
 * ChartSurface.getRenderableSeriesArea returns.
 */
package app.chart2;

import chart.layout.LayoutBox;
import core.observable.Modifier;
import core.observable.Invalidatable;
import core.observable.ViewAttacher;

public abstract interface ChartSurfaceApi
  extends Modifier, Invalidatable, ViewAttacher, LayoutBox
{}
