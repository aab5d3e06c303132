/*
 * Drawing surface contract. It covers transform and clip state through save, translate, scale,
 * rotate and clipRect, primitives drawn from float arrays at an offset and count, images with
 * optional alpha, text through a TextStyle consumer, and its own size.
 */
package app.render.api;

import core.functional.Consumer;
import core.observable.Disposable;

public interface RenderCanvas extends Disposable {

    void clipRect(float left, float top, float right, float bottom);
    /**
     * Fan and strip calls take PathGeometry, while lines, quads and triangles take LineGeometry,
     * and the DrawOps classes cast to these types.
     */
    void drawFan(float[] fanData, int offset, int count, PathGeometry shader);
    void drawImage(Dimensioned resource, float left, float top, float right, float bottom);
    void drawImageAlpha(Dimensioned resource, float left, float top, float right, float bottom, float alpha);
    void drawImageAt(Dimensioned resource, float left, float top);
    void drawImageTinted(Dimensioned target, float x, float y, float alpha);
    void drawLines(float[] lineData, int offset, int count, LineGeometry shader);
    void drawQuads(float[] quadData, int offset, int count, LineGeometry shader);
    void drawStrip(float[] data, int offset, int count, PathGeometry shader);
    void drawText(Target label, Consumer<TextStyle> consumer);
    void drawTriangles(float[] triangleData, int offset, int count, LineGeometry shader);
    void fillPathInRect(float left, float top, float right, float bottom, PathGeometry shader);
    void recycle();
    void rotate(float angle);
    void save();
    void scale(float x, float y);
    void strokeRect(float left, float top, float right, float bottom, LineGeometry paint);
    void translate(float x, float y);

    int getWidth();
    int getHeight();

}
