/*
 * Forward iterator over a ByteList that counts down the elements left and derives each position
 * from the list's current count, so a remove through it keeps the walk aligned. Both next and
 * remove compare the list's modCount with the value captured at construction or at the last
 * remove.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ByteListIterator
implements Iterator<Byte> {
    public final ByteList list;
    /**
     * Elements not yet returned. Example: count 4 gives index 0; remove makes count 3 with
     * remaining 3, so the next index is again 0.
     */
    public int remaining;
    public int expectedModCount;
    /**
     * -1 before the first next and after each remove, so remove cannot run twice for one element.
     */
    public int lastIndex;

    public ByteListIterator(ByteList byteList, ListMarker marker) {
        this.list = byteList;
        this.expectedModCount = byteList.modCount;
        this.remaining = byteList.count;
        this.lastIndex = -1;
    }

    @Override
    public boolean hasNext() {
        return this.remaining != 0;
    }

    @Override
    public Byte next() {
        if (this.list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (this.remaining == 0) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.list.count - this.remaining;
        --this.remaining;
        return this.list.getBoxed(this.lastIndex);
    }

    @Override
    public void remove() {
        if (this.list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (this.lastIndex < 0) {
            throw new IllegalStateException();
        }
        this.list.checkIndex(this.lastIndex);
        this.list.getByte(this.lastIndex);
        this.list.deleteRange(this.lastIndex, 1);
        this.lastIndex = -1;
        this.expectedModCount = ++this.list.modCount;
    }
}
