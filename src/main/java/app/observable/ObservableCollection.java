package app.observable;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * A collection that supports notifying observers of add, remove, replace and reset actions, derived from {@link ArrayList}
 *
 * @param <T> the type of element
 */
public class ObservableCollection<T> extends ArrayList<T> {
    /**
     * Guarded by synchronized(this); notifyObservers takes a snapshot, so listeners may add or
     * remove observers while being notified.
     */
    public final ArrayList<CollectionChangedListener> observers = new ArrayList<>();
    /**
     * Args object kept on the collection. Each notification sent by this class fills its own args
     * object, so a mutation made from inside a listener does not disturb the event still being
     * delivered to the remaining observers.
     */
    public final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();

    public ObservableCollection() {
        super();
    }

    public ObservableCollection(final Collection<T> initialValues) {
        super(initialValues);
    }

    /**
     * Adds an observer to the list. Only added if it hasn't already been added
     *
     * @param observer the observer to be added
     * @throws NullPointerException if the observer is null
     */
    public final void addObserver(CollectionChangedListener observer) {
        Objects.requireNonNull(observer, "observer == null");
        // The contains check and the add must sit under one lock, or two threads could both add
        // the same observer.
        synchronized(this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * Removes the specified observer from the list
     *
     * @param observer the observer to remove from the list
     */
    public final synchronized void removeObserver(CollectionChangedListener observer) {
        observers.remove(observer);
    }

    /**
     * Replaces the element at the specified position in this list with the specified element and notifies any observers
     *
     * @param index   the index of the element to replace
     * @param element the element to be stored at the specified position
     * @return the element previously at the specified position
     * @throws IndexOutOfBoundsException if the index is out of range (<tt>index &lt; 0 || index &gt;= size()</tt>)
     */
    @Override
    public T set(int index, T element) {
        // The list is changed before notifying, so observers see the new state. If super.set
        // throws, no event is sent.
        T oldValue = super.set(index, element);
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();
        try {
            eventArgs.action = CollectionChangeAction.Replace;
            eventArgs.oldIndex = index;
            eventArgs.oldItems.add(oldValue);
            eventArgs.newItems.add(element);
            notifyObservers(eventArgs);
        } finally {
            // Always clears, even when an observer throws, so the next event starts empty.
            eventArgs.clear();
        }

        return oldValue;
    }

    /**
     * Inserts the specified element at the specified position in this list and notifies any listeners
     *
     * @param index   index at which the specified element is to be inserted
     * @param element element to be inserted
     * @throws IndexOutOfBoundsException if the index is out of range (<tt>index &lt; 0 || index &gt; size()</tt>)
     */
    @Override
    public void add(int index, T element) {
        super.add(index, element);
        notifyItemAdded(element, index);
    }

    /**
     * Appends the specified element to the end of this list and notifies any listeners
     *
     * @param element element to be appended to this list
     * @return <tt>true</tt>
     */
    @Override
    public boolean add(T element) {
        // Captured before the append, so it is the index the new element lands at; with 3 items it
        // is 3.
        final int index = size();
        super.add(element);
        notifyItemAdded(element, index);

        return true;
    }

    /**
     * Inserts all of the elements in the specified collection into this list starting at the specified position.  Shifts
     * the element currently at that position (if any) and any subsequent elements to the right (increases their
     * indices).  The new elements will appear in the list in the order that they are returned by the specified
     * collection's iterator.
     *
     * @param index      index at which to insert the first element from the specified collection
     * @param collection collection containing elements to be added to this list
     * @return <tt>true</tt> if this list changed as a result of the call
     * @throws IndexOutOfBoundsException if the index is out of range (<tt>index &lt; 0 || index &gt; size()</tt>)
     * @throws NullPointerException      if the specified collection is null
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean changed = super.addAll(index, collection);

        // An empty collection changes nothing and sends no event.
        if (changed) {
            notifyItemsAdded(collection, index);
        }

        return changed;
    }

    /**
     * Appends all of the elements in the specified collection to the end of this list, in the order that they are
     * returned by the specified collection's Iterator.  The behavior of this operation is undefined if the specified
     * collection is modified while the operation is in progress.  (This implies that the behavior of this call is
     * undefined if the specified collection is this list, and this list is nonempty.)
     *
     * @param collection collection containing elements to be added to this list
     * @return <tt>true</tt> if this list changed as a result of the call
     * @throws NullPointerException if the specified collection is null
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Start index of the appended block; appending 2 items to a list of 5 reports newIndex 5.
        final int index = size();
        boolean changed = super.addAll(collection);

        if (changed) {
            notifyItemsAdded(collection, index);
        }

        return changed;
    }

    /**
     * Removes the specified element from the collection and notifies any listeners. Only the first element that matches will
     * be removed
     *
     * @param element the element to be removed
     * @return {@code true} if the item was removed
     */
    @Override
    public boolean remove(Object element) {
        final int index = indexOf(element);

        if (index >= 0) {
            // Goes through remove(int) so the Remove event carries the index.
            remove(index);
            return true;
        }

        return false;
    }

    /**
     * Removes from this list all of its elements that are contained in the specified collection and notifies any listeners
     *
     * @param collection collection containing elements to be removed from this list
     * @return always <tt>true</tt>
     * @throws NullPointerException if the specified collection is null
     * @see Collection#contains(Object)
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        // Copied into a HashSet for constant-time lookups; membership uses equals and hashCode of
        // the elements.
        HashSet<?> set = new HashSet<>(collection);

        // Walks backwards so removals do not shift the indices still to be visited. Each match
        // sends its own Remove event, and the result is true even when nothing was removed.
        for (int i = size() - 1; i >= 0; i--) {
            final T element = get(i);

            if (set.contains(element)) {
                // remove(Object) drops the first equal element, which may lie before i when
                // duplicates exist; the element count removed is still correct.
                remove(element);
            }
        }

        return true;
    }

    /**
     * Retains only the elements in this list that are contained in the specified collection and notifies any listeners
     *
     * @param collection collection containing elements to be retained in this list
     * @return always <tt>true</tt>
     * @throws NullPointerException if the specified collection is null
     * @see Collection#contains(Object)
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        HashSet<?> set = new HashSet<>(collection);

        // Same backward walk as removeAll, keeping only members of the set; each removal sends its
        // own event.
        for (int i = size() - 1; i >= 0; i--) {
            final T element = get(i);

            if (!set.contains(element)) {
                remove(element);
            }
        }

        return true;
    }

    /**
     * Removes the element from the list at the specified index and notifies any listeners
     *
     * @param index index of element
     * @return the removed element
     * @throws IndexOutOfBoundsException if the index is out of range (<tt>index &lt; 0 || index &gt;= size()</tt>)
     */
    @Override
    public T remove(int index) {
        final T oldItem = super.remove(index);
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();

        try {
            eventArgs.action = CollectionChangeAction.Remove;
            eventArgs.oldIndex = index;
            eventArgs.oldItems.add(oldItem);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }

        return oldItem;
    }

    /**
     * Removes all of the elements from this list and notifies any observers
     */
    @Override
    public void clear() {
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();
        try {
            eventArgs.action = CollectionChangeAction.Reset;
            // Old items are copied before super.clear(), which would otherwise leave nothing to
            // report.
            eventArgs.oldItems.addAll(this);
            super.clear();
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Removes all elements starting at the specified starting index to the specified end index non inclusively and
     * notifies any observers with a single remove action containing all removed elements
     *
     * @param fromIndex inclusive
     * @param toIndex   non-inclusive
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();
        try {
            eventArgs.action = CollectionChangeAction.Remove;
            eventArgs.oldIndex = fromIndex;

            // Items are gathered before removal so the single Remove event lists them all;
            // oldIndex is fromIndex.
            List oldItems = eventArgs.oldItems;

            // An empty range (fromIndex == toIndex) still sends a Remove event with no items.
            for (int i = fromIndex; i < toIndex; i++) {
                oldItems.add(get(i));
            }

            super.removeRange(fromIndex, toIndex);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Synchronously notifies all observers of an action that has occurred. Stops at the first observer that throws
     *
     * @param args the argument containing information about the action that occurred
     */
    public final void notifyObservers(CollectionChangedEventArgs args) {
        // The listeners run outside the lock on a copied array, so a callback can call addObserver
        // or removeObserver without deadlock or a concurrent-modification error.
        CollectionChangedListener[] observers;
        int i, count;

        synchronized(this) {
            count = this.observers.size();
            observers = new CollectionChangedListener[count];
            this.observers.toArray(observers);
        }

        for (i = 0; i < count; i++) {
            try {
                observers[i].onCollectionChanged(this, args);
            } catch (Exception e) {
                Log.e("Exception", null, e);
                // The first failing observer is logged and the rest are skipped for this event.
                break;
            }
        }
    }

    /**
     * Notifies listeners of one or more items added to the list
     *
     * @param collection collection of items that were added
     * @param startIndex start index of inserted items
     */
    public final void notifyItemsAdded(Collection<? extends T> collection, int startIndex) {
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();
        try {
            eventArgs.action = CollectionChangeAction.Add;
            eventArgs.newIndex = startIndex;
            eventArgs.newItems.addAll(collection);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Notifies listeners of a single item having been added to the list
     *
     * @param item  single item that was added
     * @param index index inserted
     */
    public final void notifyItemAdded(T item, int index) {
        final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();
        try {
            eventArgs.action = CollectionChangeAction.Add;
            eventArgs.newIndex = index;
            eventArgs.newItems.add(item);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }
}
