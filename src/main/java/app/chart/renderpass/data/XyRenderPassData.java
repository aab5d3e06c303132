/*
 * XY render-pass data. Besides the base x conversion, updateBuffers converts xBuffer into yBuffer
 * pixel values with the y calculator, so the hit testers pair yValues and yBuffer by index.
 * updateObjValues points objValues at an XySeries' metadata values when that metadata is an
 * ObjectArrayHolder with entries, and otherwise leaves objValues unchanged.
 */
package app.chart.renderpass.data;

import app.buffer.DataList;
import app.buffer.ObjectArrayHolder;
import app.series.DataSeries;
import app.series.XySeries;
import core.collections.DoubleList;
import core.collections.FloatList;
import core.collections.ObjectHolder;
import core.collections.ObjectHolderList;

public class XyRenderPassData extends BaseRenderPassData {
    public final DoubleList xBuffer;
    public final ObjectHolderList objValues;
    public final FloatList yBuffer;

    public XyRenderPassData() {
        this.xBuffer = new DoubleList();
        this.yBuffer = new FloatList();
        this.objValues = new ObjectHolderList();
    }

    @Override
    public void updateObjValues(DataSeries dataSeries) {
        if (dataSeries instanceof XySeries) {
            DataList dataList = ((XySeries) dataSeries).pointMetadata;
            if ((dataList instanceof ObjectArrayHolder)) {

                ObjectArrayHolder objectArrayHolder = (ObjectArrayHolder) dataList;

                if (objectArrayHolder.size() > 0) {
                    this.objValues.data = objectArrayHolder.values();
                    this.objValues.setSize(objectArrayHolder.size());
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.xBuffer.size = 0;
        // Only sizes are zeroed here; dispose below also replaces objValues' array with an empty
        // one so the metadata is released.
        this.objValues.size = 0;
        this.yBuffer.size = 0;
    }

    @Override
    public void updateBuffers(int n) {
        super.updateBuffers(n);
        this.yBuffer.ensureCapacity(n);
        this.yBuffer.size = n;
        // xBuffer is read for n entries, the same count taken from xValues in update.
        this.yCoordinateCalculator.transform(this.xBuffer.data, this.yBuffer.data, n);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.xBuffer.reset();
        this.objValues.size = 0;
        this.objValues.data = new ObjectHolder[0];
        this.yBuffer.reset();
    }
}
