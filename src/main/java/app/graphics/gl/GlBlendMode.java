/*
 * Enumeration of four blend mode constants whose constructor does nothing.
 */
package app.graphics.gl;

public enum GlBlendMode
{
	Disabled,
	Default,
	AdditiveColor,
	AdditiveAlpha;

	GlBlendMode()
	{

	}
}
