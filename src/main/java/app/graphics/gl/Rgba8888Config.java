/*
 * Requests a pbuffer surface with 8 bits for each color channel and alpha, 16-bit depth and no
 * stencil.
 */
package app.graphics.gl;

import android.opengl.EGL14;

public class Rgba8888Config extends EglConfigAttributes
{

	public Rgba8888Config()
	{
		super(EGL14.EGL_PBUFFER_BIT, 8, 8, 8, 8, 16, 0);
	}
}
