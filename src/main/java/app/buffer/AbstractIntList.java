/*
 * Implements the boxed List and series operations of an int series on top of a primitive array d
 * holding s live elements, and leaves the storage changes to subclasses. Boxed calls such as add,
 * set, remove and addAll check and unbox their arguments, then pass them to the abstract
 * appendValue, insertValue, replaceAt, appendArray, insertArray and deleteRange. Reads go through
 * getInt. Subclasses keep modCount as a change counter. Minimum, maximum and the range callbacks
 * hand the raw array with bounds to SciListUtil helpers.
 */
package app.buffer;

import android.os.Parcel;

import app.compat.StringUtils;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractIntList implements IntSeries {
    /**
     * Backing store. Only indices below s hold elements, and the array may be longer than s, which
     * leaves room for growth.
     */
    public int[] d;
    /**
     * Number of live elements, and the upper bound for every loop and helper call in this class.
     */
    public int s;
    /**
     * Transient, so it is not serialized. Subclasses increment it on appends, inserts,
     * replacements and non-empty deletes.
     */
    public transient int modCount;

    /**
     * Creates an empty list with room for capacity elements, with s starting at 0. A negative
     * capacity is rejected before any allocation.
     */
    public AbstractIntList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.d = new int[capacity];
    }

    public abstract boolean insertArray(int index, int[] d, int count);

    public abstract boolean appendArray(int[] d, int count);

    @Override
    public boolean add(Object o) {
        // A non-Integer argument fails the cast with ClassCastException. A null argument passes
        // the cast and is then rejected by checkNotNull.
        Integer i = (Integer) o;
        StringUtils.checkNotNull(i, "object");
        return this.appendValue(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract boolean appendValue(int value);

    @Override
    public void add(int index, Object o) {
        Integer object = (Integer) o;
        StringUtils.checkNotNull(object, "object");
        // The index may equal the size, which inserts at the end.
        this.checkIndex(index);
        this.insertValue(index, object);
    }

    public abstract boolean insertValue(int index, int value);

    @Override
    public Comparable getMax() {
        return SciListUtil.a.intMaximum(d, 0, s);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        this.checkIndex(index);
        // The boxed values are unboxed into a fresh array first, so insertArray receives one
        // contiguous block together with its count.
        final int[] array = this.toIntArray(collection);
        return this.insertArray(index, array, array.length);
    }

    @Override
    public boolean addAll(Collection collection) {
        final int[] array = this.toIntArray(collection);
        return this.appendArray(array, array.length);
    }

    @Override
    public final int[] getData() {
        return getDataArray(true);
    }

    /**
     * Unboxes the elements in iteration order into an array sized by collection.size(). A null
     * element throws NullPointerException on unboxing.
     */
    public final int[] toIntArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        final int[] array = new int[collection.size()];
        int n = 0;
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            array[n] = (Integer) iterator.next();
            ++n;
        }
        return array;
    }

    public abstract int getInt(int index);

    @Override
    public Comparable getMin() {
        return SciListUtil.a.intMinimum(d, 0, s);
    }

    // Allows index == size so that the same check serves insertions at the end.
    public final void checkIndex(int n) {
        if (n < 0 || n > this.s) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(n));
        }
    }

    /**
     * Strict bound for reading, replacing or removing existing elements: n must be below the size,
     * so an empty list rejects every index.
     */
    private void checkElementIndex(int n) {
        if (n < 0 || n >= this.s) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(n));
        }
    }

    public Integer getBoxed(int n) {
        this.checkIndex(n);
        return this.getInt(n);
    }

    @Override
    public int indexOf(Object value) {
        // Matches by unboxed int value. A null or non-Integer argument matches nothing and yields
        // -1.
        if (value != null && value instanceof Integer) {
            int obj = (Integer) value;
            for (int i = 0; i < this.s; ++i) {
                if (obj == this.getInt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object value) {
        if (value != null && value instanceof Integer) {
            int obj = (Integer) value;
            // Scans from the end, so the highest matching index is returned first.
            for (int i = this.s - 1; i >= 0; --i) {
                if (obj == this.getInt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return this.s == 0;
    }

    @Override
    public void forEach(DataPoint callback) {
        SciListUtil.a.intMinMax(d, 0, s, callback);
    }

    @Override
    public Iterator iterator() {
        return new BufferIterator(this, null);
    }

    @Override
    public ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the backing array itself, including any unused slots past s. The flag has no effect
     * here.
     */
    public int[] getDataArray(boolean b) {
        return this.d;
    }

    @Override
    public boolean remove(Object o) {
        StringUtils.checkNotNull(o, "object");
        int indexOf = this.indexOf(o);
        if (indexOf != -1) {
            // Only the first match is removed, even when the value occurs more than once.
            this.deleteRange(indexOf, 1);
            return true;
        }
        return false;
    }

    @Override
    public Object remove(int index) {
        this.checkElementIndex(index);
        // The old value is read before deleteRange shifts the tail over it.
        int value = this.getInt(index);
        this.deleteRange(index, 1);
        return value;
    }

    public abstract int replaceAt(int index, int value);

    @Override
    public boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean b = false;
        // This loop walks backwards by index, so each removal leaves the unvisited elements in
        // place.
        for (int i = this.s - 1; i >= 0; --i) {
            final Integer value = this.getInt(i);
            if (collection.contains(value)) {
                this.deleteRange(i, 1);
                b = true;
            }
        }
        return b;
    }

    /**
     * The start is validated with the insert-style check, so n may equal the size. Then 0 <= v <=
     * size - n is required: with size 5 and n 3, v may be at most 2. A v of 0 still reaches
     * deleteRange.
     */
    @Override
    public void removeRange(int n, int v) {
        this.checkIndex(n);
        if (v < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        if (this.s - n < v) {
            throw new IndexOutOfBoundsException("count");
        }
        this.deleteRange(n, v);
    }

    @Override
    public boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean b = false;
        for (int i = this.s - 1; i >= 0; --i) {
            final Integer value = this.getInt(i);
            // Each element is boxed before contains is called, so the collection must recognise
            // Integer values. Any element the collection lacks is deleted.
            if (!collection.contains(value)) {
                this.deleteRange(i, 1);
                b = true;
            }
        }
        return b;
    }

    public abstract void deleteRange(int index, int count);

    @Override
    public Object get(int n) {
        this.checkElementIndex(n);
        return this.getInt(n);
    }

    @Override
    public boolean contains(Object o) {
        return this.indexOf(o) != -1;
    }

    @Override
    public int size() {
        return this.s;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // Stops at the first missing element. An empty collection yields true.
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object set(int index, Object o) {
        Integer object = (Integer) o;
        StringUtils.checkNotNull(object, "object");
        // Only existing positions can be replaced, and the previous value returned by replaceAt is
        // passed back.
        this.checkElementIndex(index);
        return this.replaceAt(index, object);
    }

    @Override
    public Object[] toArray() {
        final int s = this.s;
        final Object[] array = new Object[s];
        for (int i = 0; i < s; ++i) {
            array[i] = this.getBoxed(i);
        }
        return array;
    }

    @Override
    public void forEachRange(int min, int max, DataPoint callback) {
        // Uses getData, which goes through getDataArray(true). The min and max bounds are passed
        // to the helper exactly as given.
        int[] data = this.getData();
        SciListUtil.a.intMinMax(data, min, max, callback);
    }

    @Override
    public void forEachBetween(int min, int max, DataPoint callback) {
        int[] data = this.getData();
        SciListUtil.a.intMinMaxPositive(data, min, max, callback);
    }

    @Override
    public Object[] toArray(Object[] array) {
        // Reuses the caller's array when it is long enough. Otherwise it allocates a new array of
        // the same component type, exactly size elements long.
        int length = array.length;
        if (length < this.s) {
            length = this.s;
            array = (Object[])Array.newInstance(array.getClass().getComponentType(), length);
        }
        final int s = this.s;
        for (int i = 0; i < s; ++i) {
            array[i] = this.getBoxed(i);
        }
        return array;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // Writes the size, then the capacity, then the whole backing array, including the unused
        // slots past the size.
        parcel.writeInt(this.s);
        parcel.writeInt(this.d.length);
        parcel.writeIntArray(this.d);
    }
}
