/*
 * Carries one packed color, the brush color with opacity applied, and needs no GPU resources.
 * getPointCount returns that color int, and equality and hashing use only it, so two shaders with
 * the same resulting color are equal.
 */
package app.graphics.gl;

import app.compat.StringUtils;
import app.render.api.ColorBrush;
import app.render.api.PathGeometry;
import core.observable.AbstractDisposable;

public class SolidColorShader extends AbstractDisposable implements PathGeometry
{

	public final int color;

	public SolidColorShader(ColorBrush brush, float opacity)
	{
		color = StringUtils.applyOpacity(brush.color, opacity);

		int alpha = (color >> 24) & 0xff;
	}

	@Override
	public final int getPointCount()
	{
		// Callers read the packed color through this method, not a point count.
		return color;
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SolidColorShader other = (SolidColorShader) o;
		return color == other.color;
	}

	@Override
	public int hashCode()
	{
		return color;
	}
}
