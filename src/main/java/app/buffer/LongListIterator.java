/*
 * Forward iterator over an AbstractLongList. It counts down the remaining elements and derives
 * each read position as size minus remaining. It records the list's modCount on creation and
 * throws ConcurrentModificationException once the list has been changed other than through this
 * iterator's remove. remove deletes the last returned element and then resyncs the expected count.
 */
package app.buffer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class LongListIterator implements Iterator {
    public int expectedModCount;
    public int lastReturned;
    public int remaining;
    public final AbstractLongList owner;

    public LongListIterator(AbstractLongList list, EmptyMarker marker) {
        this.owner = list;
        this.expectedModCount = list.modCount;
        this.remaining = list.size;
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
        } else {
            int i = this.remaining;
            if (i == 0) {
                throw new NoSuchElementException();
            } else {
                // With size 5, remaining 5 reads index 0 and remaining 1 reads index 4. After
                // remove shrinks the size by one while remaining stays the same, the next read
                // lands on the element that moved into the removed slot.
                int read = this.owner.size - i;
                this.lastReturned = read;
                this.remaining = (i - 1);
                return this.owner.getBoxed(read);
            }
        }
    }

    @Override
    public void remove() {
        if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            // lastReturned is -1 before the first next and after each remove, so calling remove
            // twice in a row throws IllegalStateException.
            if (this.lastReturned < 0) {
                throw new IllegalStateException();
            } else {
                final AbstractLongList owner = this.owner;
                final int lastReturned = this.lastReturned;
                owner.checkIndex(lastReturned);
                owner.getLong(lastReturned);
                owner.deleteRange(lastReturned, 1);
                this.lastReturned = -1;
                // Increments the list's counter itself and copies the result, so this iterator's
                // own removal does not trip the next check.
                this.expectedModCount = ++this.owner.modCount;
                return;
            }
        }
    }
}
