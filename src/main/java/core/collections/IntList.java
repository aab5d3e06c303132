/*
 * Growable int array: add appends one value after ensureCapacity makes room, and get reads one
 * back after an upper-bound check. clear empties the list but keeps its storage, while reset frees
 * the storage too.
 */
package core.collections;

import core.observable.Clearable;

public final class IntList implements Clearable {

    public int[] data;
    public int size;

    public IntList() {
        data = new int[0];
    }

    /**
     * A negative capacity is rejected up front; zero is allowed and then behaves like the empty
     * constructor.
     */
    public IntList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        data = new int[capacity];
    }

    public void reset() {
        size = 0;
        data = new int[0];
    }

    public final void ensureCapacity(int dataSize) {
        if (data.length >= dataSize) return;

        // Example: length 4 and a request of 5 give 8; length 0 and a request of 1 give 4.
        int newCapacity = data.length == 0 ? 4 : 2 * data.length;

        if (newCapacity < dataSize) newCapacity = dataSize;

        if (newCapacity < size)
            throw new IllegalArgumentException("capacity");

        if (newCapacity == size) return;

        if (newCapacity > 0) {
            int[] newData = new int[newCapacity];

            if (size > 0)
                System.arraycopy(data, 0, newData, 0, size);

            data = newData;
        } else {
            this.data = new int[0];
        }
    }

    public void add(int item) {
        ensureCapacity(size + 1);
        data[size++] = item;
    }

    @Override
    public void clear() {
        size = 0;
    }

    public int get(int index) {
        if (index >= size)
            throw new ArrayIndexOutOfBoundsException("index");

        return data[index];
    }
}
