/*
 * Walks a BaseDoubleList from front to back, returning each element through getRaw, and can remove
 * the element it last returned. It stores how many elements remain rather than a position and
 * fails fast when the list's modCount no longer matches.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A fail-fast forward iterator over a BaseDoubleList; it tracks how many elements remain, not a
 * position.
 */
public class BaseDoubleListIterator implements Iterator {
    public int expectedModCount;
    public int lastReturned;
    public int remaining;
    public final BaseDoubleList owner;

    public BaseDoubleListIterator(BaseDoubleList list, ListMarker marker) {
        this.owner = list;
        this.expectedModCount = list.modCount;
        this.remaining = list.count;
        this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return this.remaining != 0;
    }

    @Override
    public Object next() {
        if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (this.remaining == 0) {
            throw new NoSuchElementException();
        }
        // The next index is count - remaining. With count 5 and remaining 3 it reads index 2;
        // after removing that element count is 4, so the next read is 4 - 2 = 2, the element that
        // was at index 3.
        int read = this.owner.count - this.remaining;
        this.lastReturned = read;
        this.remaining--;
        return this.owner.getRaw(read);
    }

    @Override
    public void remove() {
        if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (this.lastReturned < 0) {
            throw new IllegalStateException();
        }
        this.owner.deleteRange(this.lastReturned, 1);
        this.lastReturned = -1;
        // Bumping the owner's modCount and adopting the new value keeps this iterator usable,
        // while other iterators over the same list fail.
        this.expectedModCount = ++this.owner.modCount;
    }
}
