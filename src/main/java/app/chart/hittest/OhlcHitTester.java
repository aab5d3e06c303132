/*
 * Tests a point against one OHLC bar at hitTestInfo.nearestIndex. A hit is either inside the
 * open-close body rectangle of width bandWidth or within hitTestInfo.distance of the high-low wick
 * segment. isNearestHit comes from StringUtils.isNearestHit with half the bar width.
 * hitTestNearest swaps the roles, taking isNearestHit from the series bounds and isHit from the
 * nearest check.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.compat.StringUtils;
import app.chart.renderpass.data.BaseRenderPassData;
import app.chart.renderpass.data.OhlcRenderPassData;

public class OhlcHitTester extends AbstractHitTester {

    public OhlcHitTester() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        PointF point = hitTestInfo.point;
        float x = point.x;
        float y = point.y;
        int nearestIndex = hitTestInfo.nearestIndex;
        float xCoordinate = ((OhlcRenderPassData) passData).yValues.get(nearestIndex);
        float open = ((OhlcRenderPassData) passData).openIndices.get(nearestIndex);
        float close = ((OhlcRenderPassData) passData).closeIndices.get(nearestIndex);
        float high = ((OhlcRenderPassData) passData).highIndices.get(nearestIndex);
        float low = ((OhlcRenderPassData) passData).lowIndices.get(nearestIndex);
        // e.g. bandWidth 8 at xCoordinate 40 gives a body from 36 to 44.
        float halfWidth = ((OhlcRenderPassData) passData).bandWidth / 2.0f;
        float left = xCoordinate - halfWidth;
        float right = xCoordinate + halfWidth;
        float bottom;
        // afterwards open holds the upper edge of the candle body
        if (open < close) {
            bottom = close;
        } else {
            bottom = open;
            // Swapping keeps the smaller pixel value in open as the rectangle top; e.g. open 70
            // and close 50 give top 50 and bottom 70.
            open = close;
        }

        hitTestInfo.isHit = StringUtils.isPointInRect(x, y, left, open, right, bottom);

        float wickDistance = StringUtils.distanceToSegment(x, y, xCoordinate, high, xCoordinate, low);
        boolean isBodyHit = hitTestInfo.isHit;
        // Both operands are already computed, so either the wick alone or the body alone is enough
        // for a hit.
        hitTestInfo.isHit = wickDistance < hitTestInfo.distance | isBodyHit;
        hitTestInfo.isNearestHit = StringUtils.isNearestHit(hitTestInfo, (BaseRenderPassData) passData, halfWidth);
    }

    @Override
    public void hitTestNearest(HitTestInfo hitTestInfo) {
        hitTestInfo.isNearestHit = StringUtils.isPointInSeriesBounds(hitTestInfo.point, renderableSeries, passData);
        hitTestInfo.isHit = StringUtils.isNearestHit(hitTestInfo, (BaseRenderPassData) passData, ((OhlcRenderPassData) passData).bandWidth / 2.0f);
    }
}
