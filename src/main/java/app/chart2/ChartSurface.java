/*
 * Declares the whole contract of a chart surface: x and y axis collections, renderable series and
 * the area around them, adorner, annotation and render layers, the layout manager, theme and
 * padding. Through its parent interfaces it also covers timed redraws, modifiers, invalidation and
 * theme consumption. SurfaceAttachment depends only on getXAxes, getYAxes and refresh.
 */
package app.chart2;

import app.attach.SurfaceAttachable;
import annotations.AdornerLayer;
import annotations.AnnotationSurface;
import chart.axis2.ChartContext;
import app.view.events.RenderState;
import chart.layout.ChartLayout;
import app.axes.AxisSelectionList;
import app.axes.AxisCollection;
import app.axes.DefaultAxisCollection;
import app.chart.theme.ThemeConsumer;
import core.observable.Modifier;
import core.observable.ModifierGroup;
import core.observable.Invalidatable;
import app.render.api.Brush;
import app.render.api.RenderView;
import app.render.api.StrokeStyle;

public abstract interface ChartSurface
  extends ModifierHost, TimedSurface, Modifier, Invalidatable, ThemeConsumer, ModifierGroup
{
  public abstract void addAxisComponent(ChartContext paramAxisComponent);
  
  public abstract void applyRenderState(RenderState paramRenderState);
  
  public abstract AdornerLayer getAdornerLayer();
  
  public abstract AnnotationSurface getAnnotationSurface();
  
  public abstract AxisSelectionList getAnnotations();
  
  public abstract ChartLayout getLayoutManager();
  
  public abstract RenderView getRenderSurface();
  
  public abstract DefaultAxisCollection getRenderableSeries();
  
  public abstract ChartSurfaceApi getRenderableSeriesArea();
  
  public abstract StrokeStyle getRenderableSeriesAreaBorderStyle();
  
  public abstract Brush getRenderableSeriesAreaFillStyle();
  
  public abstract int getTheme();
  
  /**
   * Returns the timed redraw helper, a type that SurfaceAttachment implements.
   */
  public abstract SurfaceAttachable getViewportManager();
  
  /**
   * SurfaceAttachment fits this collection axis by axis in scheduleRedraw and scheduleLayout.
   */
  public abstract AxisCollection getXAxes();
  
  /**
   * SurfaceAttachment fits this collection in scheduleRedraw and scheduleRefresh.
   */
  public abstract AxisCollection getYAxes();
  
  /**
   * Counterpart of addAxisComponent.
   */
  public abstract void removeAxisComponent(ChartContext paramAxisComponent);
  
  /**
   * Asks for a new layout pass and a redraw.
   */
  public abstract void invalidateLayout();
  
  public abstract int getPaddingLeft();
  
  public abstract int getPaddingTop();
  
  public abstract int getPaddingRight();
  
  public abstract int getPaddingBottom();
}
