/*
 * Creates a GL texture on the external OES target and wraps it in a SurfaceTexture sized width by
 * height, with a Surface on top as the producer. dispose releases the Surface, then the
 * SurfaceTexture, then the texture name. Construction and dispose both make GL calls, so they need
 * a current GL context.
 */
package app.graphics.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.render.api.Target;
import core.observable.AbstractDisposable;

/**
 * An offscreen target: a Surface whose canvas output lands in an external GL texture. Text and
 * other canvas drawing go to surface; the draw calls latch the newest frame with updateTexImage.
 */
public final class SurfaceTextureHolder extends AbstractDisposable implements Target {
    public final int width;
    public final int height;
    public int textureId;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceTextureHolder(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        // A SurfaceTexture delivers its frames to a GL_TEXTURE_EXTERNAL_OES texture, so the
        // texture is bound there and not to GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        // Buffers handed to the Surface's producer get this size, so canvas drawing covers exactly
        // width by height.
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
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
        // The producer Surface goes first, before the SurfaceTexture that consumes its frames.
        surface.release();
        surfaceTexture.release();
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
