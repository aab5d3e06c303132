/*
 * Base for fill-texture shaders: compiles the given pair, then stores the fill coordinate
 * attribute and the fill sampler locations.
 */
package app.graphics.gl;

import android.opengl.GLES20;

public abstract class TexturedFillProgram extends ShaderProgram
{

	public final int fillTexCoordLocation;
	public final int fillTextureLocation;

	public TexturedFillProgram(String vertexShader, String fragmentShader)
	{
		compileProgram(vertexShader, fragmentShader);

		// Both lookups come after compileProgram because they need the linked program.
		fillTexCoordLocation =GLES20.glGetAttribLocation(program, "vFillTexCoord");
		fillTextureLocation = GLES20.glGetUniformLocation(program, "u_FillTexture");
	}
}
