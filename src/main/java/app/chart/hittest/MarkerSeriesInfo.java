/*
 * Hit-tests a series against a rectangle sized from its label provider around the nearest point,
 * and gets the nearest-hit flag from StringUtils.hitTestNearest. When the series has no label
 * provider, both methods leave the result unchanged.
 */
package app.chart.hittest;

import app.chart.renderpass.data.XyRenderPassData;
import app.chart.surface.layout.SizedElement;
import app.compat.StringUtils;

public class MarkerSeriesInfo extends AbstractHitTester {
    public MarkerSeriesInfo() {
        super(XyRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo result) {
        SizedElement labelProvider = this.renderableSeries.getLabelProvider();
        if (labelProvider != null) {
            int index = result.nearestIndex;
            float xCoordinate = ((XyRenderPassData)this.passData).yValues.get(index);
            float yCoordinate = ((XyRenderPassData)this.passData).yBuffer.get(index);
            float width = labelProvider.getWidth();
            float height = labelProvider.getHeight();
            result.isNearestHit = StringUtils.hitTestNearest(result.point, this.renderableSeries, this.passData);
            // The rectangle extends the full width and height on every side, so it is twice the
            // label size. For example, with the point at (100, 50), width 10 and height 4, a hit
            // needs x in 90..110 and y in 46..54.
            result.isHit = StringUtils.isPointInRect(result.point.x, result.point.y,
                    xCoordinate - width, yCoordinate - height,
                    xCoordinate + width, yCoordinate + height);
        }

    }

    @Override
    public void hitTestNearest(HitTestInfo result) {
        SizedElement labelProvider = this.renderableSeries.getLabelProvider();
        if (labelProvider != null) {
            result.isNearestHit = StringUtils.hitTestNearest(result.point, this.renderableSeries, this.passData);
            // Here a hit simply means a nearest hit, with no rectangle test.
            result.isHit = result.isNearestHit;
        }
    }
}
