package app.buffer;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import app.compat.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * List of Date values stored as millisecond longs. Dates are boxed on the way out and unboxed on
 * the way in.
 */
public abstract class AbstractDateList implements LongValues {
    /**
     * The number of items actually stored in the list
     */
    public int count;

    public transient int modCount;

    /**
     * The stored data
     */
    public long[] data;

    /**
     * Construct a List which is backed by an array with the specified default capacity.
     */
    public AbstractDateList(int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");
        this.data = new long[capacity];
    }

    @Override
    public void forEach(DataPoint snapshot) {
        LongRange longRange = new LongRange();
        SciListUtil.a.longMinMax(data,  0, count, longRange);

        Date min = new Date((Long) longRange.min);
        Date max = new Date((Long) longRange.max);

        snapshot.setMinMax(min, max);
    }

    @Override
    public void forEachBetween(int startIndex, int length, DataPoint snapshot) {
        // values() may first reorder a wrapped subclass buffer, so startIndex refers to list
        // order.
        long[] values = values();
        LongRange longRange = new LongRange();
        SciListUtil.a.longMinMaxPositive(values,  startIndex, length, longRange);

        Date min = new Date((Long) longRange.min);
        Date max = new Date((Long) longRange.max);

        snapshot.setMinMax(min, max);
    }

    @Override
    public void forEachRange(int startIndex, int endIndex, DataPoint snapshot) {
        long[] values = values();
        LongRange longRange = new LongRange();
        SciListUtil.a.longMinMax(values,  startIndex, endIndex, longRange);

        Date min = new Date((Long) longRange.min);
        Date max = new Date((Long) longRange.max);

        snapshot.setMinMax(min, max);
    }

    @Override
    public Comparable getMax() {
        // The extremes are found on the raw millisecond values before being wrapped in a Date.
        long max = SciListUtil.a.longMaximum(data, 0, count);

        return new Date(max);
    }

    @Override
    public Comparable getMin() {
        long min = SciListUtil.a.longMinimum(data, 0, count);

        return new Date(min);
    }

    @Override
    public Object get(int index) {
        checkElementIndex(index);

        long sdkValue = getLong(index);

        return new Date(sdkValue);
    }

    @Override
    public final long[] values() {
        // Requests the data already brought into list order.
        return getLongArray(true);
    }

    public final long[] toLongArray(Collection collection) {
        // Throws for a null collection. Every element must be a Date, otherwise the cast throws
        // ClassCastException.
        StringUtils.requireNonNull(collection, "collection");

        long[] array = new long[collection.size()];
        int i = 0;
        for (Object o : collection) {
            Date date = (Date) o;
            array[i] = date.getTime();
            i++;
        }
        return array;
    }

    @Override
    public Object set(int index, Object object) {
        Date date = (Date) object;
        // The value is cast first, so a non-Date throws ClassCastException before the null check
        // runs.
        StringUtils.requireNonNull(date, "object");
        checkElementIndex(index);
        long sdkValue = date.getTime();
        // setLong returns the previous value, which is what gets returned as a Date.
        sdkValue = setLong(index, sdkValue);
        return new Date(sdkValue);
    }

    @Override
    public void add(int index, Object object) {
        Date value = (Date) object;
        StringUtils.requireNonNull(value, "object");
        checkIndex( index);
        insertLong(index, value.getTime());
    }

    @Override
    public Object remove(int index) {
        checkElementIndex(index);
        long value = getLong(index);
        removeLongs(index, 1);
        return new Date(value);
    }

    public Date getDate(int index) {
        checkIndex( index);

        long sdkValue = getLong(index);

        return new Date(sdkValue);
    }

    /**
     * Gets the time value at the specified index.
     *
     * @param index The index
     * @return The time value at the index
     */
    public abstract long getLong(int index);

    /**
     * Sets the time value at the specified index.
     *
     * @param index The index
     * @param value The time value to set at the index
     * @return The previous time value at that index
     */
    public abstract long setLong(int index, long value);

    /**
     * Inserts a time value at the specified index.
     *
     * @param index The index
     * @param value The time value to add at the position
     * @return True if a value was added, false otherwise
     */
    public abstract boolean insertLong(int index, long value);

