/*
 * Implements the canvas drawing calls on top of a GLES 2.0 renderer. Each draw call picks a shader
 * program from the brush type and its pattern and anti-aliasing flags. It then uploads the
 * renderer's MVP matrix, color and texture units, streams the vertex floats through renderer draw
 * helpers in bounded chunks, and calls endDraw. Transform calls change the renderer's mvpMatrix,
 * translation and rotation directly, and clipRect builds the renderer's scissor from them. save
 * and recycle must be paired: save pushes matrix, scissor, translation and rotation onto the
 * renderer's stacks, and recycle pops the same set and re-applies the scissor.
 */
package app.graphics.gl;

import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.render.api.BaseCanvas;
import app.render.api.RenderCanvas;
import app.render.api.Dimensioned;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.Target;
import com.scichart.drawing.opengl.MyGLRenderer;
import core.collections.FloatList;
import core.functional.Consumer;

import java.util.EmptyStackException;

/**
 * Draws onto the GL renderer through the RenderCanvas interface. Every draw call first sets
 * program, uniforms and textures on that renderer, then hands the vertex data over in chunks small
 * enough for each draw helper.
 */
public final class GlDrawContext extends BaseCanvas implements RenderCanvas {
    /**
     * Renderer that owns the GL programs, matrices, stacks and vertex buffer. Every method here
     * reads or changes its state and issues GLES20 calls, so calls must run on the thread where
     * its GL context is current.
     */
    public final MyGLRenderer rend;
    /**
     * Constructed with this context as its argument, and disposed together with buffer in dispose.
     */
    public final CanvasState canvasState = new CanvasState(this);
    /**
     * Shared four-float scratch that carries rectangle corners or an image position to the
     * renderer. Each rect or image call overwrites it, so its contents only hold for the duration
     * of one call.
     */
    public final float[] scratch = new float[4];
    /**
     * Float list that dispose resets; none of the draw methods in this class writes to it.
     */
    public final FloatList buffer = new FloatList();

    public GlDrawContext(MyGLRenderer rend) { this.rend = rend; }

    /**
     * The renderer's surface size is truncated toward zero by the cast, so a width of 1079.9
     * reports as 1079.
     */
    @Override public int getWidth() { return (int) rend.surfaceWidth; }

    @Override public int getHeight() { return (int) rend.surfaceHeight; }

    /**
     * Packs the rectangle as x1, y1, x2, y2 into scratch and passes those four floats to the
     * renderer's fill. TextureBrush paths go to fillTextureBrush and every other PathGeometry goes
     * to fillGeometry, the same split that drawFan makes.
     */
    @Override public void fillPathInRect(float x1, float y1, float x2, float y2, PathGeometry path) {
        float[] s = scratch;
        s[0] = x1;
        s[1] = y1;
        s[2] = x2;
        s[3] = y2;

        if (path instanceof TextureBrush) {
            TextureBrush tb = (TextureBrush) path;
            rend.fillTextureBrush(s, 0, 4, tb);
        } else {
            rend.fillGeometry(s, 0, 4, path);
        }

    }

    /**
     * Packs the two corners into scratch and strokes them through strokeLines with the given
     * LineGeometry. drawLines uses the same helper for arbitrary vertex runs.
     */
    @Override public void strokeRect(float x1, float y1, float x2, float y2, LineGeometry stroke) {
        float[] s = scratch;
        s[0] = x1;
        s[1] = y1;
        s[2] = x2;
        s[3] = y2;
        rend.strokeLines(s, 0, 4, stroke);
    }

