/*
 * Growable float array with the same growth rule as the double and int lists, plus bulk appends:
 * addAll copies a whole source array through addRange. addRange reserves size plus length slots,
 * then copies with System.arraycopy. Public data and size fields let callers read or fill the
 * array in place.
 */
package core.collections;

import core.observable.Clearable;

public final class FloatList implements Clearable {

    public float[] data;
    public int size;

    public FloatList() {
        data = new float[0];
    }

    /**
     * Pre-sizes the backing array while size stays 0, so the first capacity appends need no
     * reallocation.
     */
    public FloatList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        data = new float[capacity];
    }

    public void reset() {
        size = 0;
        data = new float[0];
    }

    public final void ensureCapacity(int dataSize) {
        if (data.length >= dataSize) return;

        int newCapacity = data.length == 0 ? 4 : 2 * data.length;

        if (newCapacity < dataSize) newCapacity = dataSize;

        if (newCapacity < size)
            throw new IllegalArgumentException("capacity");

        if (newCapacity == size) return;

        if (newCapacity > 0) {
            float[] newData = new float[newCapacity];

            if (size > 0)
                System.arraycopy(data, 0, newData, 0, size);

            data = newData;
        } else {
            data = new float[0];
        }
    }

    public void addAll(float[] source) {
        addRange(source, 0, source.length);
    }

    public void addRange(float[] source, int start, int length) {
        ensureCapacity(size + length);
        // If start or length falls outside source, arraycopy throws after capacity may already
        // have grown, and size stays unchanged; a length of zero changes nothing.
        System.arraycopy(source, start, data, size, length);
        size += length;
    }

    @Override
    public void clear() {
        size = 0;
    }

    public void set(int index, float value) {
        // Writes only within the current size; appending needs addAll or addRange.
        if (index >= size) throw new ArrayIndexOutOfBoundsException("location");

        data[index] = value;
    }

    public float get(int index) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException("index");

        return data[index];
    }
}
