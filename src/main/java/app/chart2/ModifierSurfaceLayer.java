/*
 * Type of the layer that ModifierHost.getModifierSurface returns, combining the modifier, view
 * attachment and layout box roles.
 */
package app.chart2;

import chart.layout.LayoutBox;
import core.observable.Modifier;
import core.observable.ViewAttacher;

public abstract interface ModifierSurfaceLayer
  extends Modifier, ViewAttacher, LayoutBox
{}
