/*
 * Captures the X, open, high, low and close values, plus optional point metadata, of one hit point
 * on an OHLC series for a tooltip. updateHitInfo lets SeriesInfo fill the title, colour and index
 * first. It then reads the data values at that index and sets the screen point from the render
 * pass closeIndices and yValues at result.nearestIndex. clear must run between hits for objValue
 * to return to null, because it is written only when metadata exists.
 */
package app.chart.hittest;

import app.chart.renderpass.data.OhlcRenderPassData;
import app.chart.series2.AbstractBandSeries;
import app.series.OhlcDataSeries;
import app.series.OhlcSeries;

public class OhlcSeriesInfo extends SeriesInfo {
    public Comparable xValue;
    public Comparable openValue;
    public Comparable highValue;
    public Comparable lowValue;
    public Comparable closeValue;

    public Comparable objValue;

    public OhlcSeriesInfo(AbstractBandSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        // clear() resets xValue too, so no X value survives until the next updateHitInfo.
        super.clear();
        xValue = null;
        openValue = null;
        highValue = null;
        lowValue = null;
        closeValue = null;

        objValue = null;
    }

    @Override
    public void updateHitInfo(HitTestInfo result, boolean selected) {
        super.updateHitInfo(result, selected);

        // The casts require an AbstractBandSeries whose dataSeries is an OhlcDataSeries, otherwise
        // a ClassCastException is thrown. A null data series leaves the OHLC fields and the point
        // as they were.
        OhlcDataSeries seriesSources = (OhlcDataSeries) ((AbstractBandSeries) renderableSeries).dataSeries;
        if (seriesSources != null) {
            xValue = (Comparable) seriesSources.getXValues().get(index);
            if (seriesSources instanceof OhlcSeries) {
                OhlcSeries ohlcSeries = (OhlcSeries) seriesSources;
                openValue = (Comparable) seriesSources.getOpenValues().get(index);
                highValue = (Comparable) seriesSources.getHighValues().get(index);
                lowValue = (Comparable) seriesSources.getLowValues().get(index);
                closeValue = (Comparable) seriesSources.getCloseValues().get(index);
                if (ohlcSeries.pointMetadata.size() > 0) {
                    objValue = (Comparable) ohlcSeries.pointMetadata.get(index);
                }
            } else {
                openValue = (Comparable) seriesSources.getOpenValues().get(index);
                highValue = (Comparable) seriesSources.getHighValues().get(index);
                lowValue = (Comparable) seriesSources.getLowValues().get(index);
                closeValue = (Comparable) seriesSources.getCloseValues().get(index);
            }

            OhlcRenderPassData renderPassData =
                    (OhlcRenderPassData) ((AbstractBandSeries) renderableSeries).renderPassData;
            // With an unbounded X axis the point takes (closeIndices, yValues); otherwise the two
            // are swapped to (yValues, closeIndices).
            if (renderPassData.isXAxisUnbounded()) {
                this.point.set(
                        renderPassData.closeIndices.get(result.nearestIndex),
                        renderPassData.yValues.get(result.nearestIndex));
            } else {
                this.point.set(
                        renderPassData.yValues.get(result.nearestIndex),
                        renderPassData.closeIndices.get(result.nearestIndex));
            }
        }
    }
}
