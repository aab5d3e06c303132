package com.scichart.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.graphics.gl.AlphaTextureProgram;
import app.graphics.gl.GlBlendMode;
import app.graphics.gl.BrushFactory;
import app.graphics.gl.DashProgram;
import app.graphics.gl.DashedFillProgram;
import app.graphics.gl.DelegatingShape;
import app.graphics.gl.FillTextureProgram;
import app.graphics.gl.FloatStack;
import app.graphics.gl.GlDrawContext;
import app.graphics.gl.IntStack;
import app.graphics.gl.ScaledColorBrush;
import app.graphics.gl.ShaderProgram;
import app.graphics.gl.SurfaceTextureHolder;
import app.graphics.gl.TextShaderProgram;
import app.graphics.gl.Texture2D;
import app.graphics.gl.TextureBrush;
import app.graphics.gl.TextureProgram;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.RenderTarget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2 renderer behind GlDrawContext. It keeps the drawing state the context works on
 * (MVP matrix, scissor rectangle, translation, rotation, surface size, current colour and their
 * save stacks), the shader programs, and the helpers that turn points into vertices:
 * lines become quads whose texture coordinate runs across the width (for the anti-aliasing
 * texture lineCoverage) and along the length (for dash patterns), and fills sample their brush texture in
 * screen space. Each frame draws the render target through a new GlDrawContext.
 */
public class MyGLRenderer implements GLSurfaceView.Renderer {
    public static final int BUFFER_FLOATS = 1048576;