    /**
     * Draws an image into the rectangle x1,y1 to x2,y2 at the given opacity. A
     * SurfaceTextureHolder is drawn with the external program after its newest frame is latched.
     * Any other Dimensioned is cast to Texture2D and drawn with the image program, so a different
     * type throws ClassCastException before anything is drawn.
     */
    @Override public void drawImageAlpha(Dimensioned img, float x1, float y1, float x2, float y2, float opacityL) {
        float[] s = scratch;
        s[0] = x1;
        s[1] = y1;
        s[2] = x2;
        s[3] = y2;
        if (img instanceof SurfaceTextureHolder) {
            MyGLRenderer r = rend;
            SurfaceTextureHolder holder = (SurfaceTextureHolder) img;
            // Opacity is applied before the program and uniforms are set, and the color uniform is
            // then taken from the renderer's currentColor.
            r.setImageOpacity(opacityL);
            GLES20.glUseProgram(r.externalProgram.programHandle);
            // updateTexImage latches the newest frame from the SurfaceTexture into its external
            // texture. It must run on the GL thread before the draw, otherwise the previously
            // latched frame is sampled.
            holder.surfaceTexture.updateTexImage();
            GLES20.glUniform1i(r.externalProgram.textureHandle, 0);
            GLES20.glUniform4fv(r.externalProgram.colorHandle, 1, r.currentColor, 0);
            GLES20.glUniformMatrix4fv(r.externalProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
            r.drawExternalImage(s, 0, 4);
            // Closes the draw issued just above; the drawSolid paths in this class do not make
            // this call.
            r.endDraw();
        } else {
            MyGLRenderer r = rend;
            // Non-external images must be Texture2D, and the cast throws for any other
            // Dimensioned.
            Texture2D texture = (Texture2D) img;
            r.setImageOpacity(opacityL);
            GLES20.glUseProgram(r.imageProgram.programHandle);
            // glBindTexture targets whichever texture unit is active. Every multi-texture path in
            // this class finishes by selecting unit 0, which matches the sampler value of 0 set
            // next.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
            GLES20.glUniform1i(r.imageProgram.textureHandle, 0);
            GLES20.glUniform4fv(r.imageProgram.colorHandle, 1, r.currentColor, 0);
            GLES20.glUniformMatrix4fv(r.imageProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
            r.drawTextureImage(s, 0, 4);
            r.endDraw();
        }

    }

    /**
     * Rotates the MVP matrix about the z axis by angle degrees and adds the same turn to rotation
     * after conversion. For example, 90 degrees adds 90 * 3.1415927 / 180, about 1.5708. save and
     * recycle push and pop this value.
     */
    @Override public void rotate(float angle) {
        MyGLRenderer r = rend;
        Matrix.rotateM(r.mvpMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
        // the renderer keeps the accumulated rotation in radians
        r.rotation = angle * 3.1415927F / 180.0F + r.rotation;
    }

    /**
     * The offset is also added to translation, because clipRect reads it there to move scissor rectangles
     * with the drawing.
     */
    @Override public void translate(float x, float y) {
        MyGLRenderer r = rend;
        // translateM post-multiplies, so the matrix moves in the current rotated and scaled frame,
        // while translation[] only sums the raw x and y values.
        Matrix.translateM(r.mvpMatrix, 0, x, y, 0.0F);
        float[] translation = r.translation;
        translation[0] += x;
        translation[1] += y;
    }

    /**
     * Scales the MVP matrix in place on x and y. translation and rotation are left untouched, so
     * the offsets clipRect applies do not follow a scale.
     */
    @Override public void scale(float x, float y) { Matrix.scaleM(rend.mvpMatrix, 0, x, y, 0.0F); }

    /**
     * Strokes len floats of x, y data starting at offset. The stroke is either a DelegatingShape,
     * whose color and texture come from its delegate, or it is cast to ScaledColorBrush. Within
     * each type, hasPattern and antiAliased choose one of four program setups. strokeWidth feeds
     * the alpha parameter of every draw helper, and patternScale is passed as well on the pattern
     * paths.
     */
    @Override public void drawQuads(float[] points, int offset, int len, LineGeometry stroke) {
        // Blend mode used by every anti-aliased or patterned path. Each such path saves the
        // renderer's mode first and, after endDraw, restores it only if it had to change it.
        GlBlendMode defaultBlend2 = GlBlendMode.AdditiveAlpha;
        MyGLRenderer r = rend;
        if (stroke instanceof DelegatingShape) {
            DelegatingShape delegate = (DelegatingShape) stroke;

            float alpha = delegate.strokeWidth;

            if (delegate.hasPattern) {

                if (delegate.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushDashAaProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    float outlineWidth = delegate.patternScale;
                    GLES20.glUniformMatrix4fv(r.brushDashAaProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    GLES20.glUniform4fv(r.brushDashAaProgram.colorHandle, 1, delegate.delegate.color, 0);

                    // The pattern goes to unit 2, line coverage to unit 1 and the brush texture to
                    // unit 0. Unit 0 is selected last, so later glBindTexture calls made without
                    // glActiveTexture still reach unit 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.pattern.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.delegate.texture.textureId);

                    // The sampler values must match the units bound above: brush 0, coverage 1,
                    // pattern 2.
                    GLES20.glUniform1i(r.brushDashAaProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushDashAaProgram.textureHandle, 1);
                    GLES20.glUniform1i(r.brushDashAaProgram.patternTextureHandle, 2);

                    // write buffer content and draw
                    while (len > 38834) {
                        // Chunks overlap by two floats: each call draws 38834 floats, but the
                        // cursor advances only 38832. For len 80000 the calls cover 38834 floats,
                        // then 38834 from offset 38832, then the last 2336 from offset 77664.
                        r.drawBrushDashAaLines(points, offset, 38834, alpha, outlineWidth);
                        len -= 38832;
                        offset += 38832;
                    }
                    r.drawBrushDashAaLines(points, offset, len, alpha, outlineWidth);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushDashProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    float outlineWidth = delegate.patternScale;
                    GLES20.glUniformMatrix4fv(r.brushDashProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    GLES20.glUniform4fv(r.brushDashProgram.colorHandle, 1, delegate.delegate.color, 0);

                    // This bind happens before any glActiveTexture call here, so it lands on the
                    // active unit, which is unit 0 after any earlier call in this class. That puts
                    // the brush texture on unit 0 and the pattern on unit 1.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.delegate.texture.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.pattern.textureId);

                    // Unit 0 is selected again so that later single-texture binds target it.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                    GLES20.glUniform1i(r.brushDashProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushDashProgram.textureHandle, 1);

                    // write buffer content and draw
                    while (len > 38834) {
                        // Uses the same 38834-float chunks with a two-float overlap as the
                        // anti-aliased branch.
                        r.drawBrushDashLines(points, offset, 38834, alpha, outlineWidth);
                        len -= 38832;
                        offset += 38832;
                    }
                    r.drawBrushDashLines(points, offset, len, alpha, outlineWidth);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                }

            } else {

                if (delegate.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushAaProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }
                    GLES20.glUniformMatrix4fv(r.brushAaProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    GLES20.glUniform4fv(r.brushAaProgram.colorHandle, 1, delegate.delegate.color, 0);

                    // Coverage texture on unit 1 and brush texture on unit 0, matching the sampler
                    // values 1 and 0 set below.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.delegate.texture.textureId);

                    GLES20.glUniform1i(r.brushAaProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushAaProgram.textureHandle, 1);

                    // write buffer content and draw
                    while (len > 38834) {
                        // Same chunking as the dash paths: 38834 floats per call, advancing 38832.
                        r.drawBrushAaLines(points, offset, 38834, alpha);
                        len -= 38832;
                        offset += 38832;
                    }
                    r.drawBrushAaLines(points, offset, len, alpha);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    // Unpatterned, non-anti-aliased brush lines use the plain texture program
                    // tinted with the delegate's color, and they leave the blend mode as it is.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, delegate.delegate.texture.textureId);

                    GLES20.glUseProgram(r.textureProgram.programHandle);

                    GLES20.glUniform1i(r.textureProgram.textureHandle, 0);
                    GLES20.glUniform4fv(r.textureProgram.colorHandle, 1, delegate.delegate.color, 0);
                    GLES20.glUniformMatrix4fv(r.textureProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    // write buffer content and draw
                    while (len > 174760) {
                        // Chunks of 174760 floats with no overlap: for len 400000 the calls draw
                        // 174760, 174760 and 50480 floats.
                        r.drawBrushLines(points, offset, 174760, alpha);
                        len -= 174760;
                        offset += 174760;
                    }
                    r.drawBrushLines(points, offset, len, alpha);

                    r.endDraw();
                }
            }
        } else {
            // Any stroke that is not a DelegatingShape must be a ScaledColorBrush, and the cast
            // throws otherwise. setColor runs first, and the uniform uploads below take their
            // color from r.currentColor.
            ScaledColorBrush scb = (ScaledColorBrush) stroke;
            r.setColor(scb.color);

            float alpha = scb.strokeWidth;

            if (scb.hasPattern) {
                // The pattern texture and its scale are shared by both pattern sub-branches.
                Texture2D pathTex = scb.pattern;
                float thick = scb.patternScale;
                if (scb.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.dashProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.dashProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.dashProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    // Pattern on unit 1 and line coverage on unit 0, the reverse of the brush
                    // paths, matching textureHandle 0 and auxTextureHandle 1.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pathTex.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);

                    GLES20.glUniform1i(r.dashProgram.textureHandle, 0);
                    GLES20.glUniform1i(r.dashProgram.auxTextureHandle, 1);

                    // write buffer content and draw
                    while (len > 174760) {
                        // Chunks of 174760 floats with no overlap, unlike the two-float overlap of
                        // the brush paths.
                        r.drawDashLines(points, offset, 174760, alpha, thick);
                        len -= 174760;
                        offset += 174760;
                    }
                    r.drawDashLines(points, offset, len, alpha, thick);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.textShaderProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.textShaderProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.textShaderProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    // Only the pattern is bound here, on the active unit, which is unit 0 after
                    // any earlier call in this class. drawDashLines still receives thick.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pathTex.textureId);

                    GLES20.glUniform1i(r.textShaderProgram.textureHandle, 0);

                    // write buffer content and draw
                    while (len > 174760) {
                        r.drawDashLines(points, offset, 174760, alpha, thick);
                        len -= 174760;
                        offset += 174760;
                    }
                    r.drawDashLines(points, offset, len, alpha, thick);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                }
            } else {
                if (scb.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.alphaTextureProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.alphaTextureProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.alphaTextureProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    // The anti-aliased solid stroke samples only the line coverage texture,
                    // through unit 0, and colors it with currentColor.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);

                    GLES20.glUniform1i(r.alphaTextureProgram.textureHandle, 0);

                    // write buffer content and draw
                    while (len > 174760) {
                        r.drawAaLines(points, offset, 174760, alpha);
                        len -= 174760;
                        offset += 174760;
                    }
                    r.drawAaLines(points, offset, len, alpha);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // write buffer content and draw
                    while (len > 1048576) {
                        // Non-anti-aliased solid lines skip program setup. Floats are copied
                        // straight into the renderer's vertex buffer, and drawSolid receives half
                        // the float count, one per x, y pair. Chunks are 1048576 floats (524288
                        // pairs) with no overlap, and no endDraw follows.
                        MyGLRenderer.copyFloats(r.vertexBuffer.buffer, points, offset, 1048576);
                        r.drawSolid(alpha, 1, 524288);
                        len -= 1048576;
                        offset += 1048576;
                    }

                    MyGLRenderer.copyFloats(r.vertexBuffer.buffer, points, offset, len);
                    // Integer division drops an odd trailing float, so len 7 passes 3.
                    r.drawSolid(alpha, 1, len / 2);
                }
            }
        }
    }

    /**
     * Draws an image at offsetX, offsetY, using intensity as the opacity. Only the position goes
     * into scratch, so drawSurfaceTexture and drawTexture also receive the holder or texture
     * itself. Unlike drawImageAlpha, the Texture2D branch uses the texture program rather than the
     * image program.
     */
    @Override public void drawImageTinted(Dimensioned img, float offsetX, float offsetY, float intensity) {
        float[] s = scratch;
        s[0] = offsetX;
        s[1] = offsetY;
        if (img instanceof SurfaceTextureHolder) {
            MyGLRenderer r = rend;
            SurfaceTextureHolder holder = (SurfaceTextureHolder) img;
            r.setImageOpacity(intensity);
            GLES20.glUseProgram(r.externalProgram.programHandle);
            // Latches the newest camera or video frame before sampling, as in drawImageAlpha.
            holder.surfaceTexture.updateTexImage();
            GLES20.glUniform1i(r.externalProgram.textureHandle, 0);
            GLES20.glUniform4fv(r.externalProgram.colorHandle, 1, r.currentColor, 0);
            GLES20.glUniformMatrix4fv(r.externalProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
            r.drawSurfaceTexture(holder, s, 0, 2);
            r.endDraw();
        } else {
            MyGLRenderer r = rend;
            Texture2D texture = (Texture2D) img;
            r.setImageOpacity(intensity);
            GLES20.glUseProgram(r.textureProgram.programHandle);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
            GLES20.glUniform1i(r.textureProgram.textureHandle, 0);
            GLES20.glUniform4fv(r.textureProgram.colorHandle, 1, r.currentColor, 0);
            GLES20.glUniformMatrix4fv(r.textureProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
            r.drawTexture(texture, s, 0, 2);
            r.endDraw();
        }
    }

    /**
     * Fills a strip from len floats starting at offset. A TextureBrush is drawn through the
     * texture program, tinted with the brush's own color. Any other geometry goes through
     * drawSolid straight from the vertex buffer, without program setup or endDraw.
     */
    @Override
    public void drawStrip(float[] points, int offset, int len, PathGeometry geometry) {
        MyGLRenderer rend = this.rend;

        if (geometry instanceof TextureBrush) {
            TextureBrush tb = (TextureBrush) geometry;

            // setColor(-1) is called before the color uniform is set from the brush itself.
            rend.setColor(-1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tb.texture.textureId);
            GLES20.glUseProgram(rend.textureProgram.programHandle);
            GLES20.glUniform1i(rend.textureProgram.textureHandle, 0);
            GLES20.glUniform4fv(rend.textureProgram.colorHandle, 1, tb.color, 0);
            GLES20.glUniformMatrix4fv(rend.textureProgram.mvpMatrixHandle, 1, false, rend.mvpMatrix, 0);

            // Chunks of 524288 floats advance by 524284, so neighbouring chunks share four floats,
            // two x, y points. For len 1000000 the calls cover 524288 floats, then 475716 from
            // offset 524284.
            while (len > 524288) {
                rend.fillScreenStrip(points, offset, 524288);
                len -= 524284;
                offset += 524284;
            }
            rend.fillScreenStrip(points, offset, len);
            rend.endDraw();
        } else {
            MyGLRenderer r = rend;
            r.setColor(geometry.getPointCount());
            // The solid path uses the same four-float overlap on 1048576-float chunks. drawSolid
            // receives 524288 for a full chunk and len / 2 for the rest.
            while (len > 1048576) {
                MyGLRenderer.copyFloats(r.vertexBuffer.buffer, points, offset, 1048576);
                r.drawSolid(1.0F, 5, 524288);
                len -= 1048572;
                offset += 1048572;
            }
            MyGLRenderer.copyFloats(r.vertexBuffer.buffer, points, offset, len);
            r.drawSolid(1.0F, 5, len / 2);
        }
    }

    /**
     * Makes the same TextureBrush-or-other split as fillPathInRect, but with caller-supplied
     * vertices. vertexCount is passed through unchanged.
     */
    @Override
    public void drawFan(float[] vertices, int offset, int vertexCount, PathGeometry strategy) {
        MyGLRenderer r = rend;
        if (strategy instanceof TextureBrush) {
            TextureBrush fillPath = (TextureBrush) strategy;
            r.fillTextureBrush(vertices, offset, vertexCount, fillPath);
        } else {
            r.fillGeometry(vertices, offset, vertexCount, strategy);
        }
    }

    /**
     * Mirrors the eight-way brush dispatch of drawQuads but calls the renderer's strip helpers on
     * most paths, with different chunk limits. Brush paths use 38834 floats advancing 38832.
     * ScaledColorBrush anti-aliased and pattern paths use 58252 advancing 58250. The plain brush
     * path uses 174760 with no overlap, and solid color uses 1048576 advancing 1048574.
     */
    @Override
    public void drawTriangles(float[] vertices, int offs, int elemCount, LineGeometry brush) {
        GlBlendMode defaultBlend2 = GlBlendMode.AdditiveAlpha;
        MyGLRenderer r = rend;
        if (brush instanceof DelegatingShape) {
            DelegatingShape shape = (DelegatingShape) brush;

            // strokeWidth goes in as the alpha argument of each helper, as in drawQuads.
            float alpha = shape.strokeWidth;

            if (shape.hasPattern) {

                if (shape.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushDashAaProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    float outlineWidth = shape.patternScale;
                    GLES20.glUniformMatrix4fv(r.brushDashAaProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    GLES20.glUniform4fv(r.brushDashAaProgram.colorHandle, 1, shape.delegate.color, 0);

                    // Same unit layout as the anti-aliased dash brush in drawQuads: pattern on 2,
                    // coverage on 1, brush on 0, ending on unit 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.pattern.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.delegate.texture.textureId);

                    GLES20.glUniform1i(r.brushDashAaProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushDashAaProgram.textureHandle, 1);
                    GLES20.glUniform1i(r.brushDashAaProgram.patternTextureHandle, 2);

                    // write buffer content and draw
                    while (elemCount > 38834) {
                        // Example: elemCount 50000 draws 38834 floats, then 11168 from offset
                        // 38832, with two floats shared between the calls.
                        r.drawBrushDashAaStrip(vertices, offs, 38834, alpha, outlineWidth);

                        elemCount -= 38832;
                        offs += 38832;
                    }
                    r.drawBrushDashAaStrip(vertices, offs, elemCount, alpha, outlineWidth);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushDashProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    float outlineWidth = shape.patternScale;
                    GLES20.glUniformMatrix4fv(r.brushDashProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    GLES20.glUniform4fv(r.brushDashProgram.colorHandle, 1, shape.delegate.color, 0);

                    // Pattern on unit 1 and brush texture on unit 0, matching the sampler values 1
                    // and 0 below.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.pattern.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.delegate.texture.textureId);

                    GLES20.glUniform1i(r.brushDashProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushDashProgram.textureHandle, 1);

                    // write buffer content and draw
                    while (elemCount > 38834) {
                        // This path calls drawBrushDashLines rather than a strip helper, with the
                        // same 38834/38832 chunking.
                        r.drawBrushDashLines(vertices, offs, 38834, alpha, outlineWidth);

                        elemCount -= 38832;
                        offs += 38832;
                    }
                    r.drawBrushDashLines(vertices, offs, elemCount, alpha, outlineWidth);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                }

            } else {

                if (shape.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.brushAaProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }
                    GLES20.glUniformMatrix4fv(r.brushAaProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    GLES20.glUniform4fv(r.brushAaProgram.colorHandle, 1, shape.delegate.color, 0);


                    // Coverage on unit 1 and brush texture on unit 0, with unit 0 left active.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.delegate.texture.textureId);

                    GLES20.glUniform1i(r.brushAaProgram.brushTextureHandle, 0);
                    GLES20.glUniform1i(r.brushAaProgram.textureHandle, 1);

                    // write buffer content and draw
                    while (elemCount > 38834) {
                        r.drawBrushAaStrip(vertices, offs, 38834, alpha);
                        elemCount -= 38832;
                        offs += 38832;
                    }
                    r.drawBrushAaStrip(vertices, offs, elemCount, alpha);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms

                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    // Unpatterned, non-anti-aliased brush triangles use the plain texture program
                    // and leave the blend mode as it is.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shape.delegate.texture.textureId);

                    GLES20.glUseProgram(r.textureProgram.programHandle);

                    GLES20.glUniform1i(r.textureProgram.textureHandle, 0);
                    GLES20.glUniform4fv(r.textureProgram.colorHandle, 1, shape.delegate.color, 0);
                    GLES20.glUniformMatrix4fv(r.textureProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    // write buffer content and draw
                    while (elemCount > 174760) {
                        // Chunks of 174760 floats with no overlap.
                        r.drawBrushStrip(vertices, offs, 174760, alpha);
                        elemCount -= 174760;
                        offs += 174760;
                    }
                    r.drawBrushStrip(vertices, offs, elemCount, alpha);

                    r.endDraw();
                }
            }
        } else {
            // Brushes that are not a DelegatingShape must be ScaledColorBrush; the cast throws for
            // any other LineGeometry.
            ScaledColorBrush sb = (ScaledColorBrush) brush;
            r.setColor(sb.color);

            float alpha = sb.strokeWidth;

            if (sb.hasPattern) {
                Texture2D pathTex = sb.pattern;
                float thick = sb.patternScale;
                if (sb.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.dashProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.dashProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.dashProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    // Pattern on unit 1 and line coverage on unit 0, as in drawQuads.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pathTex.textureId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);

                    GLES20.glUniform1i(r.dashProgram.textureHandle, 0);
                    GLES20.glUniform1i(r.dashProgram.auxTextureHandle, 1);

                    // write buffer content and draw
                    while (elemCount > 58252) {
                        // Chunks of 58252 floats advancing 58250, a two-float overlap. For
                        // elemCount 120000 the calls cover 58252, then 58252 from offset 58250,
                        // then 3500 from offset 116500.
                        r.drawDashAaStrip(vertices, offs, 58252, alpha, thick);
                        elemCount -= 58250;
                        offs += 58250;
                    }
                    r.drawDashAaStrip(vertices, offs, elemCount, alpha, thick);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.textShaderProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.textShaderProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.textShaderProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);

                    // Bound on the active unit, which is unit 0 after any earlier call in this
                    // class.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pathTex.textureId);

                    GLES20.glUniform1i(r.textShaderProgram.textureHandle, 0);

                    // write buffer content and draw
                    while (elemCount > 58252) {
                        r.drawDashStrip(vertices, offs, 58252, alpha, thick);
                        elemCount -= 58250;
                        offs += 58250;
                    }
                    r.drawDashStrip(vertices, offs, elemCount, alpha, thick);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                }
            } else {
                if (sb.antiAliased) {
                    // activate the shader program and bind attributes and uniforms
                    GLES20.glUseProgram(r.alphaTextureProgram.programHandle);
                    GlBlendMode oldBlend2 = r.blendMode;
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(defaultBlend2);
                    }

                    GLES20.glUniform4fv(r.alphaTextureProgram.colorHandle, 1, r.currentColor, 0);

                    GLES20.glUniformMatrix4fv(r.alphaTextureProgram.mvpMatrixHandle, 1, false, r.mvpMatrix, 0);
                    // The coverage texture is bound on the active unit and sampled through unit 0.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, r.lineCoverage.textureId);

                    GLES20.glUniform1i(r.alphaTextureProgram.textureHandle, 0);

                    // write buffer content and draw
                    while (elemCount > 58252) {
                        r.drawAaStrip(vertices, offs, 58252, alpha);
                        elemCount -= 58250;
                        offs += 58250;
                    }
                    r.drawAaStrip(vertices, offs, elemCount, alpha);

                    r.endDraw();
                    if (oldBlend2 != defaultBlend2) {
                        r.setBlendMode(oldBlend2);
                    }
                } else {
                    // write buffer content and draw
                    while (elemCount > 1048576) {
                        // Solid triangles are copied straight into the vertex buffer. Chunks of
                        // 1048576 floats advance 1048574, and drawSolid gets half the floats:
                        // 524288 per full chunk and elemCount / 2 for the rest. No endDraw
                        // follows.
                        MyGLRenderer.copyFloats(r.vertexBuffer.buffer, vertices, offs, 1048576);
                        r.drawSolid(alpha, 3, 524288);
                        elemCount -= 1048574;
                        offs += 1048574;
                    }

                    MyGLRenderer.copyFloats(r.vertexBuffer.buffer, vertices, offs, elemCount);
                    r.drawSolid(alpha, 3, elemCount / 2);
                }
            }
        }

    }

    @Override
    public void drawLines(float[] vertices, int offs, int elemCount, LineGeometry brush) {
        // Delegates to strokeLines with the caller's range, like strokeRect but without scratch.
        rend.strokeLines(vertices,offs,elemCount,brush);
    }

    /**
     * Converts a top-left-origin rectangle to the bottom-left origin of the GL scissor and offsets
     * it by the accumulated translation. Example: surfaceHeight 1000, top 100, bottom 300, left
     * 50, right 250 and translation (10, 20) give height 200 and y = 1000 - 200 - 100 = 700, hence
     * setScissor(60, 680, 200, 200). y subtracts the translation because the axis is flipped.
     * Rotation and scale are not applied.
     */
    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        float bh = bottom - top;
        // The height and each coordinate are truncated to int separately, so fractional edges can
        // move the box by a pixel.
        int viewporth = (int) bh;
        MyGLRenderer r = rend;
        int viewportY = (int) (r.surfaceHeight - viewporth - (int) top);
        float[] translation = r.translation;

        r.setScissor((int) left + (int) translation[0], viewportY - (int) translation[1],(int) (right - left), viewporth);
    }

    /**
     * Pushes the MVP matrix, the scissor ints, the translation and the rotation, in that order,
     * and recycle pops the same four. Each save must be matched by one recycle, or the stacks keep
     * growing.
     */
    @Override
    public void save() {
        MyGLRenderer rend = this.rend;
        rend.matrixStack.push(rend.mvpMatrix);

        // push the scissor rectangle, growing the int stack when needed
        IntStack rectStack = rend.scissorStack;
        int[] rect = rend.scissor;
        int length = rect.length;
        int size = rectStack.size;
        int required = size + length;
        int[] items = rectStack.data;
        // Growth rule: empty storage starts at 4 ints, otherwise it doubles, and if doubling still
        // falls short the exact required size is used. Example: with capacity 4 already holding
        // one 4-int rectangle, the next push needs 8, and doubling gives 8.
        if (items.length < required) {
            int grown;
            if (items.length == 0) {
                grown = 4;
            } else {
                grown = items.length * 2;
            }
            if (grown >= required) {
                required = grown;
            }
            if (required < size) {
                throw new IllegalArgumentException("capacity");
            }
            if (required != size) {
                if (required > 0) {
                    int[] copy = new int[required];
                    if (size > 0) {
                        System.arraycopy(items, 0, copy, 0, size);
                    }
                    rectStack.data = copy;
                } else {
                    rectStack.data = new int[0];
                }
            }
        }
        // Copies the scissor ints onto the top of the stack, and size grows by the scissor array's
        // length.
        System.arraycopy(rect, 0, rectStack.data, rectStack.size, length);
        rectStack.size += length;

        rend.translationStack.push(rend.translation);

        FloatStack rotationStack = rend.rotationStack;
        float rotation = rend.rotation;
        // The rotation stack grows through FloatStack's own ensureCapacity rather than the inline
        // growth used for the scissor.
        rotationStack.ensureCapacity(rotationStack.size + 1);
        rotationStack.data[rotationStack.size++] = rotation;
    }

    /**
     * Undoes the last save by restoring mvpMatrix, scissor, translation and rotation from their
     * stacks. It then re-applies the restored scissor with glScissor, because writing the array
     * alone does not change GL state.
     */
    @Override
    public void recycle() {
        MyGLRenderer rend = this.rend;
        rend.matrixStack.pop(rend.mvpMatrix);

        IntStack rectStack = rend.scissorStack;
        int[] rect = rend.scissor;
        int size = rectStack.size - rect.length;
        rectStack.size = size;
        if (size < 0) {
            throw new EmptyStackException();
        }
        // The top rect.length ints are copied back into the renderer's existing scissor array in
        // place.
        System.arraycopy(rectStack.data, size, rect, 0, rect.length);

        rend.translationStack.pop(rend.translation);

        FloatStack rotationStack = rend.rotationStack;
        int rotationCount = rotationStack.size;
        // An empty rotation stack means recycle was called more often than save.
        if (rotationCount == 0) {
            throw new EmptyStackException();
        }
        float[] rotations = rotationStack.data;
        rotationCount--;
        rotationStack.size = rotationCount;
        rend.rotation = rotations[rotationCount];

        int[] arr = rend.scissor;
        GLES20.glScissor(arr[0], arr[1], arr[2], arr[3]);
    }

    /**
     * Resets buffer and disposes canvasState; the renderer itself is not released here.
     */
    @Override
    public void dispose() {
        buffer.reset();
        canvasState.dispose();
    }

    /**
     * Draws text with Android's software Canvas onto the target's Surface, so the target must be a
     * SurfaceTextureHolder. lockCanvas(null) locks the whole surface, and the finally block posts
     * the canvas even when the callback throws, so the surface is unlocked on both paths.
     */
    @Override public void drawText(Target target, Consumer renderTextFn) {
        SurfaceTextureHolder holder = (SurfaceTextureHolder) target;
        Canvas canvas = holder.surface.lockCanvas(null);
        try {
            renderTextFn.accept(canvas);
        } finally {
            holder.surface.unlockCanvasAndPost(canvas);
        }
    }
}
