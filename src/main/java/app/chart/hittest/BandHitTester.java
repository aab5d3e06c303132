/*
 * Hit-tests a band-style series at the point index already stored in HitTestInfo.nearestIndex. It
 * builds a rectangle centred on that column and checks the touch point against it, then sets
 * isNearestHit through StringUtils.isNearestHit with half the column width. hitTestNearest swaps
 * the roles: isNearestHit comes from the series bounds and isHit comes from the nearest check. The
 * tester must be attached so that passData is a BandRenderPassData.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.compat.StringUtils;
import app.chart.renderpass.data.BandRenderPassData;
import app.chart.renderpass.data.BaseRenderPassData;
import app.chart.renderpass.data.XyRenderPassData;
import core.collections.FloatList;

public class BandHitTester extends AbstractHitTester {
    public BandHitTester() {
        super(BandRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        BandRenderPassData bandRenderPassData = (BandRenderPassData) this.passData;
        float upperBound = bandRenderPassData.upperBound;
        float lowerBound = bandRenderPassData.lowerBound;
        XyRenderPassData xyRenderPassData = (XyRenderPassData) bandRenderPassData;
        PointF point = hitTestInfo.point;
        float x = point.x;
        float y = point.y;
        FloatList xCoordinates = xyRenderPassData.yValues;
        FloatList yCoordinates = xyRenderPassData.yBuffer;
        int nearestIndex = hitTestInfo.nearestIndex;
        // nearestIndex must be a valid index into both lists, so a caller has to set it first; the
        // -1 that HitTestInfo.clear leaves is not a valid index.
        float xCoordinate = xCoordinates.get(nearestIndex);
        float yCoordinate = yCoordinates.get(nearestIndex);
        // upperBound serves as the full column width; e.g. upperBound 10 at xCoordinate 50 gives
        // left 45 and right 55.
        float halfWidth = upperBound / 2.0f;
        float bottom;
        float right;
        float left;
        // afterwards yCoordinate holds the upper edge of the rectangle
        if (lowerBound > yCoordinate) {
            // e.g. yCoordinate 30 with lowerBound 80 takes this branch, giving top 30 and bottom
            // 80; yCoordinate 90 takes the else branch, giving top 80 and bottom 90.
            bottom = lowerBound;
            right = xCoordinate + halfWidth;
            left = xCoordinate - halfWidth;
        } else {
            right = xCoordinate + halfWidth;
            bottom = yCoordinate;
            left = xCoordinate - halfWidth;
            yCoordinate = lowerBound;
        }
        hitTestInfo.isHit = StringUtils.isPointInRect(x, y, left, yCoordinate, right, bottom);
        hitTestInfo.isNearestHit = StringUtils.isNearestHit(hitTestInfo, xyRenderPassData, halfWidth);
    }

    @Override
    public void hitTestNearest(HitTestInfo hitTestInfo) {
        hitTestInfo.isNearestHit = StringUtils.isPointInSeriesBounds(hitTestInfo.point, renderableSeries, passData);
        hitTestInfo.isHit = StringUtils.isNearestHit(hitTestInfo, (BaseRenderPassData) passData, ((BandRenderPassData) passData).upperBound / 2.0f);
    }
}
