/*
 * Abstract byte-valued list that implements the boxed List and Parcelable contract over a byte
 * array plus a live count, and leaves storage moves to subclasses. Public mutators check their
 * arguments and unbox, then call one of the abstract hooks appendValue, appendArray, insertValue,
 * insertArray, setByte or deleteRange. Reads of single elements go through getByte. Min/max scans
 * pass the array and range to the SciListUtil helpers, and iteration is delegated to
 * ByteListIterator, which watches modCount.
 */
package app.buffer;

import android.os.Parcel;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import app.compat.StringUtils;

public abstract class ByteList
implements ByteDataList {
    /**
     * Backing storage sized to the constructor's capacity; only the first count slots hold live
     * values.
     */
    public byte[] bytes;
    /**
     * Number of live elements; size() and both bounds checks read it, so the subclass hooks must
     * keep it current.
     */
    public int count;
    /**
     * Change counter compared by ByteListIterator; transient, so Java serialization leaves it out.
     */
    public transient int modCount;

    /**
     * Capacity 0 is allowed and gives an empty backing array; a negative capacity is rejected
     * before allocation.
     */
    public ByteList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.bytes = new byte[capacity];
    }

    /**
     * The unwrap flag is ignored here and the raw array is returned; getData passes true, so an
     * override can act on it.
     */
    public byte[] backingArray(boolean unwrap) {
        return this.bytes;
    }

    /**
     * Accepts 0..count inclusive, so count itself passes as an insert position; with count 3,
     * index 3 is allowed and 4 throws.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index > this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Stricter check for reading, replacing or removing an existing element: 0..count-1, so on an
     * empty list every index fails.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Unboxes into a new array sized by size(); each element is cast to Byte, so a non-Byte
     * element throws ClassCastException and a null element throws NullPointerException on
     * unboxing.
     */
    public final byte[] toByteArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        byte[] values = new byte[collection.size()];
        int position = 0;
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Byte value = (Byte)iterator.next();
            values[position] = value;
            ++position;
        }
        return values;
    }

    @Override
    public void forEach(DataPoint dataPoint) {
        SciListUtil.a.byteMinMax(this.bytes, 0, this.count, dataPoint);
    }

    @Override
    public void add(int index, Object object) {
        Byte value = (Byte)object;
        StringUtils.checkNotNull(value, "object");
        this.checkIndex(index);
        this.insertValue(index, value);
    }

    @Override
    public boolean add(Object object) {
        Byte value = (Byte)object;
        StringUtils.checkNotNull(value, "object");
        return this.appendValue(value);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        this.checkIndex(index);
        byte[] values = this.toByteArray(collection);
        return this.insertArray(index, values, values.length);
    }

    @Override
    public boolean addAll(Collection collection) {
        byte[] values = this.toByteArray(collection);
        return this.appendArray(values, values.length);
    }

    public abstract boolean appendArray(byte[] values, int length);

    public abstract boolean appendValue(byte value);

    @Override
    public boolean contains(Object object) {
        if (this.indexOf(object) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection collection) {
        for (Object element : collection) {
            if (!this.contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void forEachBetween(int start, int count, DataPoint dataPoint) {
        byte[] values = this.getData();
        SciListUtil.a.byteMinMaxPositive(values, start, count, dataPoint);
    }

    @Override
    public void forEachRange(int start, int count, DataPoint dataPoint) {
        byte[] values = this.getData();
        SciListUtil.a.byteMinMax(values, start, count, dataPoint);
    }

    @Override
    public Object get(int index) {
        this.checkElementIndex(index);
        return this.getByte(index);
    }

    @Override
    public Comparable getMax() {
        return SciListUtil.a.byteMaximum(this.bytes, 0, this.count);
    }

    public Byte getBoxed(int index) {
        // Uses checkIndex rather than checkElementIndex; toArray and the iterator call it only
        // with indexes below count.
        this.checkIndex(index);
        return this.getByte(index);
    }

    public abstract byte getByte(int index);

    @Override
    public final byte[] getData() {
        return this.backingArray(true);
    }

    @Override
    public Comparable getMin() {
        return SciListUtil.a.byteMinimum(this.bytes, 0, this.count);
    }

    @Override
    public int indexOf(Object object) {
        if (object == null || !(object instanceof Byte)) {
            return -1;
        }
        byte value = (Byte)object;
        int index = 0;
        while (index < this.count) {
            if (value == this.getByte(index)) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    /**
     * Removal hook: remove(int), remove(Object), removeRange and the iterator's remove all end
     * here.
     */
    public abstract void deleteRange(int index, int count);

    public abstract boolean insertArray(int index, byte[] values, int length);

    public abstract boolean insertValue(int index, byte value);

    @Override
    public boolean isEmpty() {
        if (this.count == 0) {
            return true;
        }
        return false;
    }

    @Override
    public Iterator<Byte> iterator() {
        return new ByteListIterator(this, null);
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object == null || !(object instanceof Byte)) {
            return -1;
        }
        byte value = (Byte)object;
        int index = this.count - 1;
        while (index >= 0) {
            if (value == this.getByte(index)) {
                return index;
            }
            --index;
        }
        return -1;
    }

    @Override
    public ListIterator<Byte> listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Byte> listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(int index) {
        this.checkElementIndex(index);
        byte value = this.getByte(index);
        this.deleteRange(index, 1);
        return Byte.valueOf(value);
    }

    @Override
    public boolean remove(Object object) {
        StringUtils.checkNotNull(object, "object");
        int index = this.indexOf(object);
        if (index != -1) {
            this.deleteRange(index, 1);
            return true;
        }
        return false;
    }

    /**
     * Removes values through remove(Object), which deletes the first equal value; iteration runs
     * over a snapshot of the values.
     */
    @Override
    public boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        Iterator iterator = Arrays.asList(this.toArray()).iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Byte value = (Byte)iterator.next();
            // Example: list [1, 1, 2] and collection {1} visit 1, 1, 2 from the snapshot, remove
            // the first 1 twice and leave [2].
            if (!collection.contains(value)) continue;
            this.remove(value);
            changed = true;
        }
        return changed;
    }

    @Override
    public void removeRange(int start, int count) {
        this.checkIndex(start);
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        if (this.count - start < count) {
            throw new IndexOutOfBoundsException("count");
        }
        this.deleteRange(start, count);
    }

    @Override
    public boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        Iterator iterator = Arrays.asList(this.toArray()).iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Byte value = (Byte)iterator.next();
            if (collection.contains(value)) continue;
            this.remove(value);
            changed = true;
        }
        return changed;
    }

    @Override
    public Object set(int index, Object object) {
        Byte value = (Byte)object;
        StringUtils.checkNotNull(value, "object");
        this.checkElementIndex(index);
        return Byte.valueOf(this.setByte(index, value));
    }

    public abstract byte setByte(int index, byte value);

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object[] toArray() {
        int size = this.count;
        Object[] values = new Object[size];
        int index = 0;
        while (index < size) {
            values[index] = this.getBoxed(index);
            ++index;
        }
        return values;
    }

    @Override
    public Object[] toArray(Object[] objectArray) {
        if (objectArray.length < this.count) {
            objectArray = (Object[])Array.newInstance(objectArray.getClass().getComponentType(), this.count);
        }
        int size = this.count;
        int index = 0;
        while (index < size) {
            objectArray[index] = this.getBoxed(index);
            ++index;
        }
        return objectArray;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.count);
        parcel.writeInt(this.bytes.length);
        parcel.writeByteArray(this.bytes);
    }
}
