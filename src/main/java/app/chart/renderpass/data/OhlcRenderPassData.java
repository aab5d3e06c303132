/*
 * Render-pass data for OHLC bars. Four value lists hold open, high, low and close data, and
 * updateBuffers converts each into a matching pixel list with the y calculator after the base
 * class converts x. Each value list has to hold at least as many entries as xValues when update
 * runs. objValues can point at the point-metadata array of an OhlcSeries, and bandWidth holds the
 * bar width that the OHLC hit tester halves.
 */
package app.chart.renderpass.data;

import android.util.Log;

import app.buffer.DataList;
import app.buffer.ObjectArrayHolder;
import app.series.DataSeries;
import app.series.OhlcSeries;
import core.collections.DoubleList;
import core.collections.FloatList;
import core.collections.ObjectHolder;
import core.collections.ObjectHolderList;

public class OhlcRenderPassData extends BaseRenderPassData {
    public float bandWidth;

    public final DoubleList closeValues;
    public final FloatList closeIndices;
    public final ObjectHolderList objValues;

    public final DoubleList highValues;
    public final FloatList highIndices;

    public final DoubleList lowValues;
    public final FloatList lowIndices;

    public final DoubleList openValues;
    public final FloatList openIndices;

    public OhlcRenderPassData() {
        openValues = new DoubleList();
        highValues = new DoubleList();
        lowValues = new DoubleList();
        closeValues = new DoubleList();
        openIndices = new FloatList();
        highIndices = new FloatList();
        lowIndices = new FloatList();
        closeIndices = new FloatList();
        objValues = new ObjectHolderList();
    }

    @Override
    public void updateObjValues(DataSeries dataSeries) {
        System.out.println("[OhlcRenderPassData] - updateObjValues");
        if (dataSeries instanceof OhlcSeries) {
            DataList dataList = ((OhlcSeries) dataSeries).pointMetadata;
            if ((dataList instanceof ObjectArrayHolder)) {
                ObjectArrayHolder objectArrayHolder = (ObjectArrayHolder) dataList;
                if (objectArrayHolder.size() > 0) {
                    // objValues keeps its previous data and size when the series is not an
                    // OhlcSeries, its metadata is not an ObjectArrayHolder, or the holder is
                    // empty.
                    this.objValues.data = objectArrayHolder.values();
                    this.objValues.setSize(objectArrayHolder.size());

                    Log.d("[OhlcRenderPassData]"
                            , "objValues.size:" + this.objValues.size);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.openValues.size = 0;
        this.openIndices.size = 0;
        this.highValues.size = 0;
        this.highIndices.size = 0;
        this.lowValues.size = 0;
        this.lowIndices.size = 0;
        this.closeValues.size = 0;
        this.closeIndices.size = 0;
        this.objValues.size = 0;
        // Only sizes are zeroed, so the existing arrays are reused by the next pass.
        this.bandWidth = Float.NaN;
    }

    @Override
    public void updateBuffers(int size) {
        super.updateBuffers(size);
        // Each pixel list is sized to the same count as the x buffers, so index i refers to the
        // same bar in every list.
        this.openIndices.ensureCapacity(size);
        this.openIndices.size = size;
        this.yCoordinateCalculator.transform(this.openValues.data, this.openIndices.data, size);
        this.highIndices.ensureCapacity(size);
        this.highIndices.size = size;
        this.yCoordinateCalculator.transform(this.highValues.data, this.highIndices.data, size);
        this.lowIndices.ensureCapacity(size);
        this.lowIndices.size = size;
        this.yCoordinateCalculator.transform(this.lowValues.data, this.lowIndices.data, size);
        this.closeIndices.ensureCapacity(size);
        this.closeIndices.size = size;
        this.yCoordinateCalculator.transform(this.closeValues.data, this.closeIndices.data, size);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.openValues.reset();
        this.openIndices.reset();
        this.highValues.reset();
        this.highIndices.reset();
        this.lowValues.reset();
        this.lowIndices.reset();
        this.closeValues.reset();
        this.closeIndices.reset();
        this.objValues.size = 0;
        // An empty array replaces the metadata array so it is no longer referenced from here.
        this.objValues.data = new ObjectHolder[0];
        this.bandWidth = Float.NaN;
    }
}
