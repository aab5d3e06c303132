/*
 * Holds the per-pass buffers shared by the render-pass data types. update records the sort and
 * linear flags and decides validity; with xValues already filled, updateBuffers then converts them
 * into yValues pixel coordinates with the x calculator. setCoordinateCalculators must run before
 * update, because update dereferences both calculators. clear keeps buffer storage and only zeroes
 * sizes, whereas dispose resets the lists; both drop the calculators, set both ends of the
 * selection range to -1, and mark the data invalid.
 */
package app.chart.renderpass.data;

import app.buffer.IndexRange;
import app.buffer.Range;
import app.dimension.ReadWriteLocker;
import app.dimension.ReentrantRwLock;
import chart.axis.calc.CoordinateCalculator;
import core.collections.DoubleList;
import core.collections.FloatList;
import core.collections.IntList;
import core.functional.Size;
import core.observable.AbstractDisposable;
import app.series.DataSeries;

public abstract class BaseRenderPassData extends AbstractDisposable implements RenderPassData {

    public final ReadWriteLocker renderPassState = new ReentrantRwLock();

    /**
     * isValid whether this is usable.
     */
    public boolean isValid;

    public boolean isInverted;

    public boolean isLinear;

    public Size dataRange;

    public CoordinateCalculator xCoordinateCalculator;

    public CoordinateCalculator yCoordinateCalculator;

    public final IndexRange selectionRange = new IndexRange();

    public final DoubleList xValues;

    public final FloatList yValues;

    public final IntList indexValues;

    public BaseRenderPassData() {
        this.xValues = new DoubleList();
        this.yValues = new FloatList();
        this.indexValues = new IntList();
    }

    @Override
    public final CoordinateCalculator getXCoordinateCalculator() {
        return this.xCoordinateCalculator;
    }

    @Override
    public final Size getDataRange() {
        return this.dataRange;
    }

    @Override
    public final CoordinateCalculator getYCoordinateCalculator() {
        return this.yCoordinateCalculator;
    }

    /**
     * Returns the flag that update stores as isInverted, which is its isSorted argument.
     */
    @Override
    public final boolean isSorted() {
        return this.isInverted;
    }

    /**
     * Returns the evenly-spaced flag last passed to update.
     */
    @Override
    public final boolean isLinear() {
        return this.isLinear;
    }

    @Override
    public void setCoordinateCalculators(CoordinateCalculator xcalc, CoordinateCalculator ycalc, Size dataRange) {
        this.xCoordinateCalculator = xcalc;
        this.yCoordinateCalculator = ycalc;
        this.dataRange = dataRange;
    }

    @Override
    public void clear() {
        this.resetCoordinates();
        this.xValues.size = 0;
        this.yValues.size = 0;
        this.indexValues.size = 0;
    }

    public final void resetCoordinates() {
        this.xCoordinateCalculator = null;
        this.yCoordinateCalculator = null;
        Range range = this.selectionRange;
        Integer m1 = -1;
        range.setMinMax(m1, m1);
        this.isValid = false;
    }

    public void updateBuffers(int n) {
        this.yValues.ensureCapacity(n);
        this.yValues.size = n;
        // yValues is grown to n before the transform so the calculator can write n outputs; the
        // subclasses here call this first and then fill their own pixel lists.
        this.xCoordinateCalculator.transform(this.xValues.data, this.yValues.data, n);
    }

    @Override
    public final ReadWriteLocker getRenderPassState() {
        return this.renderPassState;
    }

    @Override
    public void update(boolean isSorted, boolean flag) {
        this.isInverted = isSorted;
        this.isLinear = flag;
        int n = this.xValues.size;

        // Validity needs at least one x value and both calculators' axis ids above 1; e.g. three
        // values with axis ids 2 and 3 are valid, while zero values skip updateBuffers and leave
        // the pixel lists as they were.
        this.isValid = n > 0 && this.xCoordinateCalculator.getAxisId() > 1 && this.yCoordinateCalculator.getAxisId() > 1;

        if (this.isValid) {
            this.updateBuffers(n);
        }
    }

    @Override
    public void dispose() {
        this.resetCoordinates();
        this.xValues.reset();
        this.yValues.reset();
        this.indexValues.reset();
    }

    @Override
    public boolean isRenderable() {
        return this.isValid;
    }

    @Override
    public boolean hitTest(DataSeries dataSeries, CoordinateCalculator xcalc, CoordinateCalculator ycalc) {
        // computeRange fills selectionRange from the data series using xcalc; the result is
        // whether that range came out empty, and ycalc is not used.
        dataSeries.computeRange(this.selectionRange, xcalc);
        return this.selectionRange.isEmpty();
    }

    @Override
    public final boolean isXAxisUnbounded() {
        // Throws if called before a calculator is set, or after clear or dispose has nulled it.
        return !this.xCoordinateCalculator.isVisible();
    }
}
