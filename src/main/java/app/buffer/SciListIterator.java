/*
 * Forward iterator over a SciList that counts down `remaining` and derives each index as count -
 * remaining. next checks the list's modCount against the value captured at construction and throws
 * ConcurrentModificationException if they differ. remove deletes the element last returned by next
 * and then resyncs expectedModCount, so iteration can continue. hasNext looks only at `remaining`.
 */
package app.buffer;

import core.collections.ObjectHolder;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SciListIterator implements Iterator {
    public final SciList list;
    public int expectedModCount;
    public int lastIndex;
    public int remaining;

    public SciListIterator(final SciList list, final EmptyHolder marker) {
        this.list = list;
        this.expectedModCount = list.modCount;
        // Both the expected modCount and the element count are captured once, when the iterator is
        // created.
        this.remaining = list.count;
        this.lastIndex = -1;
    }

    @Override
    public Object next() {
        final SciList list = this.list;
        if (list.modCount == this.expectedModCount) {
            final int remaining = this.remaining;
            if (remaining == 0) {
                throw new NoSuchElementException();
            }
            // Example: with count 5, the first call has remaining 5 and index 0, and the last call
            // has remaining 1 and index 4.
            this.lastIndex = list.count - remaining;
            this.remaining = remaining - 1;
            return list.itemAt(this.lastIndex);
        }
        else {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public void remove() {
        final SciList list = this.list;
        if (list.modCount == this.expectedModCount) {
            final int lastIndex = this.lastIndex;
            // A remove needs a preceding next. Since lastIndex is reset to -1 afterwards, a second
            // remove in a row throws IllegalStateException.
            if (lastIndex >= 0) {
                list.checkIndex(lastIndex);
                // This read casts the list, so remove works only when the list is an
                // ObjectArrayList.
                final ObjectHolder removed = ((ObjectArrayList)this.list).items[lastIndex];
                list.deleteRange(lastIndex, 1);
                this.lastIndex = -1;
                // expectedModCount is set to the list's counter after this increment, so the next
                // call to next does not throw.
                this.expectedModCount = ++this.list.modCount;
                return;
            }
            throw new IllegalStateException();
        }
        else {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        return this.remaining != 0;
    }
}
