/*
 * Implements the boxed list API over a double array for subclasses that supply the storage. The
 * base class holds data, a count of live values and a modCount, checks indexes and turns each
 * Double into a double. Every change goes through the abstract append, insert, set and delete
 * methods, and reads go through getRaw. Min, max and the range callbacks pass the array to
 * SciListUtil.a. Parceling writes the count, the capacity and then the whole array.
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

public abstract class BaseDoubleList implements DoubleValues {
    /**
     * Number of live values at the front of data; the rest of the array is spare capacity.
     */
    public int count;
    public double[] data;
    public transient int modCount;

    public BaseDoubleList(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        // The list starts empty, since capacity only sizes the array, and a capacity of zero is
        // allowed.
        this.data = new double[capacity];
    }

    @Override
    public void forEach(DataPoint consumer) {
        SciListUtil.a.doubleMinMax(this.data, 0, this.count, consumer);
    }

    @Override
    public void add(int position, Object obj) {
        Double d = (Double) obj;
        StringUtils.checkNotNull(d, "object");
        // Insertion uses the inclusive check, so a position equal to count appends at the end.
        checkIndex(position);
        insertValue(position, d);
    }

    @Override
    public Comparable getMin() {
        return SciListUtil.a.doubleMinimum(this.data, 0, this.count);
    }

    @Override
    public Object get(int position) {
        checkElementIndex(position);
        return getRaw(position);
    }

    @Override
    public void forEachBetween(int startIndex, int endIndex, DataPoint consumer) {
        // Unlike forEach, reads the array through values(), so a subclass that overrides
        // getArrayInternal changes what is scanned.
        SciListUtil.a.doubleMinMaxPositive(values(), startIndex, endIndex, consumer);
    }

    public final double[] toDoubleArray(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        // The array is sized from size() before iterating. A null element fails on unboxing and a
        // non-Double fails on the cast.
        double[] dArr = new double[collection.size()];
        int i2 = 0;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            dArr[i2] = ((Double) it.next()).doubleValue();
            i2++;
        }
        return dArr;
    }

    @Override
    public Comparable getMax() {
        return SciListUtil.a.doubleMaximum(this.data, 0, this.count);
    }

    @Override
    public Object remove(int position) {
        checkElementIndex(position);
        // The value is read before the delete, because deleteRange may shift later values into
        // this slot.
        double result = getRaw(position);
        deleteRange(position, 1);
        return Double.valueOf(result);
    }

    @Override
    public Object set(int position, Object obj) {
        Double d = (Double) obj;
        StringUtils.checkNotNull(d, "object");
        checkElementIndex(position);
        return Double.valueOf(setRaw(position, d));
    }

    @Override
    public void forEachRange(int i, int i2, DataPoint consumer) {
        SciListUtil.a.doubleMinMax(values(), i, i2, consumer);
    }

    @Override
    public boolean add(Object obj) {
        Double d = (Double) obj;
        StringUtils.checkNotNull(d, "object");
        return appendValue(d);
    }

    /**
     * After construction, every mutation in this class goes to these abstract methods, and the
     * base class never writes count, data or modCount itself.
     */
    public abstract boolean appendValue(double value);

    @Override
    public final double[] values() {
        // The base getArrayInternal returns the backing array itself, so callers see live storage
        // whose length can be greater than count.
        return getArrayInternal(true);
    }

    @Override
    public boolean addAll(int position, Collection collection) {
        checkIndex(position);
        // The position is checked before the collection is converted, so a bad position fails
        // without reading the collection.
        double[] arrayForAdd = toDoubleArray(collection);
        return insertRange(position, arrayForAdd, arrayForAdd.length);
    }

    @Override
    public boolean addAll(Collection collection) {
        double[] dArr = toDoubleArray(collection);
        return appendRange(dArr, dArr.length);
    }

    public abstract boolean insertRange(int i, double[] dArr, int i2);

    public abstract boolean appendRange(double[] dArr, int i);

    @Override
    public boolean contains(Object obj) {
        // indexOf compares with ==, so NaN is never found and 0.0 matches -0.0.
        return indexOf(obj) != -1;
    }

    @Override
    public boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (true) {
            // An empty collection gives true.
            if (!it.hasNext()) {
                return true;
            }
            if (!contains(it.next())) {
                return false;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract boolean insertValue(int i, double value);

    public Double getBoxed(int position) {
        checkIndex(position);
        return Double.valueOf(getRaw(position));
    }

    public abstract double getRaw(int i);

    @Override
    public int indexOf(Object obj) {
        // Anything that is not a Double, such as Integer 1, gives -1 rather than a numeric match.
        if (obj != null && (obj instanceof Double)) {
            double doubleValue = ((Double) obj).doubleValue();
            for (int i = 0; i < this.count; i++) {
                if (doubleValue == getRaw(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public Iterator iterator() {
        return new BaseDoubleListIterator(this, null);
    }

    public double[] getArrayInternal(boolean z) {
        return this.data;
    }

    public abstract void deleteRange(int i, int i2);

    public abstract double setRaw(int i, double d);

    @Override
    public int lastIndexOf(Object obj) {
        if (obj != null && (obj instanceof Double)) {
            double doubleValue = ((Double) obj).doubleValue();
            for (int i = this.count - 1; i >= 0; i--) {
                if (doubleValue == getRaw(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        // Only plain iteration through iterator() is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator(int i) {
        throw new UnsupportedOperationException();
    }

    /**
     * The upper bound is inclusive (i == count passes), which suits insertion; get, set and remove
     * use checkElementIndex.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i > this.count) {
            throw new ArrayIndexOutOfBoundsException(ChartHelpers.startBuilder("SciList: index is out of bounds - ").append(Integer.toString(i)).toString());
        }
    }

    private void checkElementIndex(int i) {
        // Strict bound: valid indexes run from 0 to count - 1, so an empty list rejects every
        // index.
        if (i < 0 || i >= this.count) {
            throw new ArrayIndexOutOfBoundsException(ChartHelpers.startBuilder("SciList: index is out of bounds - ").append(Integer.toString(i)).toString());
        }
    }

    @Override
    public boolean remove(Object obj) {
        StringUtils.checkNotNull(obj, "object");
        // Only the first matching value is removed.
        int iIndexOf = indexOf(obj);
        if (iIndexOf == -1) {
            return false;
        }
        deleteRange(iIndexOf, 1);
        return true;
    }

    @Override
    public boolean removeAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Walks backwards by index, so each removal leaves the values still to be visited in place.
        for (int i = this.count - 1; i >= 0; i--) {
            // The value is boxed for collection.contains, which for standard collections goes
            // through Double.equals. There, NaN matches NaN and 0.0 does not match -0.0, the
            // reverse of indexOf.
            Double dValueOf = getRaw(i);
            if (collection.contains(dValueOf)) {
                deleteRange(i, 1);
                z = true;
            }
        }
        return z;
    }

    @Override
    public void removeRange(int i, int i2) {
        checkIndex(i);
        if (i2 < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        // Example: with count 5, start 3 and length 3 fails, because only 5 - 3 = 2 values follow,
        // while start 5 with length 0 passes.
        if (this.count - i < i2) {
            throw new IndexOutOfBoundsException("count");
        }
        deleteRange(i, i2);
    }

    @Override
    public boolean retainAll(Collection collection) {
        StringUtils.checkNotNull(collection, "collection");
        boolean z = false;
        // Uses the same backward walk as removeAll, but deletes the values that the collection
        // does not contain.
        for (int i = this.count - 1; i >= 0; i--) {
            Double dValueOf = getRaw(i);
            if (!collection.contains(dValueOf)) {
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
        int i = this.count;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = getBoxed(i2);
        }
        return objArr;
    }

    @Override
    public Object[] toArray(Object[] objArr) {
        // An array that is long enough is filled in place; otherwise a new array of the same
        // component type and exactly count long is made.
        if (objArr.length < this.count) {
            Class<?> componentType = objArr.getClass().getComponentType();
            objArr = (Object[]) Array.newInstance(componentType, this.count);
        }
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = getBoxed(i2);
        }
        return objArr;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the count, then the capacity, then every slot including unused ones, so a reader
        // must take the same three items in this order.
        parcel.writeInt(this.count);
        parcel.writeInt(this.data.length);
        parcel.writeDoubleArray(this.data);
    }
}
