/*
 * Base RenderCache that memoizes stroke and shader geometry in sparse arrays keyed by a combined
 * int hash, creating each entry lazily through the abstract createStroke and createShader. It also
 * keeps disposable resources in a map under CacheKey. The convenience getters funnel into
 * getStroke and getScaledShader at scale 1, so they share entries with explicit calls at that
 * scale. dispose releases the caches and the resources.
 */
package app.render.api;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.Collection;
import java.util.HashMap;

import core.observable.AbstractDisposable;
import core.observable.Disposable;

public abstract class PaintCache extends AbstractDisposable implements RenderCache {

    public static RectF unitRect = new RectF(0, 0, 1, 1);

    public final SparseArray pathCache = new SparseArray();
    public final SparseArray brushCache = new SparseArray();
    public final SparseArray strokeCache = new SparseArray();
    public final HashMap resourceMap = new HashMap();

    @Override
    public final PathGeometry getScaledShader(Brush brush, Scope scope, float scale) {
        // For scale 1f the last term is Float.floatToIntBits(1f), 0x3F800000, while scale 0 adds
        // nothing, and overflow wraps. The brush itself is never stored, so only this int
        // identifies the entry.
        int hash = (31 * (31 * brush.hashCode() + scope.hashCode())) + (scale != 0.0f ? Float.floatToIntBits(scale) : 0);
        SparseArray sparseArray = this.brushCache;
        PathGeometry shaderDrawPaint = (PathGeometry) sparseArray.get(hash);
        if (shaderDrawPaint == null) {
            // A null from createShader is stored, but SparseArray.get still returns null on the
            // next call, so creation is tried again.
            shaderDrawPaint = createShader(brush, scope, scale);
            sparseArray.append(hash, shaderDrawPaint);
        }
        return shaderDrawPaint;
    }

    @Override
    public final void removeResource(CacheKey key) {
        // Removing an absent key returns null, and then nothing is disposed.
        Disposable disposable = (Disposable) this.resourceMap.remove(key);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void dispose() {
        disposeAll(pathCache);
        disposeAll(strokeCache);
        disposeAll(brushCache);
        // Resources are disposed after the three sparse caches. The map is then emptied so that a
        // later removeResource finds nothing to dispose a second time.
        for (Disposable d : (Collection<Disposable>) resourceMap.values()) {
            disposeQuietly(d);
        }
        resourceMap.clear();
    }

    @Override
    public final LineGeometry getStroke(StrokeStyle strokeStyle, float scale) {
        // Uses the same scheme as getScaledShader without a scope term, so getDefaultStroke and
        // getStroke at 1f hit one entry.
        int hash = (31 * strokeStyle.hashCode()) + (scale != 0.0f ? Float.floatToIntBits(scale) : 0);
        SparseArray sparseArray = this.strokeCache;
        LineGeometry linePaint = (LineGeometry) sparseArray.get(hash);
        if (linePaint == null) {
            linePaint = createStroke(strokeStyle, scale);
            sparseArray.append(hash, linePaint);
        }
        return linePaint;
    }

    @Override
    public final void putResource(CacheKey key, Disposable value) {
        // Putting a new value under a key disposes the old one. If the same object is put twice
        // under one key, it is kept.
        Disposable disposable = (Disposable) resourceMap.put(key, value);
        if (disposable != null && disposable != value) {
            disposable.dispose();
        }
    }

    @Override
    public final LineGeometry getDefaultStroke(StrokeStyle strokeStyle) {
        return getStroke(strokeStyle, 1.0f);
    }

    @Override
    public final Texture getImage(Bitmap bitmap) {
        return createImage(bitmap, unitRect);
    }

    @Override
    public final PathGeometry getPrimitiveShader(Brush brush) {
        return getScaledShader(brush, Scope.PerPrimitive, 1f);
    }

    @Override
    public final Disposable getResource(CacheKey key) {
        return (Disposable) resourceMap.get(key);
    }

    @Override
    public final PathGeometry getShader(Brush brush, Scope scope) {
        return getScaledShader(brush, scope, 1f);
    }

    public abstract LineGeometry createStroke(StrokeStyle style, float scale);
    public abstract PathGeometry createShader(Brush brush, Scope scope, float scale);

}
