/*
 * Finds the index of the band-series point closest to a touch position and hands it to
 * StringUtils.fillHitTestInfo. With a zero radius it runs a nearest search on the xCoordinates
 * list alone. Otherwise it scans the points, measures the distance from the touch to the vertical
 * segment between each point and lowerBound, and keeps the smallest. When the data is sorted, the
 * scan is limited to points inside the radius.
 */
package app.chart.hittest;

import com.scichart.data.model.SciListUtil;

import app.buffer.ListStatistics;
import app.charting.modes.SearchMode;
import app.chart.renderpass.data.BandRenderPassData;
import app.chart.renderpass.data.BaseRenderPassData;
import core.collections.FloatList;
import app.compat.StringUtils;

public class BandYHitTester extends YHitTester {
    public BandYHitTester() {
        super(BandRenderPassData.class);
    }

    @Override
    public void hitTestXY(HitTestInfo hitTestInfo, float x, float y, float radius) {
        BandRenderPassData bandRenderPassData = (BandRenderPassData) this.renderPassData;
        FloatList xCoordinates = bandRenderPassData.yValues;
        FloatList yCoordinates = bandRenderPassData.yBuffer;
        float lowerBound = bandRenderPassData.lowerBound;
        boolean isSorted = bandRenderPassData.isInverted;
        int count = xCoordinates.size;
        // -1 is passed on when the list is empty or, for a non-zero radius, when no scanned
        // distance is below Float.MAX_VALUE.
        int index = -1;
        if (count != 0) {
            if (radius == 0.0f) {
                index = SciListUtil.a.floatFindIndex(xCoordinates.data, 0, count, isSorted, x, SearchMode.Nearest);
            } else {
                int start = 0;
                // Without sorting, every point from 0 to count - 1 is scanned; e.g. x 100 and
                // radius 5 on sorted data limit the scan to the indices found for 95 rounded down
                // and 105 rounded up.
                int end = count - 1;
                float[] xs = xCoordinates.data;
                float[] ys = yCoordinates.data;
                // sorted data allows narrowing the search to [x - radius, x + radius]
                if (isSorted) {
                    ListStatistics listUtil = SciListUtil.a;
                    start = listUtil.floatFindIndex(xs, 0, count, true, x - radius, SearchMode.RoundDown);
                    end = listUtil.floatFindIndex(xs, 0, count, true, x + radius, SearchMode.RoundUp);
                }
                index = -1;
                float minDistance = Float.MAX_VALUE;
                for (; start <= end; start++) {
                    float distance = StringUtils.distanceToLine(x, y, xs[start], ys[start], xs[start], lowerBound);
                    if (distance < minDistance) {
                        minDistance = distance;
                        index = start;
                    }
                }
            }
        }
        StringUtils.fillHitTestInfo(hitTestInfo, x, y, radius, (BaseRenderPassData) this.renderPassData, index);
    }
}
