/*
 * Walks an ArrayListBase from front to back, returning each element boxed through getBoxed and
 * failing fast once the list's modCount no longer matches the count saved at construction. The
 * constructor saves modCount and size. next derives each index as size minus remaining, so a
 * remove made through this iterator, which shrinks size, still leaves the next index correct.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayListBaseIterator implements Iterator {
    public final ArrayListBase list;
    public int expectedModCount;
    /**
     * Index of the element last returned by next, or -1 when there is none, so calling remove
     * twice without next throws IllegalStateException.
     */
    public int lastReturned;
    public int remaining;

    public ArrayListBaseIterator(ArrayListBase list, Placeholder placeholder) {
        this.list = list;
    this.expectedModCount = this.list.modCount;
    this.remaining = list.size;
        this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return remaining != 0;
    }

    @Override
    public void remove() {
        ArrayListBase arrayListBase = this.list;
        if (arrayListBase.modCount == this.expectedModCount) {
            int i = this.lastReturned;
            if (i >= 0) {
                arrayListBase.checkIndex(i);
                this.list.getFloat(this.lastReturned);
                this.list.removeRange2(this.lastReturned, 1);
                this.lastReturned = -1;
                // Bumps the list's modCount and adopts the new value, so this iterator stays valid
                // while iterators holding the old count fail.
                this.expectedModCount = ++this.list.modCount;
                return;
            }
            throw new IllegalStateException();
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public Object next() {
        if (this.list.modCount == this.expectedModCount) {
            int i = this.remaining;
            if (i != 0) {
                ArrayListBase arrayListBase = this.list;
                // Example: size 5 and remaining 4 give index 1. After that element is removed,
                // size 4 and remaining 3 give index 1 again, which is the element that slid into
                // its place.
                int i2 = arrayListBase.size - i;
                this.lastReturned = i2;
                this.remaining = i - 1;
                return arrayListBase.getBoxed(i2);
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException();
    }
}
