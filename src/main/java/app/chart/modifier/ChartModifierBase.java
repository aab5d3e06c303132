/*
 * Base class that connects each chart modifier to its chart through a ServiceContainer. The
 * container registers the modifier under XAxisModifier.class. setParentServices links it to a
 * parent provider, reads the ChartSurface from that provider and applies any cached theme;
 * clearParentServices undoes the link. Accessors that need the surface return an empty list or
 * null while no parent is linked, and the empty callbacks are hooks for subclasses.
 */
package app.chart.modifier;

import android.content.Context;
import android.graphics.PointF;

import app.axes.AxisCollection;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeManager;
import app.chart2.ChartSurface;
import app.chart2.ModifierSurfaceLayer;
import app.dimension.ReadyPredicates;
import app.dimension.ValueState;
import app.input.gesture.GestureState;
import app.input.gesture.NamedTarget;
import app.observable.CollectionChangedEventArgs;
import app.compat.StringUtils;
import app.view.events.RenderState;
import chart.axis2.Axis;
import core.services.ServiceContainer;
import core.services.ServiceProvider;

import java.util.Collections;
import java.util.List;

public abstract class ChartModifierBase extends NamedTarget implements XAxisModifier {

  public final ServiceContainer services = new ServiceContainer();

  /**
   * Copied from name once, in the instance initializer; getName returns it, and
   * AxisDragModifierBase matches modifiers by it.
   */
  public String name2;

  /**
   * Null before setParentServices and again after clearParentServices.
   */
  public ChartSurface surface;

  /**
   * Reported by isDragging, whereas isEnabled reports interactive.
   */
  public boolean enabled;
  /**
   * Whether touch events are dispatched to this modifier.
   */
  public boolean interactive;

  {
    name2 = name;
    interactive = true;
    services.services.put(XAxisModifier.class, this);
  }

  public final List xAxes() {
    return services.hasParent ? surface.getXAxes() : Collections.emptyList();
  }

  @Override
  public final Context getContext() {
    return services.hasParent ? surface.getContext() : null;
  }

  @Override
  public final ModifierSurfaceLayer getModifierSurface() {
    return services.hasParent ? surface.getModifierSurface() : null;
  }

  @Override
  public Axis getXAxis() {
    // Returns null when detached or when the X axes are null or empty. Otherwise it returns the
    // first axis matching ReadyPredicates.readyPredicate, and throws UnsupportedOperationException
    // if none does.
    if (services.hasParent) {
      AxisCollection xAxes = surface.getXAxes();
      if (StringUtils.isNullOrEmpty(xAxes)) {
        return null;
      }
      Object match = StringUtils.findFirst(xAxes, ReadyPredicates.readyPredicate);
      if (match == null) {
        throw new UnsupportedOperationException("There is no match");
      }
      return (Axis) match;
    }
    return null;
  }

  @Override
  public final boolean hasParentServices() {
    return services.hasParent;
  }

  @Override
  public void attachHandler(CollectionChangedEventArgs args) {

  }

  @Override
  public void detachHandler(CollectionChangedEventArgs args) {

  }

  @Override
  public void onDragEnd(GestureState args) {

  }

  @Override
  public void onGestureEnd(CollectionChangedEventArgs args) {

  }

  @Override
  public void onGestureStart(CollectionChangedEventArgs args) {

  }

  @Override
  public void onSurfaceAttached(ChartSurface ps) {

  }

  @Override
  public void onDragEvent(CollectionChangedEventArgs args) {

  }

  @Override
  public final boolean isDragging() {
    return enabled;
  }

  @Override
  public void onSurfaceDetached(ChartSurface newSurface) {

  }

  @Override
  public void onModifierAdded(RenderState args) {

  }

  @Override
  public void onSurfaceRemoved(ChartSurface ps) {

  }

  @Override
  public void onSurfaceReplaced(ChartSurface ps) {

  }

  @Override
  public void setParentServices(ServiceProvider services) {
    this.services.setParentServices(services);
    // The provider must supply a ChartSurface, because its theme is read on the next line.
    // Subclasses call this method first and only then build state that needs surface.
    surface = (ChartSurface) services.getService(ChartSurface.class);
    ChartTheme ct = ThemeManager.getCachedTheme(surface.getTheme());
    if (ct != null) {
      applyTheme(ct);
    }
  }

  @Override
  public String getName() {
    return name2;
  }

  @Override
  public void onStateChanged(ValueState args) {

  }

  public final boolean hitTest(PointF pixelPoint, core.observable.Modifier target) {
    return surface.hitTestPoint(pixelPoint, target);
  }

  @Override
  public final boolean isEnabled() {
    return interactive;
  }

  @Override
  public final ServiceProvider getServices() {
    return services;
  }

  @Override
  public void applyTheme(ChartTheme t) {

  }

  @Override
  public void clearParentServices() {
    // surface is dropped before the container is unlinked; subclasses clear their own state around
    // this call.
    surface = null;
    services.clearParentServices();
  }
}
