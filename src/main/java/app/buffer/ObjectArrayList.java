/*
 * SciList subclass that stores ObjectHolder references in `items`, with `count` slots in use.
 * ensureCapacity uses the same growth as LongArrayList: double the capacity (4 when empty), or the
 * requested length if that is larger. deleteRange and clear set vacated slots to null so the
 * references they held can be garbage-collected. subList copies a slice, and copyInto only resizes
 * the target to the number of indices.
 */
package app.buffer;

import android.os.Parcelable;

import core.collections.DoubleList;
import core.collections.IntList;
import core.collections.ObjectHolder;

import java.util.Arrays;
import java.util.List;

public class ObjectArrayList extends SciList
{
    public static final Parcelable.Creator CREATOR;

    public ObjectArrayList(final int n) {
        super(n);
    }

    public ObjectArrayList(final ObjectArrayList list, final int n, final int n2) {
        super(n2 - n);
        // The slice is copied into capacity and size is set to the slice length.
        System.arraycopy(list.items, n, this.items, 0, this.items.length);
        this.count = n2 - n;
    }

    public final void ensureCapacity(int n) {
        if (this.items.length < n) {
            int n2;
            if (this.items.length == 0) {
                n2 = 4;
            }
            else {
                n2 = this.items.length * 2;
            }
            if (n2 < n) {
                n2 = n;
            }
            // The used prefix of count references is copied into the new array, and the old array
            // is dropped.
            if (n2 >= this.count) {
                if (n2 != this.count) {
                    final ObjectHolder[] items = this.items;
                    if (n2 > 0) {
                        this.items = new ObjectHolder[n2];
                        n = this.count;
                        if (n > 0) {
                            System.arraycopy(items, 0, this.items, 0, n);
                        }
                    }
                    else {
                        this.items = new ObjectHolder[0];
                    }
                }
                return;
            }
            throw new IllegalArgumentException("capacity");
        }
    }

    @Override
    public void deleteRange(final int n, final int n2) {
        if (n2 > 0) {
            // Example: with count 5, n 1 and n2 2, count becomes 3, items[3..4] moves to
            // items[1..2], and items[3..4] is set to null.
            this.count -= n2;
            if (n < this.count) {
                final ObjectHolder[] items = this.items;
                System.arraycopy(items, n + n2, items, n, this.count - n);
            }
            Arrays.fill(this.items, this.count, this.count + n2, null);
            ++this.modCount;
        }
    }

    @Override
    public List subList(final int n, final int n2) {
        // Requires 0 <= n <= n2 <= count.
        if (n >= 0 && n2 <= this.count) {
            if (n > n2) {
                throw new IllegalArgumentException();
            }
            return new ObjectArrayList(this, n, n2);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void clear() {
        if (this.count > 0) {
            Arrays.fill(this.items, 0, this.count, null);
            this.count = 0;
            ++this.modCount;
        }
    }

    @Override
    public void copyInto(final DoubleList list, final IntList list2) {
        // Only the target's capacity and size are set from the index count.
        final int size = list2.size;
        list.ensureCapacity(size);
        list.size = size;
    }

    static {
        CREATOR = new ObjectArrayListCreator();
    }
}
