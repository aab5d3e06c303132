/*
 * Wraps one TextureBrush and forwards point count, equality, hashing and disposal to it; every
 * forwarding call needs delegate to be set.
 */
package app.graphics.gl;

public final class DelegatingShape extends BrushBase
{

	public TextureBrush delegate;

	@Override
	public int getPointCount()
	{
		// Returns the delegate's point count. This method throws NullPointerException if delegate is null.
		return delegate.getPointCount();
	}

	protected DelegatingShape()
	{
		// The base is built with null, so all state comes from delegate.
		super(null);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		DelegatingShape other = (DelegatingShape) o;
		return delegate.equals(other.delegate);
	}

	@Override
	public int hashCode()
	{
		// Combines the base hash and the delegate hash with multiplier 31, matching equals, which
		// also compares both.
		return 31 * super.hashCode() + delegate.hashCode();
	}

	@Override
	public void dispose()
	{
		delegate.dispose();
	}
}
