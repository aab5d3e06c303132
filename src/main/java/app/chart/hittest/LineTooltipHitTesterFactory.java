/*
 * Works like LineHitTesterFactory, except that both creation methods return a
 * LineTooltipHitTester, so tooltips use its interpolated line position.
 */
package app.chart.hittest;

import app.chart.series2.BaseLineSeries;

public class LineTooltipHitTesterFactory extends LineHitTesterFactory {
    @Override
    public SeriesInfo createSeriesInfo() {
        return new LineTooltipHitTester((BaseLineSeries) renderableSeries);
    }

    @Override
    public BandSeriesInfo createBandSeriesInfo() {
        return new LineTooltipHitTester((BaseLineSeries) renderableSeries);
    }
}
