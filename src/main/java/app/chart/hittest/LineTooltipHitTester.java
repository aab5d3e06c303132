/*
 * Extends the band series info so a line tooltip follows the drawn line. After the inherited
 * update, it finds the points on either side of the touch x and computes the line's y there. It
 * stores that pixel position in point, then converts both pixel values back to data values with
 * the pass data's coordinate calculators. Only the inherited update happens when shouldUpdate is
 * false, the hit info is empty, or the series lacks line pass data or a data series.
 */
package app.chart.hittest;

import app.compat.StringUtils;
import app.chart.renderpass.data.LineRenderPassData;
import app.chart.series2.BaseLineSeries;
import app.series.DataSeries;
import app.series.XyDataSeries;
import chart.axis.calc.CoordinateCalculator;
import core.collections.FloatList;

public class LineTooltipHitTester extends BandSeriesInfo {

    @Override
    public void updateHitInfo(HitTestInfo hitTestInfo, boolean shouldUpdate) {
        super.updateHitInfo(hitTestInfo, shouldUpdate);
        if (shouldUpdate) {
            // The cast throws if the series holds a non-null data series of another type; a null
            // dataSeries passes the cast and is caught by the check below.
            DataSeries dataSeries = (XyDataSeries) ((BaseLineSeries) renderableSeries).dataSeries;
            Object renderPassData = StringUtils.tryCast(((BaseLineSeries) renderableSeries).renderPassData, LineRenderPassData.class);
            if (!(hitTestInfo.isEmpty || renderPassData == null || dataSeries == null)) {
                LineRenderPassData lineRenderPassData = (LineRenderPassData) renderPassData;
                boolean isStepped = lineRenderPassData.isStepped;
                float x = hitTestInfo.point.x;
                FloatList xCoordinates = lineRenderPassData.yValues;
                FloatList yCoordinates = lineRenderPassData.yBuffer;
                int nearestIndex = hitTestInfo.nearestIndex;
                boolean isClosed = lineRenderPassData.isClosed;
                int leftIndex = StringUtils.findLeftIndex(xCoordinates, yCoordinates, x, nearestIndex, isClosed);
                int rightIndex = StringUtils.findRightIndex(xCoordinates, yCoordinates, x, hitTestInfo.nearestIndex, isClosed);
                if (!(leftIndex == -1 || rightIndex == -1)) {
                    float y;
                    if (isStepped) {
                        // For a step, y is taken from the lower of the two indices, so the line
                        // holds that point's value until the next point.
                        if (rightIndex > leftIndex) {
                            y = yCoordinates.get(leftIndex);
                        } else {
                            y = yCoordinates.get(rightIndex);
                        }
                    } else {
                        // linear interpolation between the two neighbouring points
                        float x1 = xCoordinates.get(leftIndex);
                        float y1 = yCoordinates.get(leftIndex);
                        float x2 = xCoordinates.get(rightIndex);
                        float y2 = yCoordinates.get(rightIndex);
                        // e.g. x1 10, y1 100, x2 20, y2 200 and touch x 15 give y = (5 * 100 / 10)
                        // + 100 = 150; equal x1 and x2 would divide by zero.
                        y = ((x - x1) * (y2 - y1) / (x2 - x1)) + y1;
                    }
                    // When the x calculator reports itself as not visible, the pair is stored
                    // swapped, with y first.
                    if (lineRenderPassData.isXAxisUnbounded()) {
                        point.set(y, x);
                    } else {
                        point.set(x, y);
                    }
                    CoordinateCalculator xCalculator = lineRenderPassData.xCoordinateCalculator;
                    CoordinateCalculator yCalculator = lineRenderPassData.yCoordinateCalculator;
                    double xData = xCalculator.pixelToData(x);
                    double yData = yCalculator.pixelToData(y);
                    this.xValue = (Comparable) dataSeries.getXType().fromDouble(xData);
                    this.yValue = (Comparable) dataSeries.getYType().fromDouble(yData);
                }
            }
        }
    }

    public LineTooltipHitTester(BaseLineSeries renderableSeries) {
        super(renderableSeries);
    }
}
