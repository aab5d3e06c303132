/*
 * Growable array of double values: add appends after ensureCapacity makes room, and get reads by
 * index. clear keeps the array and only sets size to zero, while reset also drops the array. The
 * data and size fields are public; slots from size upward are spare capacity.
 */
package core.collections;

import core.observable.Clearable;

public final class DoubleList implements Clearable {

    public double[] data;
    public int size;

    public DoubleList() {
        data = new double[0];
    }

    public void reset() {
        size = 0;
        data = new double[0];
    }

    public final void ensureCapacity(int dataSize) {
        if (data.length >= dataSize) return;

        // Capacity doubles, or starts at 4 from empty, and a larger request wins: asking for 10
        // from length 4 gives 10, not 8.
        int newCapacity = data.length == 0 ? 4 : 2 * data.length;

        if (newCapacity < dataSize) newCapacity = dataSize;

        if (newCapacity < size)
            throw new IllegalArgumentException("capacity");

        if (newCapacity == size) return;

        if (newCapacity > 0) {
            double[] newData = new double[newCapacity];

            if (size > 0)
                System.arraycopy(data, 0, newData, 0, size);

            data = newData;
        } else {
            data = new double[0];
        }
    }

    public void add(double item) {
        ensureCapacity(size + 1);
        data[size++] = item;
    }

    @Override
    public void clear() {
        size = 0;
    }

    public double get(int index) {
        // Only the upper bound is checked here; a negative index fails in the array access itself.
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("index");

        return data[index];
    }
}
