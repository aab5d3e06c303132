/*
 * Compiles a shader pair that fills with the flat color vColor and uses the red channel of
 * u_Texture only as a coverage mask for alpha.
 */
package app.graphics.gl;

public final class AlphaTextureProgram extends ShaderProgram
{

	public AlphaTextureProgram()
	{
		// The vertex stage negates clip-space y after the MVP transform, which flips the output
		// vertically.
		String vertexShader = "uniform mat4 uMVPMatrix;"
				+ "attribute vec4 vPosition;"
				+ "attribute vec2 vTexCoord;"
				+ "varying vec2 v_TexCoordinate;"
				+ "void main() {"
				+ "gl_Position = uMVPMatrix * vPosition;"
				+ "gl_Position.y = -gl_Position.y;"
				+ "v_TexCoordinate = vTexCoord;"
				+ "}";

		// Alpha is vColor.a times the mask's red value; for example, vColor.a 0.5 and a texel red
		// of 0.5 give alpha 0.25.
		String fragmentShader = "precision mediump float;"
				+ "uniform vec4 vColor;"
				+ "varying vec2 v_TexCoordinate;"
				+ "uniform sampler2D u_Texture;"
				+ "void main() {"
				+ " gl_FragColor = vColor;"
				+ " gl_FragColor.a = vColor.a * texture2D(u_Texture, v_TexCoordinate).r;"
				+ "}";

		compileProgram(vertexShader, fragmentShader);
	}
}
