package app.graphics.gl;

/**
 * The order of the constants defines their ordinals.
 */
public enum BlendMode2
{
	Disabled,
	Default,
	AdditiveColor,
	AdditiveAlpha;

	BlendMode2()
	{

	}
}
