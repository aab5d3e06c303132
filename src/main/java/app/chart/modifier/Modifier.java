/*
 * Chart modifier contract that joins services, gesture handling, theming and context, and adds a
 * name, an enabled flag and a modifier surface layer.
 */
package app.chart.modifier;

import app.chart.theme.ThemeConsumer;
import app.chart2.ModifierSurfaceLayer;
import app.input.gesture.GestureTarget;
import core.observable.HasContext;
import core.observable.ServiceHost;
import core.services.ServiceHolder;

public interface Modifier extends ServiceHolder, GestureTarget, ThemeConsumer, ServiceHost, HasContext {

  String getName();

  @Override
  boolean isEnabled();

  ModifierSurfaceLayer getModifierSurface();

}
