/*
 * Compiles a shader that masks a tinted texture with a circle texture, using the same y-flipped
 * vertex stage as the other programs.
 */
package app.graphics.gl;

import android.opengl.GLES20;

public final class CircleProgram extends ShaderProgram
{

	public CircleProgram()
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

		// The red value of u_CircleTexture is copied into all four channels. The result is
		// multiplied by the u_Texture sample and vColor, so a circle texel of 0 makes the fragment
		// fully transparent black.
		String fragmentShader = "precision mediump float;"
				+ "uniform vec4 vColor;"
				+ "uniform vec4 vRadius;"
				+ "uniform sampler2D u_Texture;"
				+ "uniform sampler2D u_CircleTexture;"
				+ "varying vec2 v_TexCoordinate;"
				+ "void main() {"
				+ "gl_FragColor = texture2D(u_CircleTexture, v_TexCoordinate ).rrrr;"
				+ "gl_FragColor *= texture2D(u_Texture, v_TexCoordinate ) * vColor;"
				+ "}";

		compileProgram(vertexShader, fragmentShader);

		GLES20.glGetUniformLocation(program, "u_CircleTexture");
	}

}
