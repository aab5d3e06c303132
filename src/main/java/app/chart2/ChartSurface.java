package app.chart2;

import app.attach.SurfaceAttachable;
import com.charting.app.chart2.annotations.AdornerLayer;
import annotations.AnnotationSurface;
import com.charting.app.chart2.axis2.AxisComponent;
import app.view.events.RenderState;
import chart.layout.ChartLayout;
import com.charting.app.model.AnnotationCollection;
import app.axes.AxisCollection;
import com.charting.app.model.RenderableSeriesCollection;
import app.chart.theme.ThemeConsumer;
import core.observable.Modifier;
import core.observable.ModifierGroup;
import com.charting.core.observable.Observable;
import app.render.api.Brush;
import app.render.api.RenderView;
import app.render.api.StrokeStyle;

/**
 * Chart surface giving access to its axes, series, annotations, layout and render view.
 */
public abstract interface ChartSurface
  extends ModifierHost, TimedSurface, Modifier, Observable, ThemeConsumer, ModifierGroup
{
  public abstract void addAxisComponent(AxisComponent paramAxisComponent);
  
  public abstract void applyRenderState(RenderState paramRenderState);
  
  public abstract AdornerLayer getAdornerLayer();
  
  public abstract AnnotationSurface getAnnotationSurface();
  
  public abstract AnnotationCollection getAnnotations();
  
  public abstract ChartLayout getLayoutManager();
  
  public abstract RenderView getRenderSurface();
  
  public abstract RenderableSeriesCollection getRenderableSeries();
  
  public abstract ChartSurfaceApi getRenderableSeriesArea();
  
  public abstract StrokeStyle getRenderableSeriesAreaBorderStyle();
  
  public abstract Brush getRenderableSeriesAreaFillStyle();
  
  public abstract int getTheme();
  
  /**
   * Returns the viewport attachment owned by this surface.
   */
  public abstract SurfaceAttachable getViewportManager();
  
  public abstract AxisCollection getXAxes();
  
  public abstract AxisCollection getYAxes();
  
  public abstract void removeAxisComponent(AxisComponent paramAxisComponent);
}
