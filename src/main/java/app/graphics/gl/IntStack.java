/*
 * Holds an int array and a separate size count; the constructor rejects negative capacity and
 * starts size at zero.
 */
package app.graphics.gl;

public final class IntStack
{
	public int[] data;
	public int size;

	public IntStack(int capacity)
	{
		if (capacity < 0)
			throw new IllegalArgumentException("capacity < 0"); //$NON-NLS-1$

		data = new int[capacity];
	}
}
