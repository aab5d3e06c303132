/*
 * Provides an abstract list of shorts over a short[] and a size count: subclasses implement the
 * primitive get, set, insert, push and deleteRange operations, and this class builds the boxed
 * List methods on them, adding null and index checks. Min, max and the forEach scans pass the
 * array to SciListUtil helpers that fill a DataPoint. values() goes through linearize, which here
 * returns the array as it is and may be overridden. Parcel output widens every slot to an int.
 */
package app.buffer;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import app.compat.StringUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class ShortSciList implements ShortArrayHolder
{
    public transient int modCount;
    public short[] data;
    public int size;

    /**
     * A negative capacity throws IllegalArgumentException; size starts at 0, so capacity only sets
     * the array length.
     */
    public ShortSciList(int capacity)
    {
        super();
        if (capacity < 0)
        {
            throw new IllegalArgumentException("capacity < 0");
        }

        data = new short[capacity];
    }

    /**
     * Reads data directly from slot 0 for size items, whereas the two ranged scans below go
     * through values().
     */
    @Override
    public void forEach(DataPoint point)
    {
        SciListUtil.a.shortMinMax(data, 0, size, point);
    }

    @Override
    public void forEachBetween(int startIndex, int count, DataPoint point)
    {
        short[] array = values();
        SciListUtil.a.shortMinMaxPositive(array, startIndex, count, point);
    }

    @Override
    public void forEachRange(int startIndex, int count, DataPoint point)
    {
        short[] array = values();
        SciListUtil.a.shortMinMax(array, startIndex, count, point);
    }

    public abstract short getShort(int index);

    public abstract short setShort(int index, short value);

    public abstract boolean insertShort(int index, short shortItem);

    public abstract boolean pushShort(short shortItem);

    public abstract boolean insertArray(int index, short[] shortArray, int len);

    public abstract boolean pushArray(short[] shortArray, int len);

    public abstract void deleteRange(int index, int number);

    public final short[] values()
    {
        return linearize(true);
    }

    /**
     * The base version ignores copy and returns the backing array itself, whose length is the
     * capacity rather than size.
     */
    public short[] linearize(boolean copy)
    {
        return data;
    }

    @Override
    public boolean isEmpty()
    {
        return size == 0;
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public boolean contains(Object object)
    {
        return indexOf(object) != -1;
    }

    @Override
    public Iterator iterator()
    {
        return new ListItr(this, null);
    }

    /**
     * Each item is boxed through getBoxed, whose check admits index size, but the loop stops below
     * it.
     */
    @Override
    public Object[] toArray()
    {
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++)
        {
            result[i] = getBoxed(i);
        }

        return result;
    }

    /**
     * A shorter array is replaced by a new one of the same component type and exactly size long;
     * any entries past size are left as they were.
     */
    @Override
    public Object[] toArray(Object[] array)
    {
        if (array.length < size)
        {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }

        int size = this.size;
        for (int i = 0; i < size; i++)
        {
            array[i] = getBoxed(i);
        }

        return array;
    }

    /**
     * A non-Short object fails the cast with ClassCastException before StringUtils.checkNotNull
     * sees it; pushShort then appends the value.
     */
    @Override
    public boolean add(Object object)
    {
        Short value = (Short)object;
        StringUtils.checkNotNull(value, "object");
        return pushShort(value);
    }

    /**
     * checkIndex admits index == size, so inserting at the end is allowed.
     */
    @Override
    public void add(int index, Object object)
    {
        Short value = (Short)object;
        StringUtils.checkNotNull(value, "object");
        checkIndex(index);
        insertShort(index, value);
    }

    public Short getBoxed(int index)
    {
        checkIndex(index);
        return getShort(index);
    }

    /**
     * Unlike getBoxed, this rejects index == size.
     */
    public Object get(int index)
    {
        checkElementIndex(index);
        return getShort(index);
    }

    /**
     * Only the first equal item is removed; objects that are not Short give -1 from indexOf and
     * return false.
     */
    @Override
    public boolean remove(Object object)
    {
        StringUtils.checkNotNull(object, "object");
        int index = indexOf(object);
        if (index != -1)
        {
            deleteRange(index, 1);
            return true;
        }

        return false;
    }

    /**
     * index may be 0..size and number must lie in 0..size - index. Example: size 5, index 3 allows
     * number 0 to 2; 3 throws IndexOutOfBoundsException.
     */
    @Override
    public void removeRange(int index, int number)
    {
        checkIndex(index);
        if (number < 0 | size - index < number)
        {
            throw new IndexOutOfBoundsException("count");
        }
        deleteRange(index, number);
    }


    public Object remove(int index)
    {
        checkElementIndex(index);
        short result = getShort(index);
        deleteRange(index, 1);
        return result;
    }

    public Object set(int index, Object object)
    {
        Short value = (Short)object;
        StringUtils.checkNotNull(value, "object");
        checkElementIndex(index);
        return setShort(index, value);
    }

    @Override
    public boolean containsAll(Collection collection)
    {
        for (Object object : collection)
        {
            if (!contains(object))
            {
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean addAll(Collection collection)
    {
        short[] array = toShortArray(collection);
        return pushArray(array, array.length);
    }


    /**
     * index is checked with checkIndex, so size is a valid insertion point; the collection is
     * unboxed into a new array first.
     */
    public boolean addAll(int index, Collection collection)
    {
        checkIndex(index);

        short[] array = toShortArray(collection);
        return insertArray(index, array, array.length);
    }


    /**
     * The array is sized from collection.size() and filled in iteration order; a null element
     * throws NullPointerException on unboxing.
     */
    public final short[] toShortArray(Collection<? extends Short> collection)
    {
        StringUtils.checkNotNull(collection, "collection");

        int count = 0;
        short[] result = new short[collection.size()];
        {
            for (Short item : collection)
            {
                result[count++] = item;
            }
        }

        return result;
    }

    /**
     * Walks from the last index down so a deletion shifts only items already checked. Example:
     * size 3 with matches at 0 and 2: deleting 2 first leaves index 0 where it was.
     */
    @Override
    public boolean removeAll(Collection collection)
    {
        StringUtils.checkNotNull(collection, "collection");

        boolean modified = false;
        // Removal goes by index, through deleteRange, not through the iterator.
        for (int i = size - 1; i >= 0; i--)
        {
            Short item = getShort(i);
            if (collection.contains(item))
            {
                deleteRange(i, 1);
                modified = true;
            }
        }

        return modified;
    }

    /**
     * Same downward walk as removeAll with the test inverted; an empty collection removes every
     * item.
     */
    @Override
    public boolean retainAll(Collection collection)
    {
        StringUtils.checkNotNull(collection, "collection");

        boolean modified = false;
        for (int i = size - 1; i >= 0; i--)
        {
            Short item = getShort(i);
            if (!collection.contains(item))
            {
                deleteRange(i, 1);
                modified = true;
            }
        }

        return modified;
    }

    /**
     * Compares primitive shorts from index 0 up, so boxed Short instances match by value.
     */
    @Override
    public int indexOf(Object object)
    {
        if (object != null && object instanceof Short)
        {
            short target = (Short) object;

            for (int i = 0; i < size; i++)
            {
                if (target == getShort(i))
                {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public int lastIndexOf(Object object)
    {
        if (object != null && object instanceof Short)
        {
            short target = (Short) object;

            for (int i = size - 1; i >= 0; i--)
            {
                if (target == getShort(i))
                {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public ListIterator listIterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int location)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts 0..size inclusive, the range of insertion positions. Example: size 3 passes index 3
     * and throws for 4.
     */
    public final void checkIndex(int index)
    {
        if ((index < 0) || (index > size))
        {
            throw new ArrayIndexOutOfBoundsException(
                    new StringBuilder()
                            .append("SciList: index is out of bounds - ")
                            .append(Integer.toString(index))
                            .toString());
        }
    }

    /**
     * Narrows checkIndex to 0..size - 1, the positions of existing items.
     */
    private void checkElementIndex(int index)
    {
        checkIndex(index);
        if (index == size)
        {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    public Comparable getMax()
    {
        return SciListUtil.a.shortMaximum(data, 0, size);
    }

    public Comparable getMin()
    {
        return SciListUtil.a.shortMinimum(data, 0, size);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes size, the array length and then every slot, including those past size, widened to
     * int; a reader must take them back in this order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(size);
        int len = data.length;

        out.writeInt(len);

        int[] integerData = new int[len];
        for (int i = 0; i < len; i++)
        {
            integerData[i] = data[i];
        }

        out.writeIntArray(integerData);
    }
}