    /** Vertex data shared by all draw helpers. */
    public static final class VertexBuffer {
        public final FloatBuffer buffer = ByteBuffer.allocateDirect(BUFFER_FLOATS * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public final float[] mvpMatrix = new float[16];
    public final int[] scissor = new int[4];
    public final float[] translation = new float[2];
    public float rotation;
    public float surfaceWidth;
    public float surfaceHeight;
    public final float[] currentColor = new float[]{1f, 1f, 1f, 1f};
    public final FloatStack matrixStack = new FloatStack(64);
    public final IntStack scissorStack = new IntStack(16);
    public final FloatStack translationStack = new FloatStack(8);
    public final FloatStack rotationStack = new FloatStack(4);
    public final VertexBuffer vertexBuffer = new VertexBuffer();
    public GlBlendMode blendMode = GlBlendMode.Disabled;
    public ShaderProgram textureProgram;
    public ShaderProgram alphaTextureProgram;
    public ShaderProgram textShaderProgram;
    public ShaderProgram dashProgram;
    public ShaderProgram imageProgram;
    public ShaderProgram externalProgram;
    public ShaderProgram brushAaProgram;
    public ShaderProgram brushDashProgram;
    public ShaderProgram brushDashAaProgram;
    /** Anti-aliasing texture: coverage across a line's width, clear at both edges. */
    public Texture2D lineCoverage;
    /** 1x1 white texture, for solid colours through the texture program. */
    public Texture2D white;
    public final float[] projection = new float[16];
    public final float[] vertexScratch = new float[36];

    public RenderTarget renderer;
    public BrushFactory factory;

    public MyGLRenderer(RenderTarget renderer) {
        this.renderer = renderer;
    }

    public static void copyFloats(FloatBuffer buffer, float[] source, int offset, int length) {
        buffer.clear();
        buffer.put(source, offset, length);
        buffer.flip();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        textureProgram = new TextureProgram();
        alphaTextureProgram = new AlphaTextureProgram();
        textShaderProgram = new TextShaderProgram();
        dashProgram = new DashProgram();
        imageProgram = new TextureProgram();
        externalProgram = new ExternalTextureProgram();
        brushAaProgram = new FillTextureProgram();
        brushDashProgram = new FillTextureProgram();
        brushDashAaProgram = new DashedFillProgram();
        lineCoverage = new Texture2D(createLineCoverage(32));
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.setPixel(0, 0, Color.WHITE);
        white = new Texture2D(one);
        one.recycle();
        factory = new BrushFactory();
        setBlendMode(GlBlendMode.Default);
    }

    /**
     * Red channel 255 in the middle of the row, falling to 0 over the outer texels.
     */
    public static Bitmap createLineCoverage(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < size; i++) {
            float edge = Math.min(i + 0.5f, size - i - 0.5f) / 2f;
            int value = Math.round(255f * Math.min(1f, edge));
            bitmap.setPixel(i, 0, Color.argb(255, value, value, value));
        }
        return bitmap;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Pixel coordinates with y down; the shaders flip y once more to match.
        Matrix.orthoM(projection, 0, 0, width, 0, height, -1, 1);
        setScissor(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        System.arraycopy(projection, 0, mvpMatrix, 0, 16);
        translation[0] = 0;
        translation[1] = 0;
        rotation = 0;
        setScissor(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlDrawContext context = new GlDrawContext(this);
        try {
            if (renderer != null) renderer.render(context, factory);
        } finally {
            context.dispose();
        }
    }

    // state

    /** Ends a draw: the attribute arrays are switched off again. */
    public void endDraw() {
        int program = currentProgram();
        disable(GLES20.glGetAttribLocation(program, "vPosition"));
        disable(GLES20.glGetAttribLocation(program, "vTexCoord"));
        disable(GLES20.glGetAttribLocation(program, "vFillTexCoord"));
    }

    public void setBlendMode(GlBlendMode mode) {
        blendMode = mode;
        switch (mode) {
            case Disabled:
                GLES20.glDisable(GLES20.GL_BLEND);
                break;
            case AdditiveColor:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            case AdditiveAlpha:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            default:
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
        }
    }

    /** Scissor rectangle in GL window coordinates (origin bottom-left). */
    public void setScissor(int left, int bottom, int width, int height) {
        scissor[0] = left;
        scissor[1] = bottom;
        scissor[2] = width;
        scissor[3] = height;
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(left, bottom, width, height);
    }

    /** Current colour from a packed ARGB value. */
    public void setColor(int color) {
        currentColor[0] = Color.red(color) / 255f;
        currentColor[1] = Color.green(color) / 255f;
        currentColor[2] = Color.blue(color) / 255f;
        currentColor[3] = Color.alpha(color) / 255f;
    }

    /** Current colour white with the given opacity, to draw images unchanged. */
    public void setImageOpacity(float opacity) {
        currentColor[0] = 1f;
        currentColor[1] = 1f;
        currentColor[2] = 1f;
        currentColor[3] = opacity;
    }

    // solid geometry

    /**
     * Draws the first count vertices of the buffer (x, y pairs, already copied in) in the current
     * colour with the given primitive mode; lineWidth applies to line modes.
     */
    public void drawSolid(float lineWidth, int mode, int count) {
        if (count <= 0) return;
        useSolid();
        GLES20.glLineWidth(Math.max(1f, lineWidth));
        int position = GLES20.glGetAttribLocation(textureProgram.program, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(textureProgram.program, "vTexCoord");
        FloatBuffer buffer = vertexBuffer.buffer;
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, buffer);
        // Every vertex samples the white texel.
        disable(texCoord);
        if (texCoord >= 0) GLES20.glVertexAttrib2f(texCoord, 0f, 0f);
        GLES20.glDrawArrays(mode, 0, count);
        disable(position);
    }

    /** Lines (pairs of points) in the stroke's colour and width. */
    public void strokeLines(float[] points, int offset, int length, LineGeometry stroke) {
        float width = stroke.getStrokeWidth();
        if (stroke instanceof ScaledColorBrush) {
            setColor(((ScaledColorBrush) stroke).color);
        } else if (stroke instanceof DelegatingShape) {
            setColor(((DelegatingShape) stroke).delegate.getPointCount());
        } else {
            setColor(stroke.getPointCount());
        }
        int done = 0;
        while (done < length) {
            int chunk = Math.min(length - done, BUFFER_FLOATS);
            chunk -= chunk % 4;
            if (chunk == 0) break;
            copyFloats(vertexBuffer.buffer, points, offset + done, chunk);
            drawSolid(width, GLES20.GL_LINES, chunk / 2);
            done += chunk;
        }
    }

    /**
     * Fills with a plain geometry: four floats are a rectangle (two corners), more are a fan.
     */
    public void fillGeometry(float[] points, int offset, int length, PathGeometry geometry) {
        setColor(geometry.getPointCount());
        useSolid();
        fill(points, offset, length, textureProgram.program, false);
        endDraw();
    }

    /** Fills with a texture brush, the brush texture placed in screen space. */
    public void fillTextureBrush(float[] points, int offset, int length, TextureBrush brush) {
        GLES20.glUseProgram(textureProgram.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, brush.texture.textureId);
        GLES20.glUniform1i(textureProgram.textureHandle, 0);
        GLES20.glUniform4fv(textureProgram.colorHandle, 1, brush.color, 0);
        GLES20.glUniformMatrix4fv(textureProgram.mvpMatrixHandle, 1, false, mvpMatrix, 0);
        fill(points, offset, length, textureProgram.program, true);
        endDraw();
    }

    /** Triangle strip with screen-space texture coordinates, for the bound texture program. */
    public void fillScreenStrip(float[] points, int offset, int length) {
        int count = length / 2;
        FloatBuffer buffer = vertexBuffer.buffer;
        buffer.clear();
        for (int i = 0; i < count; i++) {
            float px = points[offset + i * 2];
            float py = points[offset + i * 2 + 1];
            buffer.put(px).put(py).put(px / Math.max(surfaceWidth, 1f)).put(py / Math.max(surfaceHeight, 1f));
        }
        buffer.flip();
        drawBuffer(currentProgram(), 4, false, GLES20.GL_TRIANGLE_STRIP, count);
    }

    // images: rect is left, top, right, bottom; origin is left, top

    /** External (SurfaceTexture) image over the rectangle, with externalProgram bound. */
    public void drawExternalImage(float[] rect, int offset, int length) {
        quad(rect[offset], rect[offset + 1], rect[offset + 2], rect[offset + 3], currentProgram());
    }

    /** Texture2D image over the rectangle, with imageProgram bound. */
    public void drawTextureImage(float[] rect, int offset, int length) {
        quad(rect[offset], rect[offset + 1], rect[offset + 2], rect[offset + 3], currentProgram());
    }

    /** Texture2D at its own size from the origin, with textureProgram bound. */
    public void drawTexture(Texture2D texture, float[] origin, int offset, int length) {
        float left = origin[offset];
        float top = origin[offset + 1];
        quad(left, top, left + texture.getWidth(), top + texture.getHeight(), currentProgram());
    }

    /** Offscreen target at its own size from the origin, with externalProgram bound. */
    public void drawSurfaceTexture(SurfaceTextureHolder holder, float[] origin, int offset, int length) {
        float left = origin[offset];
        float top = origin[offset + 1];
        quad(left, top, left + holder.getWidth(), top + holder.getHeight(), currentProgram());
    }

    // thick lines; segments take pairs of points, strips a polyline

    public static final int TEX_FILL = 0;       // texture coordinate = screen position
    public static final int TEX_ACROSS_X = 1;   // x across the width, y along the dash pattern
    public static final int TEX_ALONG_Y = 2;    // y along the dash pattern
    public static final int TEX_ACROSS_Y = 3;   // y across the width (1D lookups on fract(y))
    public static final int TEX_ACROSS_ROW = 4; // x across the width, y in the middle of the row

    /** Brush texture, dash pattern and anti-aliasing (brushDashAaProgram). */
    public void drawBrushDashAaLines(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, false, TEX_ACROSS_X, true);
    }

    public void drawBrushDashAaStrip(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, true, TEX_ACROSS_X, true);
    }

