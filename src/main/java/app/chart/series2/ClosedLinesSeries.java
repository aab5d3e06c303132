/*
 * Draws a line series as a single stroke that may be stepped and may be closed. prepareDraw copies
 * the clipRegion flag and the lineMode setting into LineRenderPassData. drawSeries reads them back
 * and hands the stroke to the shared SeriesDrawingContext in the order setupPass, drawStroke,
 * flush. applyTheme takes its stroke from the theme's line-series style.
 */
package app.chart.series2;

import app.chart.hittest.CompositeHitTester;
import app.chart.hittest.LineHitTester;
import app.chart.hittest.LineTooltipHitTesterFactory;
import app.chart.hittest.MarkerSeriesInfo;
import app.chart.hittest.XyYHitTester;
import app.chart.renderpass.data.LineRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.theme.ChartTheme;
import app.render.api.RenderCanvas;
import app.render.api.DrawOp;
import app.render.api.DrawOps;
import app.render.api.LineGeometry;
import app.render.api.RenderCache;
import app.render.api.StrokeStyle;
import app.view.events.EventRegistry;
import core.observable.ObservableBoolean;

public class ClosedLinesSeries extends BaseLineSeries {

    /**
     * Copied into the pass's isStepped flag on each prepareDraw, and from there passed to
     * drawStroke.
     */
    public final ObservableBoolean clipRegion = new ObservableBoolean(host);

    public ClosedLinesSeries() {
        super(new LineRenderPassData(), new CompositeHitTester(new MarkerSeriesInfo(), new LineHitTester()), new XyYHitTester());

        // Runs after BaseLineSeries has installed its line hit-tester factory and sets the tooltip
        // variant instead.
        setSeriesStyle(new LineTooltipHitTesterFactory());
    }

    @Override
    public void drawSeries(RenderCanvas easing, RenderCache x, RenderPassData palette) {
        float geometry = strokeWidth.value;
        // A zero stroke width or a missing or invisible style ends the pass before the drawing
        // context is touched, so neither setupPass nor flush runs.
        if (geometry == 0f) {
            return;
        }

        StrokeStyle style = getTooltipInfo();
        if (style == null || (!style.isVisible())) {
            return;
        }

        LineRenderPassData data = (LineRenderPassData) palette;

        DrawOp op = DrawOps.quadOp;
        LineGeometry stroke = x.getStroke(style, geometry);
        SeriesDrawingContext context = (SeriesDrawingContext) services.getService(SeriesDrawingContext.class);

        context.setupPass(easing, data);
        context.drawStroke(op, stroke, data.yValues, data.yBuffer, data.isStepped, data.isClosed);
        context.flush();
    }

    @Override
    public void prepareDraw(RenderCache renderCache, EventRegistry events) {
        LineRenderPassData passData = (LineRenderPassData) renderPassData;

        passData.isStepped = clipRegion.value;
        // Only LineMode.ClosedLines closes the line; Gaps leaves isClosed false.
        passData.isClosed = ((LineMode) lineMode.value) == LineMode.ClosedLines;
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        strokeStyle.setValueIfEnabled(theme.getLineSeriesStyle());
    }
}
