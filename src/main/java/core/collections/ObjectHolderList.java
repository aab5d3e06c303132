/*
 * Holds ObjectHolder slots whose count is set directly. setSize grows the backing array with the
 * same doubling rule as the primitive lists, copying existing holders, and then sets size.
 */
package core.collections;

import core.observable.Clearable;

public final class ObjectHolderList implements Clearable {

    public ObjectHolder[] data;
    public int size;

    public ObjectHolderList() {
        data = new ObjectHolder[0];
    }

    public void setSize(int dataSize) {
        if (data.length < dataSize) {
            int newCapacity = data.length == 0 ? 4 : 2 * data.length;

            if (newCapacity < dataSize) newCapacity = dataSize;

            if (newCapacity < size)
                throw new IllegalArgumentException("capacity");

            if (newCapacity != size) {
                if (newCapacity > 0) {
                    ObjectHolder[] newData = new ObjectHolder[newCapacity];

                    if (size > 0)
                        System.arraycopy(data, 0, newData, 0, size);

                    data = newData;
                } else {
                    data = new ObjectHolder[0];
                }
            }
        }

        // Size is assigned even when shrinking, and slots that growth adds hold null until the
        // caller fills them.
        size = dataSize;
    }

    @Override
    public void clear() {
        size = 0;
    }
}