    /** Brush texture with a dash pattern (brushDashProgram). */
    public void drawBrushDashLines(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, false, TEX_ALONG_Y, true);
    }

    /** Brush texture with anti-aliasing (brushAaProgram). */
    public void drawBrushAaLines(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, false, TEX_ACROSS_Y, true);
    }

    public void drawBrushAaStrip(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, true, TEX_ACROSS_Y, true);
    }

    /** Brush texture only (textureProgram). */
    public void drawBrushLines(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, false, TEX_FILL, false);
    }

    public void drawBrushStrip(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, true, TEX_FILL, false);
    }

    /** Colour with a dash pattern, anti-aliased (dashProgram) or not (textShaderProgram). */
    public void drawDashLines(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, false, TEX_ACROSS_X, false);
    }

    public void drawDashAaStrip(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, true, TEX_ACROSS_X, false);
    }

    public void drawDashStrip(float[] points, int offset, int length, float width, float patternLength) {
        lines(points, offset, length, width, patternLength, true, TEX_ACROSS_X, false);
    }

    /** Colour, anti-aliased (alphaTextureProgram). */
    public void drawAaLines(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, false, TEX_ACROSS_ROW, false);
    }

    public void drawAaStrip(float[] points, int offset, int length, float width) {
        lines(points, offset, length, width, 1f, true, TEX_ACROSS_ROW, false);
    }

    /**
     * Expands segments (or a polyline) into two triangles each, offset half the width to either
     * side, and draws them with the bound program. The along-length coordinate is the distance
     * divided by patternLength, continued over a polyline.
     */
    public void lines(float[] points, int offset, int length, float width, float patternLength, boolean strip, int texMode, boolean fillCoords) {
        int pointCount = length / 2;
        int step = strip ? 1 : 2;
        int stride = fillCoords ? 6 : 4;
        float half = Math.max(width, 1f) / 2f;
        float along = 0f;
        FloatBuffer buffer = vertexBuffer.buffer;
        buffer.clear();
        int vertices = 0;
        for (int i = 0; i + 1 < pointCount && buffer.remaining() >= 6 * stride; i += step) {
            float x1 = points[offset + i * 2];
            float y1 = points[offset + i * 2 + 1];
            float x2 = points[offset + i * 2 + 2];
            float y2 = points[offset + i * 2 + 3];
            float dx = x2 - x1;
            float dy = y2 - y1;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            if (len == 0f) continue;
            float nx = -dy / len * half;
            float ny = dx / len * half;
            float start = strip ? along : 0f;
            float end = start + len / patternLength;
            along = end;
            putVertex(buffer, x1 + nx, y1 + ny, 0f, start, texMode, fillCoords);
            putVertex(buffer, x1 - nx, y1 - ny, 1f, start, texMode, fillCoords);
            putVertex(buffer, x2 + nx, y2 + ny, 0f, end, texMode, fillCoords);
            putVertex(buffer, x1 - nx, y1 - ny, 1f, start, texMode, fillCoords);
            putVertex(buffer, x2 - nx, y2 - ny, 1f, end, texMode, fillCoords);
            putVertex(buffer, x2 + nx, y2 + ny, 0f, end, texMode, fillCoords);
            vertices += 6;
        }
        buffer.flip();
        drawBuffer(currentProgram(), stride, fillCoords, GLES20.GL_TRIANGLES, vertices);
    }

    public final void putVertex(FloatBuffer buffer, float px, float py, float across, float along, int texMode, boolean fillCoords) {
        buffer.put(px).put(py);
        switch (texMode) {
            case TEX_ACROSS_X:
                buffer.put(across).put(along);
                break;
            case TEX_ALONG_Y:
                buffer.put(0f).put(along);
                break;
            case TEX_ACROSS_Y:
                buffer.put(0f).put(across);
                break;
            case TEX_ACROSS_ROW:
                buffer.put(across).put(0.5f);
                break;
            default:
                buffer.put(px / Math.max(surfaceWidth, 1f)).put(py / Math.max(surfaceHeight, 1f));
                break;
        }
        if (fillCoords) {
            buffer.put(px / Math.max(surfaceWidth, 1f)).put(py / Math.max(surfaceHeight, 1f));
        }
    }

    // plumbing

    public static int currentProgram() {
        int[] program = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, program, 0);
        return program[0];
    }

    public static void disable(int location) {
        if (location >= 0) GLES20.glDisableVertexAttribArray(location);
    }

    /** Binds the texture program to the white texture, so vColor alone colours the output. */
    public void useSolid() {
        GLES20.glUseProgram(textureProgram.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, white.textureId);
        GLES20.glUniform1i(textureProgram.textureHandle, 0);
        GLES20.glUniform4fv(textureProgram.colorHandle, 1, currentColor, 0);
        GLES20.glUniformMatrix4fv(textureProgram.mvpMatrixHandle, 1, false, mvpMatrix, 0);
    }

    /**
     * Points the program's attributes at the buffer (x, y, u, v[, fu, fv] per vertex) and draws.
     */
    public void drawBuffer(int program, int stride, boolean fillCoords, int mode, int count) {
        if (count <= 0) return;
        FloatBuffer buffer = vertexBuffer.buffer;
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "vTexCoord");
        int fillCoord = GLES20.glGetAttribLocation(program, "vFillTexCoord");
        if (position >= 0) {
            buffer.position(0);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, stride * 4, buffer);
        }
        if (texCoord >= 0) {
            buffer.position(2);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, stride * 4, buffer);
        }
        if (fillCoords && fillCoord >= 0) {
            buffer.position(4);
            GLES20.glEnableVertexAttribArray(fillCoord);
            GLES20.glVertexAttribPointer(fillCoord, 2, GLES20.GL_FLOAT, false, stride * 4, buffer);
        }
        buffer.position(0);
        GLES20.glDrawArrays(mode, 0, count);
    }

    /** Rectangle as a triangle strip with texture coordinates 0..1. */
    public void quad(float left, float top, float right, float bottom, int program) {
        FloatBuffer buffer = vertexBuffer.buffer;
        buffer.clear();
        buffer.put(left).put(top).put(0f).put(0f);
        buffer.put(left).put(bottom).put(0f).put(1f);
        buffer.put(right).put(top).put(1f).put(0f);
        buffer.put(right).put(bottom).put(1f).put(1f);
        buffer.flip();
        drawBuffer(program, 4, false, GLES20.GL_TRIANGLE_STRIP, 4);
    }

    /** A rectangle (four floats: two corners) or a triangle fan (more floats). */
    public void fill(float[] points, int offset, int length, int program, boolean screenCoords) {
        if (length == 4) {
            float left = points[offset];
            float top = points[offset + 1];
            float right = points[offset + 2];
            float bottom = points[offset + 3];
            if (screenCoords) {
                float[] corners = {left, top, left, bottom, right, top, right, bottom};
                fillScreenStrip(corners, 0, 8);
            } else {
                quad(left, top, right, bottom, program);
            }
            return;
        }
        int count = length / 2;
        FloatBuffer buffer = vertexBuffer.buffer;
        buffer.clear();
        for (int i = 0; i < count; i++) {
            float px = points[offset + i * 2];
            float py = points[offset + i * 2 + 1];
            buffer.put(px).put(py).put(px / Math.max(surfaceWidth, 1f)).put(py / Math.max(surfaceHeight, 1f));
        }
        buffer.flip();
        drawBuffer(program, 4, false, GLES20.GL_TRIANGLE_FAN, count);
    }

    /**
     * Texture program for SurfaceTexture images, which GL exposes as external textures.
     */
    public static final class ExternalTextureProgram extends ShaderProgram {
        public ExternalTextureProgram() {
            compileProgram("uniform mat4 uMVPMatrix;"
                            + "attribute vec4 vPosition;"
                            + "attribute vec2 vTexCoord;"
                            + "varying vec2 v_TexCoordinate;"
                            + "void main() {"
                            + "gl_Position = uMVPMatrix * vPosition;"
                            + "gl_Position.y = -gl_Position.y;"
                            + "v_TexCoordinate = vTexCoord;"
                            + "}",
                    "#extension GL_OES_EGL_image_external : require\n"
                            + "precision mediump float;"
                            + "uniform vec4 vColor;"
                            + "varying vec2 v_TexCoordinate;"
                            + "uniform samplerExternalOES u_Texture;"
                            + "void main() {"
                            + "gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * vColor;"
                            + "}");
        }
    }

    /** The external texture target, for binding SurfaceTextureHolder images. */
    public static final int EXTERNAL_TEXTURE = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
}
