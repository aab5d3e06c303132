/*
 * Groups two DoubleLists for x and y values and an IntList of indexes, either supplied or created
 * empty, and clears them together. clear only sets each size to 0, so the backing arrays stay
 * allocated for reuse.
 */
package app.buffer;

import app.charting.numerics.NumericOps;
import app.charting.numerics.NumericOpsRegistry;

import core.collections.DoubleList;
import core.collections.IntList;
import core.observable.Clearable;

import java.util.ArrayList;

public class DataBuffers implements Clearable {
    public final DoubleList xValues;
    public final DoubleList yValues;
    public final IntList indexes;

    public DataBuffers() {
        this(new DoubleList(), new DoubleList(), new IntList());
    }

    public DataBuffers(final DoubleList xValues, final DoubleList yValues, final IntList indexes) {
        NumericOps defaultOps = NumericOpsRegistry.doubleOps;
        new ArrayList<>();
        this.xValues = xValues;
        this.yValues = yValues;
        this.indexes = indexes;
    }

    @Override
    public void clear() {
        this.xValues.size = 0;
        this.yValues.size = 0;
        this.indexes.size = 0;
    }
}
