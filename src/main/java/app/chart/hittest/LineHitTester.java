/*
 * Tests a point against a line series. It finds the stored points to the left and right of the
 * touch x around nearestIndex, then checks whether the point lies within hitTestInfo.distance of
 * the segment between them. When isStepped is set, it checks the two legs of the step instead.
 * hitTestNearest sets both flags from the series bounds only.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.compat.StringUtils;
import app.chart.renderpass.data.LineRenderPassData;
import core.collections.FloatList;

public class LineHitTester extends AbstractHitTester {
    public LineHitTester() {
        super(LineRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        PointF point = hitTestInfo.point;
        float x = point.x;
        LineRenderPassData lineRenderPassData = (LineRenderPassData) passData;
        FloatList xCoordinates = lineRenderPassData.yValues;
        FloatList yCoordinates = lineRenderPassData.yBuffer;
        int nearestIndex = hitTestInfo.nearestIndex;
        int leftIndex = StringUtils.findLeftIndex(xCoordinates, yCoordinates, x, nearestIndex, lineRenderPassData.isClosed);

        int rightIndex = StringUtils.findRightIndex(xCoordinates, yCoordinates, x, nearestIndex, ((LineRenderPassData) passData).isClosed);

        // If either neighbour is missing (a negative index), isHit and isNearestHit keep whatever
        // values they already had.
        if (leftIndex >= 0 && rightIndex >= 0) {
            float y = point.y;
            float x1 = xCoordinates.get(leftIndex);
            float y1 = yCoordinates.get(leftIndex);
            float x2 = xCoordinates.get(rightIndex);
            float y2 = yCoordinates.get(rightIndex);
            // a stepped line is tested as a horizontal and a vertical segment
            hitTestInfo.isHit = ((LineRenderPassData) passData).isStepped ? StringUtils.distanceToLine(x, y, x1, y1, x2, y1) < hitTestInfo.distance || StringUtils.distanceToLine(x, y, x2, y1, x2, y2) < hitTestInfo.distance : StringUtils.distanceToLine(x, y, x1, y1, x2, y2) < hitTestInfo.distance;
            hitTestInfo.isNearestHit = StringUtils.isPointInSeriesBounds(hitTestInfo.point, renderableSeries, passData);
        }
    }

    @Override
    public void hitTestNearest(HitTestInfo hitTestInfo) {
        hitTestInfo.isHit = hitTestInfo.isNearestHit = StringUtils.isPointInSeriesBounds(hitTestInfo.point, renderableSeries, passData);
    }
}
