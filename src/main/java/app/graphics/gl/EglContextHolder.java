/*
 * Keeps the settings used to set up EGL, the renderer to notify, and the display, config and
 * context handles that are filled in elsewhere. release destroys the context before terminating
 * the display, then clears all three handles, so a second call does nothing.
 */
package app.graphics.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.GLSurfaceView;

import java.util.Objects;

public class EglContextHolder
{

	public final EglConfigAttributes attributes;
	public final EglSurfaceSpec surfaceSpec;
	public final EglContextSpec contextSpec;
	public final GLSurfaceView.Renderer listener;

	public EGLDisplay display = null;
	public EGLConfig config = null;
	public EGLContext context = null;

	public EglContextHolder(EglConfigAttributes attributes, EglSurfaceSpec surfaceSpec, EglContextSpec contextSpec, GLSurfaceView.Renderer listener)
	{
		this.attributes = attributes;
		this.surfaceSpec = surfaceSpec;
		this.contextSpec = contextSpec;
		this.listener = listener;
	}

	@Override
	public void finalize() throws Throwable
	{
		try
		{
			// After release, display is null, which differs from EGL_NO_DISPLAY, so release runs
			// again here; its null checks make that run do nothing.
			if (display != EGL14.EGL_NO_DISPLAY)
				release();
		} finally
		{
			super.finalize();
		}
	}

	public void release()
	{
		if (context != null)
		{
			// requireNonNull throws if surfaceSpec is null, before the context is destroyed.
			Objects.requireNonNull(surfaceSpec);
			EGL14.eglDestroyContext(display, context);
			context = null;
		}

		if (display != null)
		{
			// The display is terminated only after its context is destroyed, since
			// eglDestroyContext takes that display.
			EGL14.eglTerminate(display);
			display = null;
		}

		config = null;
	}
}
