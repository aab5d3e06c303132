/*
 * A growable float array used as a stack of fixed-width records. push appends a whole array, and
 * pop removes result.length floats from the top into result in their original order.
 */
package app.graphics.gl;

import java.util.EmptyStackException;

public final class FloatStack
{
	public float[] data;
	public int size;

	/**
	 * Grows to at least capacity by doubling the current length, or to 4 from empty. For example,
	 * length 4 needing 6 becomes 8, and length 4 needing 20 becomes 20.
	 */
	public final void ensureCapacity(int capacity)
	{
		float[] array = this.data;
		if (array.length < capacity)
		{
			final int len = array.length;
			int minCapacity = len == 0 ? 4 : len * 2;

			if (minCapacity < capacity)
				minCapacity = capacity;

			if (minCapacity < size)
				throw new IllegalArgumentException("capacity");

			if (minCapacity != size)
			{
				if (minCapacity > 0)
				{
					float[] newArray = new float[minCapacity];

					if (size > 0)
						System.arraycopy(array, 0, newArray, 0, size);

					this.data = newArray;
				} else
					this.data = new float[0];
			}
		}
	}

	public FloatStack(int capacity)
	{
		if (capacity < 0)
			throw new IllegalArgumentException("capacity < 0"); //$NON-NLS-1$

		data = new float[capacity];
	}

	public void pop(float[] result)
	{
		// Size is reduced first; when fewer than result.length floats are stored, an
		// EmptyStackException is thrown.
		if ((size -= result.length) < 0)
			throw new EmptyStackException();
		System.arraycopy(data, size, result, 0, result.length);
	}

	public void push(float[] value)
	{
		final int len = value.length;
		// ensureCapacity keeps data[0..size) intact, so the copy can start at the old size.
		ensureCapacity(size + len);
		System.arraycopy(value, 0, data, size, len);
		size += len;
	}

}
