/*
 * Empty class with only a no-argument constructor; used as EglContextHolder's surface spec.
 */
package app.graphics.gl;

public class EglSurfaceSpec
{
	public EglSurfaceSpec()
	{
	}
}
