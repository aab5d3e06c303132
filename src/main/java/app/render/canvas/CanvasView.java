/*
 * Android View that renders its RenderTarget in software. Each onDraw hands the frame's Canvas to
 * the shared CanvasRenderer, runs the drawer, then clears the renderer again. The drawer is a
 * ViewDrawer at run time and an EditModeDrawer inside a layout editor; both render through the
 * current RenderTarget cast to RenderSurface. Changing the renderer drops the render cache of the
 * old and the new surface.
 */
package app.render.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import app.compat.StringUtils;
import app.render.api.RenderTarget;
import app.render.api.RenderView;
import app.render.api.Renderable;
import app.view.events.RenderSurface;

public class CanvasView extends View implements RenderView {
    public final Renderable drawer;

    public RenderTarget renderer;
    public final ObjectFactory factory = new ObjectFactory();
    public final CanvasRenderer canvasRenderer = new CanvasRenderer();

    @Override
    public void refresh() {
        postInvalidate();
    }

    /**
     * Disposes the renderer and the factory when the view leaves its window.
     */
    @Override
    public void onDetachedFromWindow() {
        canvasRenderer.dispose();
        factory.dispose();
        super.onDetachedFromWindow();
    }

    public CanvasView(Context context) {
        super(context);

        // A software layer type means onDraw receives a software Canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawer = (!isInEditMode() ? new ViewDrawer(this) : new EditModeDrawer(this));
    }

    @Override
    public final boolean hitTest(final float x, final float y) {
        return StringUtils.pointInView(this, x, y);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RenderTarget renderTarget = this.renderer;
        // Without a renderer nothing is drawn. Exceptions from rendering are logged rather than
        // thrown, and the finally block always resets the renderer so it does not keep the canvas
        // past this call.
        if (renderTarget != null) {
            try {
                canvasRenderer.canvas = canvas;
                canvasRenderer.width = canvas.getWidth();
                canvasRenderer.height = canvas.getHeight();
                drawer.render(canvasRenderer, factory);
            } catch (Exception e) {
                Log.e("Exception", null, e);
            } finally {
                canvasRenderer.reset();
            }
        }
    }

    @Override
    public void setRenderer(RenderTarget renderer) {
        // Setting the same renderer again keeps its cache. A switch nulls the render cache of both
        // the old and the new surface.
        if (this.renderer == renderer) return;
        if (this.renderer != null) {
            RenderSurface previous = (RenderSurface) this.renderer;
            if (previous.renderCache != null) previous.renderCache = null;
        }
        this.renderer = renderer;
        if (renderer != null) ((RenderSurface) renderer).renderCache = null;
    }

    @Override public void setBitmap(Bitmap bitmap) {
       // draw runs this view's onDraw on a Canvas over the bitmap, so the bitmap receives the same
       // frame.
       draw(new Canvas(bitmap));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A new size asks the surface's view to refresh, so the next frame uses the new
        // dimensions.
        if (renderer != null) {
            ((RenderSurface) renderer).view.refresh();
        }
    }

    @Override
    public final View getView() {
        return this;
    }
}
