/*
 * Compiles a dashed-line shader: a flat vColor whose alpha is cut by a repeating dash pattern
 * along the line and by a profile across it. The constructor also stores the location of the dash
 * sampler for callers to bind.
 */
package app.graphics.gl;

import android.opengl.GLES20;

public final class DashProgram extends ShaderProgram
{

	public int dashTextureLocation;

	public DashProgram()
	{
		String vertexShader = "uniform mat4 uMVPMatrix;"
				+ "attribute vec4 vPosition;"
				+ "attribute vec2 vTexCoord;"
				+ "varying vec2 v_TexCoordinate;"
				+ "void main() {"
				+ "gl_Position = uMVPMatrix * vPosition;"
				+ "gl_Position.y = -gl_Position.y;"
				+ "v_TexCoordinate = vTexCoord;"
				+ "}";

		// Alpha = vColor.a × dash red at fract(v.y) × profile red at v.x. For v.y = 2.3, fract
		// gives 0.3, so the dash pattern repeats once per unit of y.
		String fragmentShader = "precision mediump float;"
				+ "uniform vec4 vColor;"
				+ "varying vec2 v_TexCoordinate;"
				+ "uniform sampler2D u_Texture;"
				+ "uniform sampler2D u_DashTexture;"
				+ "void main() {"
				+ " gl_FragColor = vColor;"
				+ " gl_FragColor.a = vColor.a * texture2D( u_DashTexture, vec2(fract( v_TexCoordinate.y ), 0.0)).r *"
				+ " texture2D(u_Texture, vec2(v_TexCoordinate.x, 0.0)).r;"
				+ "}";

		compileProgram(vertexShader, fragmentShader);

		// The location is read after compileProgram because the lookup needs the linked program.
		dashTextureLocation = GLES20.glGetUniformLocation(program, "u_DashTexture");
	}
}
