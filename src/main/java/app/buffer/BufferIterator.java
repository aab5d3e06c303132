/*
 * Forward iterator over an AbstractIntList that counts down the elements still to visit and turns
 * that count into an index using the list's size s. It snapshots modCount when built and throws on
 * any later change made outside its own remove, which resyncs the snapshot after deleting.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class BufferIterator implements Iterator {
    public final AbstractIntList list;
    /**
     * Elements not yet visited; the next index is s - remaining, so index 0 comes first.
     */
    public int remaining;
    public int lastReturned; // index of last element returned; -1 if no such
    public int expectedModCount;


    public BufferIterator(AbstractIntList list, BufferMarker fence) {
        this.list = list;
        expectedModCount = list.modCount;
        remaining = list.s;
        lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return remaining != 0;
    }

    @Override
    public Object next() {
        AbstractIntList lst = list;
        if (lst.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        int i = remaining;
        if (i == 0)
            throw new NoSuchElementException();
        lastReturned = lst.s - i;
        --remaining;
        return lst.getBoxed(lastReturned);
    }

    @Override
    public void remove() {
        AbstractIntList lst = list;
        if (lst.modCount != expectedModCount)
            throw new ConcurrentModificationException();

        int i = this.lastReturned;
        if (i < 0)
            throw new IllegalStateException();
        list.checkIndex(i);
        lst.getInt(i);
        lst.deleteRange(i, 1);
        lastReturned = -1;

        // Bumping modCount and adopting the new value keeps this iterator usable while other
        // iterators over the list fail.
        expectedModCount = ++list.modCount;

    }

}
