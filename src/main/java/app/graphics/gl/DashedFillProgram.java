/*
 * Compiles a dashed-line shader whose color comes from a fill texture rather than a flat color.
 * The superclass compiles the shader pair and looks up the fill coordinate and fill sampler. This
 * constructor then looks up the dash sampler.
 */
package app.graphics.gl;

import android.opengl.GLES20;

public final class DashedFillProgram extends TexturedFillProgram
{

	public final int dashTextureLocation;

	public DashedFillProgram()
	{
		// The vertex stage passes two separate coordinate sets: vTexCoord drives the dash and
		// profile lookups, and vFillTexCoord drives the fill lookup.
		super("uniform mat4 uMVPMatrix;"
				+ "attribute vec4 vPosition;"
				+ "attribute vec2 vTexCoord;"
				+ "attribute vec2 vFillTexCoord;"
				+ "varying vec2 v_TexCoordinate;"
				+ "varying vec2 v_FillTexCoordinate;"
				+ "void main() {"
				+ "gl_Position = uMVPMatrix * vPosition;"
				+ "gl_Position.y = -gl_Position.y;"
				+ "v_TexCoordinate = vTexCoord;"
				+ "v_FillTexCoordinate = vFillTexCoord;"
				+ "}",

				"precision mediump float;"
						+ "uniform vec4 vColor;"
						+ "varying vec2 v_TexCoordinate;"
						+ "varying vec2 v_FillTexCoordinate;"
						+ "uniform sampler2D u_Texture;"
						+ "uniform sampler2D u_DashTexture;"
						+ "uniform sampler2D u_FillTexture;"
						+ "void main() {"
						+ "  vec4 vTexColor = texture2D(u_FillTexture, v_FillTexCoordinate) * vColor;"
						+ "  gl_FragColor = vTexColor;"
						+ "  gl_FragColor.a = vTexColor.a * texture2D( u_DashTexture, vec2(fract( v_TexCoordinate.y ), 0.0)).r * texture2D(u_Texture, vec2(v_TexCoordinate.x, 0.0)).r;"
						+ "}");

		// Alpha is the fill color's alpha times dash red at fract(v.y) times profile red at v.x.
		// For fill alpha 1, dash 0.5 and profile 1, the result is 0.5.
		dashTextureLocation = GLES20.glGetUniformLocation(program, "u_DashTexture");
	}

}
