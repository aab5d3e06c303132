/*
 * Holds the data values and screen position of one hit point on a line series for a band tooltip.
 * updateHitInfo first lets SeriesInfo fill the title, colour and index. It then reads X and Y,
 * plus the point metadata object when the series carries metadata. The screen point comes from the
 * render pass buffers at result.nearestIndex, and the order of its two coordinates depends on
 * whether the X axis is unbounded.
 */
package app.chart.hittest;

import app.chart.renderpass.data.XyRenderPassData;
import app.chart.series2.BaseLineSeries;
import app.series.XyDataSeries;
import app.series.XySeries;

public class BandSeriesInfo extends SeriesInfo {
    public Comparable xValue;
    public Comparable yValue;

    /**
     * Written only for an XySeries with non-empty pointMetadata; otherwise it keeps what clear()
     * last left, which is null.
     */
    public Comparable objValue;


    public BandSeriesInfo(BaseLineSeries renderableSeries) {
        super(renderableSeries);
    }

    public void clear() {
        // As with the OHLC info, xValue is reset by clear() too.
        super.clear();
        xValue = null;
        yValue = null;
        objValue = null;
    }

    public void updateHitInfo(HitTestInfo result, boolean selected) {
        super.updateHitInfo(result, selected);

        // Data values are read at index, which the base call just copied from result.pointIndex,
        // while the screen point below uses result.nearestIndex.
        XyDataSeries seriesSources = (XyDataSeries) ((BaseLineSeries)renderableSeries).dataSeries;
        if (seriesSources != null) {
            if (seriesSources instanceof XySeries) {
                XySeries xySeries = (XySeries)seriesSources;
                xValue = (Comparable) seriesSources.getXValues().get(index);
                yValue = (Comparable) seriesSources.getYValues().get(index);
                if (xySeries.pointMetadata.size() > 0) {
                    objValue = (Comparable) xySeries.pointMetadata.get(index);
                }
            } else {
                xValue = (Comparable) seriesSources.getXValues().get(index);
                yValue = (Comparable) seriesSources.getYValues().get(index);
            }

            XyRenderPassData renderPassData =
                    (XyRenderPassData) ((BaseLineSeries)renderableSeries).renderPassData;
            // With an unbounded X axis the point takes (yBuffer, yValues); otherwise the two are
            // swapped to (yValues, yBuffer).
            if (renderPassData.isXAxisUnbounded()) {
                this.point.set(
                        renderPassData.yBuffer.get(result.nearestIndex),
                        renderPassData.yValues.get(result.nearestIndex));
            } else {
                this.point.set(
                        renderPassData.yValues.get(result.nearestIndex),
                        renderPassData.yBuffer.get(result.nearestIndex));
            }
        }
    }
}
