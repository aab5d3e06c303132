/*
 * Implements a List of long values on the array `data`, whose first `size` slots are in use,
 * converting between Long and long at the List methods. The Object-level methods cast, null-check
 * and bounds-check their arguments, then call abstract primitive hooks (insertLong, appendLong,
 * setLong, deleteRange, insertAll, appendAll, getLong) that subclasses implement over `data`.
 * Collections are first unboxed into a long[] by toLongArray. Minimum, maximum and the forEach
 * scans pass `data` with bounds on to SciListUtil.a. `modCount` is a change counter that the
 * subclass hooks increment.
 */
package app.buffer;

import android.os.Parcel;

import app.render.util.ChartHelpers;
import app.compat.StringUtils;
import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractLongList implements LongSeries {
    public long[] data;
    public int size;
    public transient int modCount;

    /**
     * A negative capacity is rejected, but zero is allowed and gives an empty array; LongArrayList
     * grows that array to 4 on the first append.
     */
    public AbstractLongList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        data = new long[capacity];
    }

    @Override
    public void forEach(DataPoint callback) {
        // Passes the bounds 0 and size, so the capacity slots past size are left out of the range
        // handed over.
        SciListUtil.a.longMinMax(data, 0, size, callback);
    }

    @Override
    public void add(int pos, Object object) {
        // A non-Long throws ClassCastException at this cast. A null passes the cast and reaches
        // checkNotNull. checkIndex accepts pos == size, so add(size, x) appends.
        Long longValue = (Long)object;
        StringUtils.checkNotNull(longValue, "object");
        checkIndex(pos);
        insertLong(pos, longValue);
    }

    @Override
    public Comparable getMax() {
        return SciListUtil.a.longMaximum(data, 0, size);
    }

    @Override
    public Object get(int index) {
        // The element check rejects index == size, which checkIndex would accept.
        checkElementIndex(index);
        return getLong(index);
    }

    @Override
    public void forEachBetween(int startIndex, int count, DataPoint callback) {
        // values() returns `data` itself through getArray, not a copy, and startIndex and count
        // are passed through without being checked here.
        long[] array = values();
        SciListUtil.a.longMinMaxPositive(array, startIndex, count, callback);
    }

    /**
     * Allocates by collection.size() and then unboxes each element. A null element throws
     * NullPointerException on unboxing, and a non-Long element throws ClassCastException.
     */
    public final long[] toLongArray(Collection longs) {
        StringUtils.checkNotNull(longs, "collection");
        long[] result = new long[longs.size()];
        int index = 0;

        long value;
        // The store into result runs in the update clause, after the body has unboxed the current
        // element.
        for(Iterator it = longs.iterator(); it.hasNext(); result[index++] = value) {
            Long boxed = (Long)it.next();
            value = boxed;
        }

        return result;
    }

    @Override
    public Comparable getMin() {
        return SciListUtil.a.longMinimum(data, 0, size);
    }

    @Override
    public Object remove(int pos) {
        checkElementIndex(pos);
        // The value is read before deleteRange shifts the later elements down, and it is then
        // returned boxed as a Long.
        long value = getLong(pos);
        deleteRange(pos, 1);
        return value;
    }

    @Override
    public Object set(int pos, Object object) {
        Long longValue = (Long)object;
        StringUtils.checkNotNull(longValue, "object");
        checkElementIndex(pos);
        // Returns the previous value that setLong gives back, boxed.
        return setLong(pos, longValue);
    }

    @Override
    public void forEachRange(int startIndex, int count, DataPoint callback) {
        long[] array = values();
        SciListUtil.a.longMinMax(array, startIndex, count, callback);
    }

    @Override
    public boolean add(Object object) {
        Long longValue = (Long)object;
        StringUtils.checkNotNull(longValue, "object");
        return appendLong(longValue);
    }

    @Override
    public final long[] values() {
        return getArray(true);
    }

    @Override
    public boolean addAll(int pos, Collection collection) {
        // The position is checked before the collection is unboxed, so a bad index fails before
        // any conversion work is done.
        checkIndex(pos);
        long[] array = toLongArray(collection);
        return insertAll(pos, array, array.length);
    }

    @Override
    public boolean addAll(Collection collection) {
        long[] array = toLongArray(collection);
        return appendAll(array, array.length);
    }

    public abstract boolean insertAll(int pos, long[] array, int count);

    public abstract boolean appendAll(long[] array, int count);

    @Override
    public boolean contains(Object object) {
        // Linear scan through indexOf.
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // An empty collection gives true. The loop stops at the first element that contains
        // rejects.
        Iterator it = collection.iterator();

        Object element;
        do {
            if (!it.hasNext()) {
                return true;
            }

            element = it.next();
        } while(contains(element));

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract boolean insertLong(int pos, long value);

    public abstract boolean appendLong(long value);

    public Long getBoxed(int pos) {
        checkIndex(pos);
        return getLong(pos);
    }

    public abstract long getLong(int index);

    @Override
    public int indexOf(Object object) {
        // Only a Long can match, because no numeric conversion is done. For example, Integer 5
        // returns -1 even if 5L is stored.
        if (object != null && object instanceof Long) {
            long value = ((Long)object).longValue();

            for(int i = 0; i < size; ++i) {
                if (value == getLong(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public Iterator<Long> iterator() {
        return new LongListIterator(this, null);
    }

    public long[] getArray(boolean copy) {
        return data;
    }

    public abstract void deleteRange(int pos, int count);

    public abstract long setLong(int pos, long value);

    @Override
    public int lastIndexOf(Object object) {
        if (object != null && object instanceof Long) {
            long value = ((Long)object).longValue();

            // Scans from the end, so the highest matching index is returned.
            for(int i = size - 1; i >= 0; --i) {
                if (value == getLong(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public ListIterator<Long> listIterator() {
        // Both list-iterator forms are unsupported, so iterator() is the only way to traverse.
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Long> listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * Allows index == size so insertion at the end passes; get, set and remove use
     * checkElementIndex.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index > size) {
            StringBuilder message = ChartHelpers.startBuilder("SciList: index is out of bounds - ");
            message.append(Integer.toString(index));
            throw new ArrayIndexOutOfBoundsException(message.toString());
        }
    }

    /**
     * Used by get, set and remove(int), where index == size must fail because there is no element
     * there.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    @Override
    public boolean remove(Object object) {
        // Removes only the first match that indexOf finds.
        StringUtils.checkNotNull(object, "object");
        int index = indexOf(object);
        if (index != -1) {
            deleteRange(index, 1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean changed = false;

        // Elements are visited from the end by index, so each removal leaves the slots still to be
        // visited in place.
        for (int i = size - 1; i >= 0; --i) {
            Long value = getLong(i);
            if (collection.contains(value)) {
                deleteRange(i, 1);
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public void removeRange(int pos, int count) {
        checkIndex(pos);
        // Example with size 5 and pos 3: a count of 2 passes, while a count of 3 fails because
        // size - pos = 2 < 3. A count of 0 is passed on to deleteRange.
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (size - pos < count) {
            throw new IndexOutOfBoundsException("count");
        } else {
            deleteRange(pos, count);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean changed = false;

        // Walks backwards for the same reason as removeAll, so each deletion leaves the elements
        // still to be checked in place.
        for (int i = size - 1; i >= 0; --i) {
            Long value = getLong(i);
            if (!collection.contains(value)) {
                deleteRange(i, 1);
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++) {
            array[i] = getBoxed(i);
        }
        return array;
    }

    @Override
    public Object[] toArray(Object[] array) {
        Object[] result;
        // When the given array is too short, a new one is made with the same component type and
        // length size. Otherwise elements are written into the given array starting at index 0.
        if (array.length < size) {
            result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
        } else {
            result = array;
        }
        for(int i = 0; i < size; i++){
            result[i] = this.getBoxed(i);
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Writes size, then capacity, then the whole backing array including the slots past size.
        // A reader has to consume them in that same order.
        p.writeInt(size);
        p.writeInt(data.length);
        p.writeLongArray(data);
    }
}
