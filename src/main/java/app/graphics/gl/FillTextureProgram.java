/*
 * Compiles a shader that colors fragments from u_FillTexture, tinted by vColor, and scales alpha
 * by a pattern that repeats along the line. The superclass compiles it and looks up the fill
 * attribute and sampler.
 */
package app.graphics.gl;

public final class FillTextureProgram extends TexturedFillProgram
{

	public FillTextureProgram()
	{
		// Alpha is the fill alpha times the red value of u_Texture at (fract(v.y), 0). For v.y =
		// 1.75 that samples x = 0.75, so the pattern repeats every unit of y.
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
						+ "uniform sampler2D u_FillTexture;"
						+ "void main() {"
						+ "  vec4 vTexColor = texture2D(u_FillTexture, v_FillTexCoordinate) * vColor;"
						+ "  gl_FragColor = vTexColor;"
						+ "  gl_FragColor.a = vTexColor.a * texture2D(u_Texture, vec2(fract( v_TexCoordinate.y ), 0.0)).r;"
						+ "}");
	}

}
