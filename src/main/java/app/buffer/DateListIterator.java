/*
 * Walks an AbstractDateList from front to back and returns each stored time as a new Date. It
 * records the list's modCount and count when it is built, and next and remove throw
 * ConcurrentModificationException if modCount has changed since. remove deletes the element last
 * returned and advances modCount itself, so the iterator stays valid after its own removals.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A simple iterator for {@link AbstractDateList}.
 */
public class DateListIterator implements Iterator {
    public final AbstractDateList list;

    public int expectedModCount;
    public int remaining;
    public int lastReturned;

    /**
     * The cookie argument is not used.
     */
    public DateListIterator(AbstractDateList list, IteratorCookie cookie) {
        this.list = list;
        expectedModCount = list.modCount;
        remaining = list.count;
        lastReturned = -1;
    }

    @Override
    public Object next() {
        if (list.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        if (remaining == 0)
            throw new NoSuchElementException();
        // remaining counts down from the starting count, so count - remaining is the next index:
        // with count 5 and remaining 5 it gives index 0.
        lastReturned = list.count - remaining;
        remaining--;
        return list.getDate(lastReturned);
    }

    @Override
    public void remove() {
        if (list.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        if (lastReturned < 0)
            throw new IllegalStateException();
        list.checkIndex(lastReturned);

        long value = list.getLong(lastReturned);
        list.removeLongs(lastReturned, 1);
        Date object = new Date(value);

        lastReturned = -1;
        // A removal shrinks count but leaves remaining as it was, so count - remaining still
        // points at the element after the removed one: count 5, one next, then remove gives 4 - 4
        // = 0.
        expectedModCount = ++list.modCount;
    }

    @Override
    public boolean hasNext() {
        return remaining != 0;
    }
}
