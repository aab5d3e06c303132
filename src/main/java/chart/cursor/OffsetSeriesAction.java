/*
 * Callback that passes its stored coordinate pair and the shared hit-test info to a series'
 * translate method. TooltipSeriesCursor.showAt builds one per call from the touch coordinates.
 */
package chart.cursor;

import app.chart.hittest.HitTestInfo;
import app.chart.series2.RenderableSeries;
import core.functional.BiConsumer;

public class OffsetSeriesAction implements BiConsumer {

    public final float offsetX;
    public final float offsetY;
    public OffsetSeriesAction(final TooltipSeriesCursor TooltipSeriesCursor, final float offsetX, final float offsetY) {
        super();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void accept(final Object renderSeries, final Object testInfo) {

        ((RenderableSeries) renderSeries).translate((HitTestInfo) testInfo, offsetX, offsetY);
    }
}
