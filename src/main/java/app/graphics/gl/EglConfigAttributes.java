/*
 * Builds the attribute list that an EGL config is chosen with.
 */
package app.graphics.gl;

import android.opengl.EGL14;

public class EglConfigAttributes
{
	public final int[] attributes;

	public EglConfigAttributes(int surfaceType, int red, int green, int blue, int alpha, int depth, int stencil)
	{
		// Names and requested values alternate in pairs, and EGL_NONE ends the list as EGL
		// requires.
		attributes = new int[]{EGL14.EGL_SURFACE_TYPE, surfaceType, EGL14.EGL_RED_SIZE, red,
				EGL14.EGL_GREEN_SIZE, green, EGL14.EGL_BLUE_SIZE, blue, EGL14.EGL_ALPHA_SIZE, alpha,
				EGL14.EGL_DEPTH_SIZE, depth, EGL14.EGL_STENCIL_SIZE, stencil, EGL14.EGL_RENDERABLE_TYPE, 4,
				EGL14.EGL_NONE};
	}

}
