/*
 * Abstract list of ObjectHolder references kept in a backing array with a live count, implementing
 * the list operations of ObjectArrayHolder. Most methods cast this to ObjectArrayList and use its
 * ensureCapacity, so they work only on that subclass, and removals all go through the abstract
 * deleteRange. Additions and set bump modCount, the change counter. contains, indexOf, lastIndexOf
 * and remove(Object) compare by reference, so they match only the very same holder instance.
 */
package app.buffer;

import android.os.Parcel;

import app.render.util.ChartHelpers;
import app.compat.StringUtils;

import core.collections.ObjectHolder;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class SciList implements ObjectArrayHolder
{

    /**
     * Backing array; its length is the capacity, and only the first count slots hold items.
     */
    public ObjectHolder[] items;
    public int count;
    /**
     * Marked transient, so Java serialization skips the counter.
     */
    public transient int modCount;

    public abstract void deleteRange(int i, int i2);

    public SciList(int i) {
        // Zero capacity is allowed; only a negative value throws.
        if (i < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.items = new ObjectHolder[i];
    }

    @Override
    public final ObjectHolder[] values() {
        return this.items;
    }

    @Override
    public void add(int i, Object obj) {
        ObjectHolder item = (ObjectHolder) obj;
        StringUtils.checkNotNull(item, "object");
        // checkIndex allows i == count, so add(count, x) appends.
        checkIndex(i);
        ObjectArrayList objectArrayList = (ObjectArrayList) this;
        // The array grows only when every slot is used; ensureCapacity picks the new size.
        if (objectArrayList.count == objectArrayList.items.length) {
            int i2 = objectArrayList.count;
            objectArrayList.ensureCapacity(i2 + 1);
        }
        ObjectHolder[] objectHolderArr = objectArrayList.items;
        int i3 = objectArrayList.count;
        // Moves the items at i and after one slot to the right; this is skipped when appending at
        // the end.
        if (i < i3) {
            System.arraycopy(objectHolderArr, i, objectHolderArr, i + 1, i3 - i);
        }
        objectArrayList.items[i] = item;
        objectArrayList.count++;
        objectArrayList.modCount++;
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        checkIndex(i);
        // The collection is copied into an array first, and that copy casts every element to
        // ObjectHolder.
        ObjectHolder[] list = toItemArray(collection);
        int length = list.length;
        ObjectArrayList objectArrayList = (ObjectArrayList) this;
        objectArrayList.ensureCapacity(objectArrayList.count + length);
        // Example: count 3, inserting 2 items at index 1 moves items 1 and 2 to slots 3 and 4,
        // then fills slots 1 and 2, giving count 5.
        System.arraycopy(objectArrayList.items, i, objectArrayList.items, i + length, objectArrayList.count - i);
        System.arraycopy(list, 0, objectArrayList.items, i, length);
        objectArrayList.count += length;
        // modCount rises even when the collection is empty.
        objectArrayList.modCount++;
        return true;
    }

    @Override
    public boolean add(Object obj) {
        ObjectHolder item = (ObjectHolder) obj;
        StringUtils.checkNotNull(item, "object");
        ObjectArrayList objectArrayList = (ObjectArrayList) this;
        if (objectArrayList.count == objectArrayList.items.length) {
            objectArrayList.ensureCapacity(objectArrayList.count + 1);
        }
        objectArrayList.items[objectArrayList.count] = item;
        objectArrayList.count++;
        objectArrayList.modCount++;
        return true;
    }

    @Override
    public Object get(int i) {
        checkElementIndex(i);
        return ((ObjectArrayList) this).items[i];
    }

    @Override
    public int indexOf(Object obj) {
        // Null and non-holders return -1; matching uses ==, so an equal but distinct holder is not
        // found.
        if (obj != null && (obj instanceof ObjectHolder)) {
            ObjectHolder objectHolder = (ObjectHolder) obj;
            for (int i = 0; i < this.count; i++) {
                if (objectHolder == ((ObjectArrayList) this).items[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj != null && (obj instanceof ObjectHolder)) {
            ObjectHolder objectHolder = (ObjectHolder) obj;
            // Scans from the end so the last matching slot is the one returned.
            for (int i = this.count - 1; i >= 0; i--) {
                if (objectHolder == ((ObjectArrayList) this).items[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object remove(int i) {
        // checkElementIndex rejects i == count, so only a used slot is read before
        // deleteRange runs.
        checkElementIndex(i);
        Object obj = ((ObjectArrayList) this).items[i];
        deleteRange(i, 1);
        return obj;
    }

    @Override
    public Object set(int i, Object obj) {
        ObjectHolder item = (ObjectHolder) obj;
        StringUtils.checkNotNull(item, "object");
        // Unlike add, set needs an existing slot, so i == count is rejected.
        checkElementIndex(i);
        ObjectArrayList objectArrayList = (ObjectArrayList) this;
        ObjectHolder objectHolder = objectArrayList.items[i];
        // Replacing an item is not structural but still bumps modCount.
        objectArrayList.modCount++;
        objectArrayList.items[i] = item;
        return objectHolder;
    }

    @Override
    public void forEach(DataPoint dataPoint) {
    }

    @Override
    public boolean addAll(Collection collection) {
        ObjectHolder[] objectHolderArr = toItemArray(collection);
        int length = objectHolderArr.length;
        ObjectArrayList objectArrayList = (ObjectArrayList) this;
        objectArrayList.ensureCapacity(objectArrayList.count + length);
        // Appends after the current count once room for every new item is ensured.
        System.arraycopy(objectHolderArr, 0, objectArrayList.items, objectArrayList.count, length);
        objectArrayList.count += length;
        objectArrayList.modCount++;
        return true;
    }

    @Override
    public Comparable getMax() {
        return null;
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // An empty collection yields true; each element costs a linear reference scan through
        // indexOf.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The bound is inclusive of count so insertion at the end passes; reads use
     * checkElementIndex instead.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i > this.count) {
            StringBuilder message = ChartHelpers.startBuilder("SciList: index is out of bounds - ");
            message.append(Integer.toString(i));
            throw new ArrayIndexOutOfBoundsException(message.toString());
        }
    }

    /**
     * Runs checkIndex first, so negative indices and indices above count fail there with the same
     * message; i == count fails here.
     */
    private void checkElementIndex(int i) {
        checkIndex(i);
        if (i == this.count) {
            StringBuilder message = ChartHelpers.startBuilder("SciList: index is out of bounds - ");
            message.append(Integer.toString(i));
            throw new ArrayIndexOutOfBoundsException(message.toString());
        }
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public Iterator iterator() {
        return new SciListIterator(this, null);
    }

    @Override
    public void forEachBetween(int i, int i2, DataPoint dataPoint) {
    }

    @Override
    public ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Comparable getMin() {
        return null;
    }

    @Override
    public boolean remove(Object obj) {
        // Only the first matching slot is removed.
        StringUtils.checkNotNull(obj, "object");
        int indexOf = indexOf(obj);
        if (indexOf != -1) {
            deleteRange(indexOf, 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Walking from the end means deleteRange only shifts slots already visited, so no item is
        // skipped.
        for (int i = this.count - 1; i >= 0; i--) {
            Object next = ((ObjectArrayList) this).items[i];
            // Membership uses the collection's own contains, not the reference check of indexOf.
            if (collection.contains(next)) {
                deleteRange(i, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public void removeRange(int i, int i2) {
        // The range must start in 0 to count and fit the items present; count 5, start 3, length 3
        // throws because only 2 items remain.
        checkIndex(i);
        if (i2 < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (this.count - i < i2) {
            throw new IndexOutOfBoundsException("count");
        } else {
            deleteRange(i, i2);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Same backward walk as removeAll, but it deletes each item the collection does not
        // contain.
        for (int i = this.count - 1; i >= 0; i--) {
            Object next = ((ObjectArrayList) this).items[i];
            if (!collection.contains(next)) {
                deleteRange(i, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object[] toArray() {
        // Each read goes through itemAt and its bounds check.
        int i = this.count;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = itemAt(i2);
        }
        return objArr;
    }

    @Override
    public void forEachRange(int i, int i2, DataPoint dataPoint) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Count comes first, then capacity; a reader must keep this order.
        parcel.writeInt(this.count);
        parcel.writeInt(this.items.length);
    }

    public final ObjectHolder[] toItemArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        // Sized from collection.size() and filled from the iterator; an element that is not an
        // ObjectHolder throws ClassCastException.
        ObjectHolder[] objectHolderArr = new ObjectHolder[collection.size()];
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            objectHolderArr[i] = (ObjectHolder) it.next();
            i++;
        }
        return objectHolderArr;
    }

    public ObjectHolder itemAt(int i) {
        // Same bounds rule as get, but the holder is returned with its static type.
        checkElementIndex(i);
        return ((ObjectArrayList) this).items[i];
    }

    @Override
    public Object[] toArray(Object[] objArr) {
        int i = this.count;
        // A too-small array is replaced by a new one of the same component type and length count;
        // a larger one is filled from slot 0, and slots past count keep their old contents.
        if (objArr.length < i) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), i);
        }
        for (int i2 = 0; i2 < this.count; i2++) {
            objArr[i2] = itemAt(i2);
        }
        return objArr;
    }
}
