/*
 * Canvas adapter that forwards every drawing, transform and clip call to a delegate canvas while
 * reporting its own width and height. attachTo binds the delegate, saves its state, moves its
 * origin to the corner of the bounds and can clip to them. Drawing must happen between attachTo
 * and reset, because before attachTo and after reset the delegate is null and any forwarded call
 * throws NullPointerException.
 */
package app.render.api;

import android.graphics.Rect;

import core.functional.Consumer;
import core.observable.AbstractDisposable;

public final class SizedCanvas extends AbstractDisposable implements RenderCanvas {

    public RenderCanvas delegate;
    public int width;
    public int height;

    @Override
    public void rotate(float angle) {
        delegate.rotate(angle);
    }

    @Override
    public void drawFan(float[] array, int sourceOffset, int vertCount, PathGeometry shader) {
        delegate.drawFan(array, sourceOffset, vertCount, shader);
    }

    @Override
    public void drawQuads(float[] vertices, int offset, int count, LineGeometry paint) {
        delegate.drawQuads(vertices, offset, count, paint);
    }

    @Override
    public void translate(float dx, float dy) {
        delegate.translate(dx, dy);
    }

    @Override
    public void drawText(Target label, Consumer<TextStyle> canvas) {
        delegate.drawText(label, canvas);
    }

    @Override
    public void drawImage(Dimensioned image, float left, float top, float right, float bottom) {
        delegate.drawImage(image, left, top, right, bottom);
    }

    @Override
    public void drawImageAlpha(Dimensioned image, float left, float top, float right, float bottom, float alpha) {
        delegate.drawImageAlpha(image, left, top, right, bottom, alpha);
    }

    @Override
    public void drawImageTinted(Dimensioned image, float x, float y, float alpha) {
        delegate.drawImageTinted(image, x, y, alpha);
    }

    @Override
    public void drawTriangles(float[] vertices, int sourceOffset, int vertCount, LineGeometry shader) {
        delegate.drawTriangles(vertices, sourceOffset, vertCount, shader);
    }

    @Override
    public void drawImageAt(Dimensioned image, float x, float y) {
        delegate.drawImageAt(image, x, y);
    }

    @Override
    public void dispose() {}


    public void attachTo(RenderCanvas target, Rect bounds, boolean clipToBounds) {
        // The delegate must be assigned first, because the save and translate calls below go
        // through it.
        this.delegate = target;
        width = bounds.width();
        height = bounds.height();
        delegate.save();
        // Bounds (10, 20, 110, 70) give width 100 and height 50 and move the origin to (10, 20),
        // so the clip below covers exactly the bounds in the new coordinates.
        delegate.translate(bounds.left, bounds.top);
        if (clipToBounds) {
            delegate.clipRect(0, 0, width, height);
        }
    }

    public void reset() {
        // Recycles the delegate before dropping it, and a second reset in a row throws because the
        // field is already null.
        delegate.recycle();
        delegate = null;
        width = height = 0;
    }

    @Override
    public void scale(float scaleX, float scaleY) {
        delegate.scale(scaleX, scaleY);
    }

    @Override
    public void drawLines(float[] lines, int offset, int count, LineGeometry shader) {
        delegate.drawLines(lines, offset, count, shader);
    }

    @Override
    public void save() {
        delegate.save();
    }

    @Override
    public int getWidth() {
        // Returns the size taken from the bounds, not the delegate's own size, and 0 after reset.
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void strokeRect(float left, float top, float width, float height, LineGeometry paint) {
        delegate.strokeRect(left, top, width, height, paint);
    }

    @Override
    public void drawStrip(float[] array, int offset, int count, PathGeometry shader) {
        delegate.drawStrip(array, offset, count, shader);
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        delegate.clipRect(left, top, right, bottom);
    }

    @Override
    public void recycle() {
        delegate.recycle();
    }

    @Override
    public void fillPathInRect(float left, float top, float right, float bottom, PathGeometry shader) {
        delegate.fillPathInRect(left, top, right, bottom, shader);
    }

}
