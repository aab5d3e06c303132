/*
 * Implements the boxed list operations of a float list on top of a primitive backing array,
 * leaving the storage changes to subclasses. Public methods validate indexes and unbox Float
 * arguments, then call abstract primitive hooks such as getFloat, addFloat and removeRange2, which
 * must keep data and size consistent. Only the first size slots of data hold values; the rest is
 * spare capacity. Range and extreme queries pass data with explicit bounds to SciListUtil calls,
 * and writeToParcel emits size, capacity and the whole array in that order.
 */
package app.buffer;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import app.render.util.ChartHelpers;
import app.compat.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class ArrayListBase implements FloatValues {


    /**
     * Backing store whose length is the capacity; only indexes below size are live. getData and
     * getArray hand out this same array, not a copy.
     */
    public float[] data;
    /**
     * Marked transient so Java serialization skips it; writeToParcel does not write it either.
     */
    public transient int modCount;

    /**
     * Number of live values at the front of data; isEmpty, indexOf, toArray and the min/max
     * queries stop here.
     */
    public int size;

    /**
     * A capacity of zero is allowed and gives an empty backing array; a negative capacity throws
     * before anything is allocated.
     */
    public ArrayListBase(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        data = new float[capacity];
    }

    @Override
    public boolean add(Object object) {
        // The cast runs before the null check, so a non-Float argument fails with
        // ClassCastException first.
        final Float item = (Float) object;
        StringUtils.checkNotNull(item, "object");
        return addFloat(item);
    }

    @Override
    public void add(int location, Object object) {
        final Float element = (Float) object;
        StringUtils.checkNotNull(element, "object");
        // checkIndex accepts location == size, so inserting at the end acts as an append.
        checkIndex(location);
        insertFloat(location, element);
    }

    @Override
    public boolean addAll(int location, Collection objectCollection) {
        // The location is checked before the collection is converted, so a bad index fails without
        // iterating the collection.
        checkIndex(location);
        final float[] values = toFloatArray(objectCollection);
        return insertRange(location, values, values.length);
    }

    @Override
    public boolean addAll(Collection objectCollection) {
        final float[] values = toFloatArray(objectCollection);
        return appendRange(values, values.length);
    }

    /**
     * Unboxes every element into a new array sized from collection.size(); a null element throws
     * NullPointerException on unboxing and a non-Float throws ClassCastException.
     */
    public final float[] toFloatArray(Collection objectCollection) {
        StringUtils.checkNotNull(objectCollection, "collection");
        int i = 0;
        final float[] values = new float[objectCollection.size()];
        for (final Object value : objectCollection) {
            values[i] = (Float) value;
            i++;
        }
        return values;
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(Collection objectCollection) {
        // An empty collection skips the loop and yields true.
        final Iterator iterator = objectCollection.iterator();
        while (iterator.hasNext()) {
            final Object item = iterator.next();
            if (!contains(item))
                return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void forEach(DataPoint point) {
        // Passes start 0 and count size, so only the live prefix of data is handed over.
        SciListUtil.a.floatMinMax(this.data, 0, this.size,  point);
    }

    @Override
    public void forEachRange(int start, int count, DataPoint point) {
        // Neither start nor count is checked here; they go straight to SciListUtil along with the
        // raw array.
        float[] data = getData();
        SciListUtil.a.floatMinMax(data, start, count, point);
    }

    @Override
    public void forEachBetween(int start, int end, DataPoint indexRange) {
        float[] data = getData();
        // Unlike forEachRange, this passes an end index rather than a count.
        SciListUtil.a.floatMinMaxPositive(data, start, end, indexRange);
    }

    @Override
    public Object get(int index) {
        // Strict check: index == size is rejected here, unlike with checkIndex.
        checkElementIndex(index);
        return getFloat(index);
    }


    @Override
    public int indexOf(Object object) {
        // Only Float arguments can match, so a Double of equal value gives -1. The primitive ==
        // means NaN never matches and 0.0f matches -0.0f.
        if (object != null && object instanceof Float) {
            final float value = ((Float) object).floatValue();
            for (int i = 0; i < size; ++i)
                if (value == getFloat(i))
                    return i;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return 0 == size;
    }

    @Override
    public Iterator iterator() {
        return new ArrayListBaseIterator(this, null);
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null && object instanceof Float) {
            final float value = ((Float) object).floatValue();
            // Scans from the back so the last equal value wins, with the same == rules as indexOf.
            for (int i = size - 1; i >= 0; --i)
                if (value == getFloat(i))
                    return i;
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        // Both list iterator forms throw, so bidirectional traversal has to go through get by
        // index.
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(int index) {
        checkElementIndex(index);
        // Reads the value before removal, because removeRange2 moves later values into this slot.
        final float item = getFloat(index);
        removeRange2(index, 1);
        return item;
    }

    @Override
    public boolean remove(Object object) {
        StringUtils.checkNotNull(object, "object");
        // Only the first match is removed; later duplicates stay.
        int index = indexOf(object);
        if (index != -1) {
            removeRange2(index, 1);
            return true;
        }
        return false;
    }

    /**
     * Walks backwards by index, so each removal leaves the values still to be visited in place.
     */
    @Override
    public boolean removeAll(Collection objectCollection) {
        StringUtils.checkNotNull(objectCollection, "collection");
        boolean result = false;
        for (int i = size - 1; i >= 0; i--) {
            final Float elem = getFloat(i);
            // For collections that test with Float.equals, NaN matches NaN and 0.0f differs from
            // -0.0f, unlike the == used by indexOf.
            if (objectCollection.contains(elem)) {
                removeRange2(i, 1);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void removeRange(int start, int count) {
        // Requires 0 <= start <= size, count >= 0 and start + count <= size; for size 5, start 3
        // and count 3 the test 5 - 3 < 3 throws.
        checkIndex(start);
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        // Comparing size - start with count keeps the check correct even when start + count would
        // overflow int.
        if ((size - start) < count)
            throw new IndexOutOfBoundsException("count");
        removeRange2(start, count);
    }

    /**
     * Subclass hook that removes count values from start; removeRange validates first, while
     * remove, removeAll and retainAll call it with indexes taken from the live range.
     */
    public abstract void removeRange2(int start, int count);

    @Override
    public boolean retainAll(Collection objectCollection) {
        StringUtils.checkNotNull(objectCollection, "collection");
        boolean result = false;
        // Also walks backwards so removals do not shift values still to be visited; an empty
        // collection removes every value.
        for (int i = size - 1; i >= 0; i--) {
            final Float elem = getFloat(i);
            if (!objectCollection.contains(elem)) {
                removeRange2(i, 1);
                result = true;
            }
        }
        return result;
    }

    @Override
    public Object set(int index, Object object) {
        final Float item = (Float) object;
        StringUtils.checkNotNull(item, "object");
        checkElementIndex(index);
        // Returns the float reported by setFloat, autoboxed.
        return setFloat(index, item);
    }

    @Override
    public Comparable getMax() {
        // Bounds [0, size) are passed, so spare capacity lies outside the queried range.
        return SciListUtil.a.floatMaximum(data, 0, size);
    }

    @Override
    public Comparable getMin() {
        return SciListUtil.a.floatMinimum(data, 0, size);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object[] toArray() {
        int index = 0;
        // Each value goes through getBoxed, which re-checks the index on every step.
        final Object[] result = new Object[size];
        int i = 0, _size = size;
        for (; i < _size; ++i)
            result[index++] = getBoxed(i);
        return result;
    }

    @Override
    public Object[] toArray(Object[] contents) {
        Object[] result = contents;
        // A too-small array is replaced by a new one of the same component type; a larger one
        // keeps its slots beyond size untouched, with no null written after the last value.
        if (result.length < size)
            result = (Object[]) Array.newInstance(contents.getClass().getComponentType(), size);
        int i = 0, _size = size;
        // A component type that cannot hold Float, such as Integer[], throws ArrayStoreException
        // on the first store.
        for (; i < _size; ++i)
            result[i] = getBoxed(i);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes size, then capacity, then the whole backing array including spare slots; a reader
        // has to consume them in this order.
        dest.writeInt(size);
        dest.writeInt(data.length);
        dest.writeFloatArray(data);
    }

    public Float getBoxed(int index) {
        checkIndex(index);
        return getFloat(index);
    }

    public abstract float getFloat(int index);

    public abstract float setFloat(int index, float item);

    @Override
    public final float[] getData() {
        // Passes raw = true, but getArray ignores the flag and returns data itself, so callers see
        // the full capacity and must bound reads by size.
        return getArray(true);
    }

    public float[] getArray(boolean raw) {
        return data;
    }

    public abstract boolean addFloat(float item);

    public abstract boolean insertFloat(int location, float element);

    public abstract boolean appendRange(float[] values, int count);

    public abstract boolean insertRange(int location, float[] values, int count);

    /**
     * Index equal to size passes, which suits insertion; get, set and remove use checkElementIndex.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index > size)
            throw new ArrayIndexOutOfBoundsException(ChartHelpers.startBuilder("SciList: index is out of bounds - ").append(Integer.toString(index)).toString());
    }

    /**
     * Rejects index == size, since no value is stored there.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= size)
            throw new ArrayIndexOutOfBoundsException(ChartHelpers.startBuilder("SciList: index is out of bounds - ").append(Integer.toString(index)).toString());
    }
}
