/*
 * Raw List that is also Parcelable, adding min/max, range visits reporting into a DataPoint,
 * gathering by an index list, and removal by start and count.
 */
package app.buffer;

import android.os.Parcelable;

import core.collections.DoubleList;
import core.collections.IntList;

import java.util.List;

public interface DataList
extends List,
Parcelable {
    public void copyInto(DoubleList values, IntList indices);

    public void forEach(DataPoint callback);

    public void forEachBetween(int start, int count, DataPoint callback);

    public void forEachRange(int start, int count, DataPoint callback);

    public Comparable getMax();

    public Comparable getMin();

    public void removeRange(int start, int count);
}
