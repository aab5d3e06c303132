/*
 * Wraps an ARGB_8888 Bitmap as both a render target and a texture. Its bounds cover the whole
 * bitmap from 0,0, and CanvasRenderer uses them as the source rectangle when drawing. dispose
 * recycles the bitmap, after which it must not be drawn.
 */
package app.render.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import app.render.api.Target;
import app.render.api.Texture;
import core.observable.AbstractDisposable;

public final class BitmapImage extends AbstractDisposable implements Target, Texture {
    public final Bitmap bitmap;
    public final Rect bounds;

    public BitmapImage(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bounds = new Rect(0, 0, width, height);
    }

    public BitmapImage(Bitmap image, RectF bounds) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();

        // bounds holds fractions of the source size: a 200x100 image with bounds (0.25, 0, 0.75,
        // 1) yields x 50, y 0, width 100, height 100. A fraction that truncates to a width or
        // height of 0 makes createBitmap throw.
        int xPos = (int) (sourceWidth * bounds.left);
        int yPos = (int) (sourceHeight * bounds.top);
        int width = (int) (sourceWidth * bounds.width());
        int height = (int) (sourceHeight * bounds.height());
        bitmap = Bitmap.createBitmap(image, xPos, yPos, width, height);
        this.bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public final int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public final int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void dispose() {
        bitmap.recycle();
    }
}
