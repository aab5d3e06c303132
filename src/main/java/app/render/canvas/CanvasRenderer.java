/*
 * Implements the render canvas over an Android Canvas that CanvasView installs before each frame
 * and clears afterwards, so every drawing call assumes canvas, width and height are set. Brushes
 * and pens arrive as interface types and are cast back to BaseBrush and PenBase, whose own Paint
 * and LineRenderer do the drawing. One Paint and one RectF are reused for images, and one
 * PathState collects triangle-strip outlines, so calls must not overlap across threads.
 */
package app.render.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.compat.StringUtils;
import app.render.api.BaseCanvas;
import app.render.api.RenderCanvas;
import app.render.api.Dimensioned;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.Tag;
import app.render.api.Target;
import core.functional.Consumer;

public final class CanvasRenderer extends BaseCanvas implements RenderCanvas {

    /**
     * Set by CanvasView.onDraw for each frame and nulled by reset, so it is only valid during a
     * draw.
     */
    public Canvas canvas;
    public final Tag pathState;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public int height, width;

    public CanvasRenderer()
    {
        pathState = new PathState(this);
    }

    @Override
    public void dispose() {
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void clipRect(float x1, float y1, float x2, float y2) {
        canvas.clipRect(x1, y1, x2, y2);
    }

    /**
     * Restores the state from the latest save call; each save needs one matching recycle.
     */
    @Override
    public void recycle() {
        canvas.restore();
    }

    @Override
    public void rotate(float angle) {
        canvas.rotate(angle);
    }

    @Override
    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    @Override
    public void save() {
        canvas.save();
    }

    @Override
    public void drawImageAlpha(Dimensioned image, float x1, float y1, float x2, float y2, float alpha) {
        // Reversed coordinates mean a mirrored image. Each flip scales by -1 around the midpoint
        // and then swaps the pair so the RectF is ordered. For x1 100 and x2 20 the canvas mirrors
        // about x 60 and the pair becomes 20 and 100. The bitmap drawn into 20..100 then appears
        // reversed in that same span.
        boolean flipHorizontally = x1 > x2, flipVertically = y1 > y2;

        final BitmapImage bitmap = (BitmapImage) image;
        // The alpha stays on the shared paint and carries into later image draws until it is set
        // again.
        paint.setAlpha(StringUtils.toAlpha(alpha));

        if (flipHorizontally || flipVertically) {
            // The save and restore keep the mirroring from leaking into later drawing.
            canvas.save();
            if (flipHorizontally) {
                canvas.scale(-1, 1, (x1 + x2) / 2, 0);
                final float temp = x2;
                x2 = x1;
                x1 = temp;
            }

            if (flipVertically) {
                canvas.scale(1, -1, 0, (y1 + y2) / 2);
                final float temp = y2;
                y2 = y1;
                y1 = temp;
            }

            bounds.set(x1, y1, x2, y2);
            canvas.drawBitmap(bitmap.bitmap, bitmap.bounds, bounds, paint);
            canvas.restore();
        } else {
            bounds.set(x1, y1, x2, y2);
            canvas.drawBitmap(bitmap.bitmap, bitmap.bounds, bounds, paint);
        }
    }

    @Override
    public void drawImageTinted(Dimensioned me, float x, float y, float alpha) {
        BitmapImage bitmap = (BitmapImage) me;
        final Bitmap image = bitmap.bitmap;
        final Rect region = bitmap.bounds;
        paint.setAlpha(StringUtils.toAlpha(alpha));
        // The destination keeps the image's own size, with its top-left corner at x, y.
        bounds.set(x, y, x + me.getWidth(), y + me.getHeight());
        canvas.drawBitmap(image, region, bounds, paint);
    }

    @Override
    public void drawText(Target target, Consumer render) {
        BitmapImage backbuffer = (BitmapImage) target;
        // Text is rendered into the target bitmap, not onto the frame canvas. The bitmap is first
        // cleared to transparent so earlier content does not show through, then the callback draws
        // on a fresh Canvas over it.
        Canvas temp = new Canvas(backbuffer.bitmap);
        temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        render.accept(temp);
    }

    @Override
    public void drawFan(float[] baseVertices, int offset, int count, PathGeometry shape) {
        // Every 4 floats form one rectangle and count is in floats, so count 10 fills 2 rectangles
        // and ignores the last 2 values.
        int times = count / 4;
        for (int i = 0; i < times; i++) {
            int k = i * 4;
            float x1 = baseVertices[offset + k];
            float y1 = baseVertices[offset + k + 1];
            float x2 = baseVertices[offset + k + 2];
            float y2 = baseVertices[offset + k + 3];
            fillPathInRect(x1, y1, x2, y2, shape);
        }
    }

    @Override
    public void drawLines(float[] vertices, int offset, int count, LineGeometry shape) {
        PenBase pen = (PenBase) shape;
        // Each 4-float group is drawn as a rectangle outline by the pen's renderer, with
        // applyPaint run before each one.
        int lines = count / 4;
        for (int i = 0; i < lines; i++) {
            int k = i * 4;
            float x1 = vertices[offset + k];
            float y1 = vertices[offset + k + 1];
            float x2 = vertices[offset + k + 2];
            float y2 = vertices[offset + k + 3];

            final Canvas canvas = this.canvas;
            pen.applyPaint(canvas);
            pen.renderer.drawRectangle(canvas, x1, y1, x2, y2);
        }
    }

    @Override
    public void drawTriangles(final float[] vertices, final int offset, final int count, LineGeometry shape) {
        PenBase pen = (PenBase) shape;
        final Canvas canvas = this.canvas;
        pen.applyPaint(canvas);
        // The pen's renderer treats each 4 floats as a separate segment.
        pen.renderer.drawSegments(canvas, vertices, offset, count);
    }

    @Override
    public void drawQuads(final float[] vertices, final int offset, final int count, LineGeometry shape) {
        PenBase pen = (PenBase) shape;
        final Canvas canvas = this.canvas;
        pen.applyPaint(canvas);
        // The floats are read as one connected polyline, two per point.
        pen.renderer.drawPolyline(canvas, vertices, offset, count);
    }

    @Override
    public void strokeRect(float x1, float y1, float x2, float y2, LineGeometry shape) {
        // Culls only when both x values or both y values lie beyond the same canvas edge. With x1
        // -5 and x2 -1 the call is skipped; with x1 -5 and x2 10 it is drawn.
        if (x1 < 0 && x2 < 0) return;
        if (y1 < 0 && y2 < 0) return;
        if (y1 > height && y2 > height) return;
        if (x1 > width && x2 > width) return;

        PenBase pen = (PenBase) shape;
        final Canvas canvas = this.canvas;
        pen.applyPaint(canvas);
        pen.renderer.drawRectangle(canvas, x1, y1, x2, y2);
    }

    @Override
    public void fillPathInRect(float x1, float y1, float x2, float y2, PathGeometry shape) {
        // The shared bounds rect is overwritten on the next call, so fillRect has to use it at
        // once.
        bounds.set(x1, y1, x2, y2);
        BaseBrush brush = (BaseBrush) shape;
        brush.fillRect(canvas, bounds);
    }

    @Override
    public void drawStrip(float[] vertices, int offset, int count, PathGeometry brush) {
        // Builds triangle-strip outlines into the shared path. Each new vertex closes a triangle
        // with the previous two, and the whole path is filled once at the end.
        PathState path = (PathState) pathState;
        float x1 = vertices[offset];
        float y1 = vertices[offset + 1];

        path.brush = (BaseBrush) brush;
        path.currX = x1;
        path.prevX = x1;

        path.currY = y1;
        path.prevY = y1;

        int pairCount = count / 2;
        // Trace with vertices v0, v1, v2. The first pass outlines v0, v0, v1, which has no area,
        // then prev becomes v0 and curr becomes v1. The second pass outlines v0, v1, v2.
        for (int i = 1; i < pairCount; i++) {
            int k = i * 2;
            final float nextX = vertices[offset + k];
            final float nextY = vertices[offset + k + 1];

            path.path.moveTo(path.prevX, path.prevY);
            path.path.lineTo(path.currX, path.currY);
            path.path.lineTo(nextX, nextY);
            path.path.lineTo(path.prevX, path.prevY);

            // Always save the current vertex as previous and load the new vertex as the current
            path.prevX = path.currX;
            path.currX = nextX;

            path.prevY = path.currY;
            path.currY = nextY;
        }

        // Filling once and then resetting leaves the path empty for the next strip.
        path.brush.fillPath(path.owner.canvas, path.path);
        path.path.reset();
    }

    /**
     * Called from CanvasView.onDraw's finally block, so no stale canvas or size outlives the
     * frame.
     */
    public void reset()
    {
        canvas = null;
        height = width = 0;
    }
}
