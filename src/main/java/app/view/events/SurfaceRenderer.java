/*
 * Draws one frame of a chart surface. render creates a fresh EventRegistry for each frame and
 * hands it to performRender. performRender first checks that the surface has a render surface,
 * both axis collections, a viewport manager and a layout manager. It then calls prepareSurface,
 * which attaches, validates, measures and lays out axes and binds series and annotations to them.
 * Next it notifies axes and series, calls drawContent, and finally publishes renderState back to
 * the surface. Problems found along the way are written as text lines into the registry's
 * headerLines or footerLines; exceptions are logged rather than rethrown. The renderer's scratch
 * fields are reused on every frame, so one instance is used by one pass at a time.
 */
package app.view.events;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.axes.AxisCollection;
import app.axes.AxisSelectionList;
import app.axes.DefaultAxisCollection;
import chart.layout.ChartLayout;
import app.attach.SurfaceAttachable;
import app.attach.SurfaceAttachment;
import app.chart2.ChartSurface;
import annotations.AnnotationHost;
import chart.axis2.Axis;
import app.chart.series2.RenderableSeries;
import core.observable.AbstractDisposable;
import core.observable.Subscription;
import core.observable.ModifierGroup;
import core.observable.SurfaceLease;
import core.functional.Predicate;
import core.functional.Size;
import app.render.api.Brush;
import app.render.api.RenderCanvas;
import app.render.api.LineGeometry;
import app.render.api.RenderCache;
import app.render.api.RenderTarget;
import app.render.api.RenderView;
import app.render.api.SizedCanvas;
import app.render.api.StrokeStyle;
import app.render.api.Texture;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceRenderer implements RenderTarget {
   /**
    * Filter used by validateRenderInputs: the axes check passes only when no axis in either
    * collection matches it.
    */
   public static final Predicate defaultComparer = new NotDisposedFilter();
   public static final Predicate alternateComparer = new ActiveFilter();
   public final ChartSurface surface;
   /**
    * Optional background cache. When null, drawContent draws no background. Its owner view
    * supplies the drawable and size, state is the resource key in the render cache, and priority
    * holds the hash of the drawable and size that the cached texture was built from.
    */
   public ComponentHost backgroundCache;
   /**
    * Scratch buffer for the border, filled on each frame with four segments of (x1, y1, x2, y2)
    * values.
    */
   public final float[] borderCoords = new float[16];
   public final SizedCanvas canvasRenderer = new SizedCanvas();
   public final RenderState renderState;
   /**
    * Collects what the axes attach during drawContent; it is rendered and then disposed in the
    * same pass.
    */
   public final LayeredListeners renderContext = new LayeredListeners();
   /**
    * Scratch list of series whose drawing is postponed; drawContent empties it at the end of every
    * pass.
    */
   public final ArrayList deferredSeries = new ArrayList();

   /**
    * Draws each axis directly on the full canvas, in collection order.
    */
   public static void drawAxes(RenderCanvas canvas, RenderCache context, AxisCollection axes) {
      int i = 0;

      for(int count = axes.size(); i < count; ++i) {
         Axis axis = (Axis)axes.get(i);
         axis.render(canvas, context);
      }

   }

   /**
    * Hands the shared registry to each axis so that it can configure itself from it.
    */
   public static void layoutAxes(AxisCollection axes, EventRegistry coreServices) {
      int i = 0;

      for(int count = axes.size(); i < count; ++i) {
         Axis axis = (Axis)axes.get(i);
         axis.setConfig(coreServices);
      }

   }

   /**
    * Every element must be a RequestHandler, otherwise the cast throws ClassCastException. The
    * size is read once, so elements added during the loop are not visited.
    */
   public static void notifyModifiers(List modifiers, RenderCache context, EventRegistry coreServices) {
      int i = 0;

      for(int count = modifiers.size(); i < count; ++i) {
         RequestHandler modifier = (RequestHandler)modifiers.get(i);
         modifier.handle(context, coreServices);
      }

   }

   /**
    * Returns false, without laying anything out, when validateRenderInputs rejects the axes or the
    * measured viewport is smaller than 2 by 2. In either case a footer line explains why. On true,
    * every axis has been configured and every series and annotation has been matched to its axes
    * by id.
    */
   public static boolean prepareSurface(ChartSurface surface, EventRegistry coreServices, int width, int height) {
      DefaultAxisCollection renderableSeries = surface.getRenderableSeries();
      AxisCollection xAxes = surface.getXAxes();
      AxisCollection yAxes = surface.getYAxes();
      SurfaceAttachable viewportManager = surface.getViewportManager();
      ChartLayout layoutManager = surface.getLayoutManager();
      AxisSelectionList annotations = surface.getAnnotations();

      // The series scope is closed on every exit, including the early returns below.
      try (SeriesScope seriesScope = new SeriesScope(renderableSeries)) {
         int i = 0;

         for(int count = xAxes.size(); i < count; ++i) {
            Axis axis = (Axis)xAxes.get(i);
            ((SurfaceAttachment)viewportManager).attach(axis);
         }

         i = 0;

         for(int count = yAxes.size(); i < count; ++i) {
            Axis axis = (Axis)yAxes.get(i);
            ((SurfaceAttachment)viewportManager).attach(axis);
         }

         // Axes are attached to the viewport manager before this check, so they stay attached even
         // when the frame is abandoned here.
         if (!validateRenderInputs(renderableSeries, xAxes, yAxes, coreServices)) {
            return false;
         }

         invalidateAxes(xAxes, yAxes, viewportManager);
         Size viewportSize = layoutManager.measure(width, height);
         // Both sides must be at least 2 pixels. For example, a 300 by 1 measurement fails and
         // stops the frame, while 2 by 2 passes.
         boolean validSize = viewportSize.width >= 2 && viewportSize.height >= 2;
         if (!validSize) {
            coreServices.footerLines.add("Because the SciChartSurface Viewport Size is not valid (e.g. 0 sized)");
            return false;
         }

         try (AxisScope axisScope = new AxisScope(xAxes, yAxes, null)) {
            // The measured size is stored on the registry before the axes receive the registry
            // through setConfig.
            coreServices.mode = viewportSize;
            layoutAxes(xAxes, coreServices);
            layoutAxes(yAxes, coreServices);
            validateSeriesAxes(renderableSeries, xAxes, yAxes, coreServices);
            attachAnnotationAxes(annotations, xAxes, yAxes, coreServices);
         }

         return true;
      }
   }

   /**
    * For each axis, and only while SurfaceLease.isInUse reports the viewport manager as free, this
    * clears the registered flag of the axis's active modifier and then disposes that modifier. A
    * failure is logged for that axis only, and the loop moves on to the next one.
    */
   public static void invalidateAxes(AxisCollection xAxes, AxisCollection yAxes, SurfaceAttachable viewportManager) {
      int i = 0;

      for(int count = xAxes.size(); i < count; ++i) {
         ModifierGroup axis = (Axis)xAxes.get(i);
         SurfaceAttachment attachment = (SurfaceAttachment)viewportManager;
         if (!SurfaceLease.isInUse(attachment)) {
            try {
               // If the axis has no active modifier, the cast-and-assign below throws
               // NullPointerException. The null check then skips dispose, and the exception is
               // rethrown and logged by the outer catch.
               Subscription lock = axis.getActiveModifier();

               // the lock is disposed like a try-with-resources resource
               try {
                  ((SurfaceLease)lock).registered = false;
               } catch (Throwable t) {
                  if (lock != null) {
                     try {
                        ((AbstractDisposable)lock).dispose();
                     } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                     }
                  }

                  throw t;
               }

               ((AbstractDisposable)lock).dispose();
            } catch (Exception e) {
               // Logging here keeps one failing axis from stopping the invalidation of the rest.
               Log.e("Exception", null, e);
            }
         }
      }

      i = 0;

      for(int count = yAxes.size(); i < count; ++i) {
         ModifierGroup axis = (Axis)yAxes.get(i);
         SurfaceAttachment attachment = (SurfaceAttachment)viewportManager;
         if (!SurfaceLease.isInUse(attachment)) {
            try {
               // Same dispose-on-failure sequence as the X axis loop above.
               Subscription lock = axis.getActiveModifier();

               try {
                  ((SurfaceLease)lock).registered = false;
               } catch (Throwable t) {
                  if (lock != null) {
                     try {
                        ((AbstractDisposable)lock).dispose();
                     } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                     }
                  }

                  throw t;
               }

               ((AbstractDisposable)lock).dispose();
            } catch (Exception e) {
               Log.e("Exception", null, e);
            }
         }
      }

   }

   /**
    * Collects diagnostics about the series and axes, but only the axes check decides the result. A
    * missing or non-highlighted series adds a header line and the frame still renders. When
    * isNullOrEmpty reports the series collection, both series messages are added, because
    * hasAnyVisibleSeries stays false.
    */
   public static boolean validateRenderInputs(DefaultAxisCollection renderableSeries, AxisCollection xAxes, AxisCollection yAxes, EventRegistry coreServices) {
      // Holds true only when neither axis collection has any axis matching defaultComparer.
      boolean anyAxisActive = !StringUtils.anyMatch(xAxes, defaultComparer) && !StringUtils.anyMatch(yAxes, defaultComparer);
      boolean hasAnySeries = !StringUtils.isNullOrEmpty(renderableSeries);
      // true when at least one series passes the check
      boolean hasAnyVisibleSeries = false;
      if (hasAnySeries) {
         hasAnyVisibleSeries = false;
         int i = 0;

         for(int count = renderableSeries.size(); i < count; ++i) {
            // The loop stops at the first series whose isHighlighted is true.
            if (((RenderableSeries)renderableSeries.get(i)).isHighlighted()) {
               hasAnyVisibleSeries = true;
               break;
            }
         }
      }

      if (!anyAxisActive) {
         coreServices.footerLines.add("Because the VisibleRange on one or more X or Y Axes is null, zero or undefined.");
      }

      if (!hasAnySeries) {
         coreServices.headerLines.add("Because the SciChartSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
      }

      if (!hasAnyVisibleSeries) {
         coreServices.headerLines.add("Because none of the SciChartSurface.RenderableSeries has a DataSeries assigned");
      }

      // The result depends on the axes alone.
      return anyAxisActive;
   }

   /**
    * A series whose X or Y axis id matches no axis is not given its axes at all. Each missing side
    * adds its own header line, and a null id is printed as "null".
    */
   public static void validateSeriesAxes(DefaultAxisCollection renderableSeries, AxisCollection xAxes, AxisCollection yAxes, EventRegistry coreServices) {
      int i = 0;

      for(int count = renderableSeries.size(); i < count; ++i) {
         RenderableSeries rs = (RenderableSeries)renderableSeries.get(i);
         String xAxisId = rs.getXAxisId();
         String yAxisId = rs.getYAxisId();
         Axis xAxis = xAxes.getAxisById(xAxisId);
         Axis yAxis = yAxes.getAxisById(yAxisId);
         if (xAxis != null && yAxis != null) {
            rs.updateAxes(xAxis, yAxis, coreServices);
         } else {
            if (xAxis == null) {
               Object[] args = new Object[]{rs.getClass().getSimpleName(), xAxisId != null ? xAxisId : "null"};
               coreServices.headerLines.add(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn\'t exist. Please ensure that the XAxisId property is set to a valid value.", args));
            }

            if (yAxis == null) {
               Object[] args = new Object[]{rs.getClass().getSimpleName(), yAxisId != null ? yAxisId : "null"};
               coreServices.headerLines.add(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn\'t exist. Please ensure that the YAxisId property is set to a valid value.", args));
            }
         }
      }

   }

   /**
    * Mirrors validateSeriesAxes for annotations, calling onAxesChanged when both axes are found.
    * Unlike the other loops, the size is re-read on every iteration.
    */
   public static void attachAnnotationAxes(AxisSelectionList annotations, AxisCollection xAxes, AxisCollection yAxes, EventRegistry coreServices) {
      for(int i = 0; i < annotations.size(); ++i) {
         AnnotationHost annotation = (AnnotationHost)annotations.get(i);
         String xAxisId = annotation.getXAxisId();
         String yAxisId = annotation.getYAxisId();
         Axis xAxis = xAxes.getAxisById(xAxisId);
         Axis yAxis = yAxes.getAxisById(yAxisId);
         if (xAxis != null && yAxis != null) {
            annotation.onAxesChanged(xAxis, yAxis);
         } else {
            if (xAxis == null) {
               Object[] args = new Object[]{annotation.getClass().getSimpleName(), xAxisId != null ? xAxisId : "null"};
               coreServices.headerLines.add(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn\'t exist. Please ensure that the XAxisId property is set to a valid value.", args));
            }

            if (yAxis == null) {
               Object[] args = new Object[]{annotation.getClass().getSimpleName(), yAxisId != null ? yAxisId : "null"};
               coreServices.headerLines.add(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn\'t exist. Please ensure that the YAxisId property is set to a valid value.", args));
            }
         }
      }

   }

   public SurfaceRenderer(ChartSurface surface) {
      this.surface = surface;
      this.renderState = new RenderState(surface);
   }

   /**
    * Paints in this order: the cached background, the fill of the series area, the axis layers
    * collected in renderContext, the series, the area border, and then the axes on the full
    * canvas. Later steps draw on top of earlier ones.
    */
   public final void drawContent(RenderCanvas canvas, RenderCache context) {
      if (this.backgroundCache != null) {
         Drawable drawable = this.backgroundCache.owner.getView().getBackground();
         int width = this.backgroundCache.owner.getView().getWidth();
         int height = this.backgroundCache.owner.getView().getHeight();
         // Hash of the drawable, width and height. For example, with no drawable and a 100 by 50
         // view: (0*31 + 100)*31 + 50 = 3150. A change in any of the three triggers a rebuild.
         int backgroundHash = ((drawable != null ? drawable.hashCode() : 0) * 31 + width) * 31 + height;
         Texture image = StringUtils.getResource(context, this.backgroundCache.state, width, height, Texture.class);
         // the cached background bitmap is rebuilt when the drawable or the size change
         if (image == null || this.backgroundCache.priority != backgroundHash) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Texture texture;
            try {
               Canvas cnv = new Canvas(bitmap);
               // The drawable is cloned and mutated so setBounds here does not change the bounds
               // of the view's own background; with no drawable the bitmap stays blank, and a
               // drawable needs a constant state.
               if (drawable != null) {
                  Drawable clonedDrawable = drawable.getConstantState().newDrawable().mutate();
                  clonedDrawable.setBounds(0, 0, width, height);
                  clonedDrawable.draw(cnv);
               }
               texture = context.getImage(bitmap);
            } finally {
               // Recycled in finally, so the bitmap is released even when drawing or getImage
               // throws; afterwards only the texture is kept.
               bitmap.recycle();
            }

            // The texture is stored under the cache's key and the hash is recorded, so the next
            // frame reuses it while nothing has changed.
            context.putResource(this.backgroundCache.state, texture);
            this.backgroundCache.priority = backgroundHash;
            image = texture;
         }

         canvas.drawImageAt(image, 0.0F, 0.0F);
      }

      Rect bounds = this.surface.getRenderableSeriesArea().getLayoutRect();
      // From here on, canvasRenderer draws in the coordinates of the series area, and its width
      // and height are the area's size.
      this.canvasRenderer.attachTo(canvas, bounds, true);
      int areaWidth = this.canvasRenderer.width;
      int areaHeight = this.canvasRenderer.height;
      Brush areaBrush = this.surface.getRenderableSeriesAreaFillStyle();
      if (areaBrush != null && areaBrush.isVisible()) {
         this.canvasRenderer.fillPathInRect(0.0F, 0.0F, (float)areaWidth, (float)areaHeight, context.getPrimitiveShader(areaBrush));
      }

      AxisCollection axes;
      try {
         axes = this.surface.getXAxes();
         int i = 0;

         int count;
         for(count = axes.size(); i < count; ++i) {
            Axis axis = (Axis)axes.get(i);
            axis.attach(this.canvasRenderer, context, this.renderContext);
         }

         axes = this.surface.getYAxes();
         i = 0;

         for(count = axes.size(); i < count; ++i) {
            Axis axis = (Axis)axes.get(i);
            axis.attach(this.canvasRenderer, context, this.renderContext);
         }
      } finally {
         // Runs in finally, so anything the axes attached before a failure is still drawn and
         // renderContext is emptied for the next frame.
         this.renderContext.render(this.canvasRenderer, context);
         this.renderContext.dispose();
      }

      DefaultAxisCollection series = this.surface.getRenderableSeries();
      if (!StringUtils.isNullOrEmpty(series)) {
         try {
            int i = 0;

            int count;
            for(count = series.size(); i < count; ++i) {
               RenderableSeries rs = (RenderableSeries)series.get(i);
               if (rs != null) {
                  // Enabled series are postponed and drawn after all disabled ones, so they end up
                  // on top. For example, [A enabled, B disabled, C enabled] is drawn as B, A, C.
                  // Null entries are skipped.
                  if (rs.isEnabled()) {
                     this.deferredSeries.add(rs);
                  } else {
                     rs.render(this.canvasRenderer, context);
                  }
               }
            }

            i = 0;

            for(count = this.deferredSeries.size(); i < count; ++i) {
               RenderableSeries rs = (RenderableSeries)this.deferredSeries.get(i);
               rs.render(this.canvasRenderer, context);
            }
         } finally {
            // Cleared even when a series throws, so postponed series from a failed frame are not
            // drawn again.
            this.deferredSeries.clear();
         }
      }

      StrokeStyle borderStyle = this.surface.getRenderableSeriesAreaBorderStyle();
      if (borderStyle != null && borderStyle.isVisible()) {
         LineGeometry geometry = context.getDefaultStroke(borderStyle);
         // Each line is inset by half the stroke width so the stroke stays inside the area. For
         // example, a stroke of 2 in a 200 by 100 area gives offset 1: top y=1, bottom y=99, left
         // x=1, right x=199.
         float offset = geometry.getStrokeWidth() / 2.0F;
         float areaOffset = offset;
         this.borderCoords[0] = 0.0F;
         this.borderCoords[1] = offset;
         this.borderCoords[2] = (float)areaWidth;
         this.borderCoords[3] = offset;
         this.borderCoords[4] = 0.0F;
         this.borderCoords[5] = (float)areaHeight - offset;
         this.borderCoords[6] = (float)areaWidth;
         this.borderCoords[7] = (float)areaHeight - offset;
         this.borderCoords[8] = areaOffset;
         this.borderCoords[9] = areaOffset;
         this.borderCoords[10] = areaOffset;
         this.borderCoords[11] = (float)areaHeight - areaOffset;
         this.borderCoords[12] = (float)areaWidth - areaOffset;
         this.borderCoords[13] = areaOffset;
         this.borderCoords[14] = (float)areaWidth - areaOffset;
         this.borderCoords[15] = (float)areaHeight - areaOffset;
         this.canvasRenderer.delegate.drawTriangles(this.borderCoords, 0, 16, geometry);
      }

      // The renderer is reset before the axes are drawn, so axes draw on the full canvas rather
      // than inside the series area.
      this.canvasRenderer.reset();
      axes = this.surface.getXAxes();
      drawAxes(canvas, context, axes);
      axes = this.surface.getYAxes();
      drawAxes(canvas, context, axes);
   }

   /**
    * Entry point for each frame. The registry is disposed whether or not performRender throws, and
    * a failure raised while disposing is added as suppressed. An Exception is logged and
    * swallowed, while an Error is rethrown once the registry has been disposed.
    */
   @Override
   public void render(RenderCanvas canvas, RenderCache context) {
      try {
         EventRegistry renderContext = new EventRegistry();

         try {
            this.performRender(canvas, context, renderContext);
         } catch (Throwable t) {
            try {
               renderContext.dispose();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }

            throw t;
         }

         renderContext.dispose();
      } catch (Exception e) {
         Log.e("Exception", null, e);
      }

   }

   /**
    * Performs the surface checks in order and records only the first one that fails, as a single
    * footer line. Drawing and publishing happen only when prepareSurface succeeds.
    */
   public void performRender(RenderCanvas canvas, RenderCache context, EventRegistry coreServices) {
      RenderView renderSurface = this.surface.getRenderSurface();
      AxisCollection xAxes = this.surface.getXAxes();
      AxisCollection yAxes = this.surface.getYAxes();
      SurfaceAttachable viewportManager = this.surface.getViewportManager();
      ChartLayout layoutManager = this.surface.getLayoutManager();
      boolean valid = false;
      if (renderSurface == null) {
         coreServices.footerLines.add("Because the SciChartSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to SciChartSurface.RenderSurface");
      } else if (xAxes != null && yAxes != null) {
         if (xAxes.isEmpty()) {
            coreServices.footerLines.add("Because the SciChartSurface has no XAxes. Please ensure SciChartSurface.XAxis is set, or SciChartSurface.XAxes has at least one axis");
         } else if (yAxes.isEmpty()) {
            coreServices.footerLines.add("Because the SciChartSurface has no YAxes. Please ensure SciChartSurface.YAxis is set, or SciChartSurface.YAxes has at least one axis");
         } else if (viewportManager == null) {
            coreServices.footerLines.add("Because the SciChartSurface.ViewportManager is null. Please ensure either the default ViewportManager is set, or a custom one has been assigned to SciChartSurface.ViewportManager");
         } else if (layoutManager == null) {
            coreServices.footerLines.add("Because the SciChartSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to SciChartSurface.LayoutManager");
         } else {
            valid = true;
         }
      } else {
         coreServices.footerLines.add("Because the SciChartSurface.XAxes or SciChartSurface.YAxes property is null. Please ensure that the SciChartSurface.XAxes and SciChartSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM");
      }

      if (valid) {
         try {
            // The surface's active modifier is held for the whole pass and disposed afterwards,
            // whether the pass succeeds or fails; a null value is allowed.
            Subscription scope = this.surface.getActiveModifier();

            try {
               // The measured viewport comes from the canvas's own width and height.
               if (prepareSurface(this.surface, coreServices, canvas.getWidth(), canvas.getHeight())) {
                  notifyModifiers(this.surface.getXAxes(), context, coreServices);
                  notifyModifiers(this.surface.getYAxes(), context, coreServices);
                  notifyModifiers(this.surface.getRenderableSeries(), context, coreServices);
                  this.drawContent(canvas, context);
                  // The same RenderState object is reused on every frame, with its canvas and
                  // context overwritten before it is handed to the surface.
                  RenderState renderState = this.renderState;
                  renderState.canvas = canvas;
                  renderState.context = context;
                  this.surface.applyRenderState(renderState);
               }
            } catch (Throwable t) {
               if (scope != null) {
                  try {
                     ((AbstractDisposable)scope).dispose();
                  } catch (Throwable suppressed) {
                     t.addSuppressed(suppressed);
                  }
               }

               throw t;
            }

            if (scope != null) {
               ((AbstractDisposable)scope).dispose();
            }
         } catch (Exception e) {
            Log.e("Exception", null, e);
         }
      }

   }
}
