/*
 * Cache and factory contract for drawing resources: targets and textures, stroke and shader
 * geometry looked up by style, scope and size scale, and disposable resources stored, fetched and
 * removed under a CacheKey.
 */
package app.render.api;

import android.graphics.Bitmap;
import android.graphics.RectF;

import core.observable.Disposable;

public interface RenderCache extends Disposable {
    Target createTarget(int width, int height);
    Disposable getResource(CacheKey key);
    void putResource(CacheKey key, Disposable value);
    void removeResource(CacheKey key);
    Texture createImage(Bitmap bitmap, RectF dst);
    Texture getImage(Bitmap bitmap);
    LineGeometry getStroke(StrokeStyle key, float sizeScale);
    LineGeometry getDefaultStroke(StrokeStyle key);
    PathGeometry getShader(Brush key, Scope scope);
    PathGeometry getScaledShader(Brush key, Scope scopeFlag, float sizeScale);
    PathGeometry getPrimitiveShader(Brush key);
}
