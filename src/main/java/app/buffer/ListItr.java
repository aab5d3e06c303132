/*
 * Forward iterator over a ShortSciList that hands out each short boxed through getBoxed. It counts
 * down the remaining items and derives each position as size minus remaining, so after remove
 * shrinks the list the next call lands on the element that moved into the removed slot: size 5 and
 * remaining 5 give index 0, and after removing it size 4 and remaining 4 give index 0 again. A
 * modCount snapshot taken at construction detects changes made outside this iterator.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ListItr implements Iterator
{
    public final ShortSciList list;
    public int lastReturned;
    public int expectedModCount;
    public int remaining;

    public ListItr(ShortSciList shortSciList, Marker marker) {
        this.list = shortSciList;
        this.expectedModCount = this.list.modCount;
        this.remaining = this.list.size;
        this.lastReturned = -1;
    }

    @Override
    public void remove() {
        if (this.list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        int index = this.lastReturned;
        if (index < 0) {
            throw new IllegalStateException();
        }
        this.list.checkIndex(index);
        this.list.getShort(index);
        this.list.deleteRange(index, 1);
        this.lastReturned = -1;
        ShortSciList shortSciList = this.list;
        // Sets the snapshot one ahead and then bumps modCount, so this iterator's own removal
        // leaves the two equal while other iterators on the list see a mismatch.
        this.expectedModCount = shortSciList.modCount + 1;
        shortSciList.modCount++;
    }

    @Override
    public boolean hasNext() {
        return this.remaining != 0;
    }

    @Override
    public Object next() {
        if (this.list.modCount == this.expectedModCount) {
            if (this.remaining == 0) {
                throw new NoSuchElementException();
            }
            ShortSciList shortSciList = this.list;
            int index = this.list.size - this.remaining;
            this.lastReturned = index;
            Object obj = shortSciList.getBoxed(index);
            this.remaining--;
            return obj;
        }
        throw new ConcurrentModificationException();
    }
}
