/*
 * Compiles a shader that samples u_Texture and multiplies it by vColor component by component, so
 * vColor tints the texture and scales its alpha.
 */
package app.graphics.gl;

public final class TextureProgram extends ShaderProgram
{

	public TextureProgram()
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

		// For example, vColor (1, 1, 1, 0.5) leaves the texel's RGB unchanged and halves its
		// alpha.
		String fragmentShader = "precision mediump float;"
				+ "uniform vec4 vColor;"
				+ "varying vec2 v_TexCoordinate;"
				+ "uniform sampler2D u_Texture;"
				+ "void main() {"
				+ "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * vColor;"
				+ "}";

		compileProgram(vertexShader, fragmentShader);
	}
}
