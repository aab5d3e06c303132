/*
 * Callback that passes its stored coordinate pair and the shared hit-test info to a series'
 * scaleTo method. TooltipCursorModifier.showAt builds one per call from the touch point.
 */
package chart.cursor;

import app.chart.hittest.HitTestInfo;
import app.chart.series2.RenderableSeries;
import core.functional.BiConsumer;

public class OffsetTooltipAction implements BiConsumer {

    public final float offsetX;
    public final float offsetY;
    public OffsetTooltipAction(final TooltipCursorModifier TooltipCursorModifier, final float offsetX, final float offsetY) {
        super();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void accept(final Object renderSeries, final Object testInfo) {

        ((RenderableSeries) renderSeries).scaleTo((HitTestInfo) testInfo, offsetX, offsetY);
    }
}
