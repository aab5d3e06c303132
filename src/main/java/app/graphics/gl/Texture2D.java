/*
 * Makes a texture name, binds it to GL_TEXTURE_2D, sets linear filtering and repeat wrapping on
 * both axes, then uploads the bitmap and records its size. Every call is a GLES20 call on the
 * current context.
 */
package app.graphics.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.render.api.Texture;
import core.observable.AbstractDisposable;

/**
 * A GL texture uploaded from a bitmap. The pixels are copied at construction, so the bitmap may be
 * recycled afterwards. A null bitmap gives an empty 1x1 texture.
 */
public final class Texture2D extends AbstractDisposable implements Texture {
    public int textureId;
    public final int width;
    public final int height;

    public Texture2D(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // With repeat wrapping, coordinates past 1 tile the image; for example, u=2.5 samples the
        // same texel as u=0.5.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        if (bitmap != null) {
            // GLUtils.texImage2D takes the format and type from the bitmap itself.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            // A new ARGB_8888 bitmap starts fully transparent, so the fallback texture is one
            // clear texel.
            Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, empty, 0);
            empty.recycle();
            width = 1;
            height = 1;
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void dispose() {
        // Zero is never a generated texture name, so it marks the texture as freed and makes
        // dispose repeatable.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