    /**
     * Adds a time value to the end of the list.
     *
     * @param value The new value
     * @return True if the value was added, false otherwise
     */
    public abstract boolean addLong(long value);

    /**
     * Adds time values to the end of the list.
     * @param array The values to add
     * @param count The number of values to add
     * @return True if successful
     */
    public abstract boolean addAllLongs(long[] array, int count);

    /**
     * Inserts time values into the list.
     * @param index The index at which the values are to be added
     * @param array The values to add
     * @param count The number of values to add.
     * @return True if successful, false otherwise
     */
    public abstract boolean insertAll(int index, long[] array, int count);

    /**
     * Removes time values starting at the specified index.
     *
     * @param index The index in the list
     * @param count The number of values to remove
     */
    public abstract void removeLongs(int index, int count);

    /**
     * Returns the array of time values backing the list.
     * @param depadToValidValues Whether subclasses should first bring the values into list order
     * @return The backing array.
     */
    public long[] getLongArray(boolean depadToValidValues) {
        return data;
    }

    public final void checkIndex(int index) {
        // Accepts index == count, one past the last value. Reading that index goes to getLong
        // unchecked here.
        if (index < 0 || index > count)
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
    }

    private void checkElementIndex(int index) {
        if (index < 0 || index >= count)
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
    }

    @Override
    public boolean add(Object object) {
        Date value = (Date) object;
        StringUtils.requireNonNull(value, "object");
        return addLong(value.getTime());
    }

    @Override
    public boolean addAll(int index, Collection c) {
        checkIndex(index);

        long[] array = toLongArray(c);
        long[] longs = array;
        return insertAll( index, longs, longs.length);
    }

    @Override
    public boolean addAll(Collection c) {
        long[] array = toLongArray(c);
        long[] longs = array;
        return addAllLongs(longs, longs.length);
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(Collection c) {
        for (Object object : c)
            if (!contains(object))
                return false;
        return true;
    }

    @Override
    public int indexOf(Object object) {
        if (object != null && (object instanceof Date)) {
            long value = ((Date)object).getTime();
            for (int i = 0; i < count; i++)
                if (value == getLong(i))
                    return i;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Iterator iterator() {
        return new DateListIterator(this, null);
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null && (object instanceof Date)) {
            long value = ((Date)object).getTime();
            for (int i = count - 1; i >= 0; --i)
                if (value == getLong(i))
                    return i;
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object object) {
        // Throws for null, while indexOf returns -1 for any non-Date.
        StringUtils.requireNonNull(object, "object");
        int index = indexOf(object);
        if (index != -1) {
            removeLongs(index, 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection c) {
        StringUtils.requireNonNull(c, "collection");
        boolean result = false;
        // Walks backwards by index, so each removal leaves the values still to be visited in place.
        for (int i = count - 1; i >= 0; i--) {
            Date value = new Date(getLong(i));
            if (c.contains(value)) {
                removeLongs(i, 1);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void removeRange(int start, int count) {
        checkIndex(start);
        if (count < 0)
            throw new IndexOutOfBoundsException("count");
        // The range must fit inside the current count. For example, count 5 with start 3 allows at
        // most 2.
        if (this.count - start < count)
            throw new IndexOutOfBoundsException("count");
        removeLongs(start, count);
    }

    @Override
    public boolean retainAll(Collection c) {
        StringUtils.requireNonNull(c, "collection");
        boolean result = false;
        for (int i = count - 1; i >= 0; i--) {
            Date value = new Date(getLong(i));
            if (!c.contains(value)) {
                removeLongs(i, 1);
                result = true;
            }
        }
        return result;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size()];
        for (int i = 0, ilen = array.length; i < ilen; i++)
            array[i] = getDate(i);
        return array;
    }

    @Override
    public Object[] toArray(Object[] array) {
        if (array.length < count)
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), count);
        for (int i = 0; i < this.count; i++)
            array[i] = getDate(i);
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes count, then the array length, then the whole backing array including unused
        // slots.
        dest.writeInt(count);
        dest.writeInt(data.length);
        dest.writeLongArray(data);
    }
}
