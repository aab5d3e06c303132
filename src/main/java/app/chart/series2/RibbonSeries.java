/*
 * Draws a band from an OHLC render pass through the SeriesDrawingContext service. With bandWidth
 * above 1 and a nonzero stroke width, it draws a band with two strokes and two brushes. With
 * bandWidth of 1 or less, it draws a fill using the two default strokes. A draw call happens only
 * when the needed styles are non-null and at least one is visible, and the context is flushed at
 * the end of every call.
 */
package app.chart.series2;

import app.chart.hittest.OhlcHitTester;
import app.chart.hittest.OhlcYHitTester;
import app.chart.renderpass.data.OhlcRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.theme.ChartTheme;
import app.render.api.Brush;
import app.render.api.RenderCanvas;
import app.render.api.ColorBrush;
import app.render.api.DrawOp;
import app.render.api.DrawOps;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.RenderCache;
import app.render.api.Scope;
import app.render.api.StrokeStyle;
import core.observable.ObservableValue;

public class RibbonSeries extends AbstractBandSeries {
    /**
     * Both brushes report changes to host, and applyTheme can replace them.
     */
    public final ObservableValue fillBrush = new ObservableValue(host, new ColorBrush(0x000000));
    public final ObservableValue strokeBrush = new ObservableValue(host, new ColorBrush(0xFF4682B4));

    public RibbonSeries() {
        // Pairs the OHLC pass with the matching hit testers; drawSeries casts its pass to
        // OhlcRenderPassData, so the two must agree.
        super(new OhlcRenderPassData(), new OhlcHitTester(), new OhlcYHitTester());
    }


    @Override
    public void applyTheme(ChartTheme style) {
        super.applyTheme(style);

        // The theme's down-candle fill style goes to strokeBrush and its up-candle fill style to
        // fillBrush.
        strokeBrush.setValueIfEnabled(style.getCandleStickFillDownStyle());
        fillBrush.setValueIfEnabled(style.getCandleStickFillUpStyle());
    }


    @Override
    public void drawSeries(RenderCanvas canvas, RenderCache cache, RenderPassData data) {
        int drawFlags = RenderDefaults.DEFAULT_FLAGS;
        DrawOp drawMode1 = DrawOps.triangleOp;
        Scope scope = Scope.PerPrimitive;

        OhlcRenderPassData passData = (OhlcRenderPassData) data;

        // The context must be registered in this series' services; setupPass binds it to this
        // canvas and pass before any draw call.
        SeriesDrawingContext drawingCtx = (SeriesDrawingContext) services.getService(SeriesDrawingContext.class);
        drawingCtx.setupPass(canvas, passData);

        // A bandWidth of 1 or less takes the fill-only branch below.
        if (passData.bandWidth > 1) {
            float strokeThickness = this.strokeWidth.value;

            // A stroke width of zero skips drawing on this branch, though flush still runs.
            if (strokeThickness != 0) {
                StrokeStyle xInfo = getXAxisView();
                StrokeStyle yInfo = (StrokeStyle) this.yTransform.value;
                Brush fillShaderInfo = (Brush) this.fillBrush.value;
                Brush strokeShaderInfo = (Brush) this.strokeBrush.value;

                // r1 becomes true if any of the four styles is null, which guards the isVisible
                // calls that follow.
                boolean r1 = false;
                if (xInfo == null) r1 = true;
                else if (yInfo == null) r1 = true;
                else if (fillShaderInfo == null) r1 = true;
                else if (strokeShaderInfo == null) r1 = true;

                // At least one of the four styles must be visible for anything to be drawn.
                boolean r2 = !r1 && (xInfo.isVisible()
                        || yInfo.isVisible()
                        || fillShaderInfo.isVisible()
                        || strokeShaderInfo.isVisible());

                if (!r1 && r2) {
                    // Strokes and shaders are fetched from the cache at the current stroke
                    // thickness, and both shaders use PerPrimitive scope.
                    LineGeometry strokeInfo1 = cache.getStroke(xInfo, strokeThickness);
                    LineGeometry strokeInfo2 = cache.getStroke(yInfo, strokeThickness);
                    PathGeometry fillShader = cache.getScaledShader(fillShaderInfo, scope, strokeThickness);
                    PathGeometry strokeShader = cache.getScaledShader(strokeShaderInfo, scope, strokeThickness);

                    // Passes fanOp with the two shaders and triangleOp with the two strokes, plus
                    // the pass's y values, the four index arrays, the open and close values and
                    // the band width.
                    drawingCtx.drawBand(DrawOps.fanOp, fillShader, strokeShader,
                            drawMode1,
                            strokeInfo1, strokeInfo2,
                            passData.yValues,
                            passData.openIndices,
                            passData.highIndices,
                            passData.lowIndices,
                            passData.closeIndices,
                            passData.openValues,
                            passData.closeValues,
                            passData.bandWidth);
                }
            }
        } else {
            StrokeStyle xInfo = getXAxisView();
            StrokeStyle yInfo = (StrokeStyle) this.yTransform.value;

            // Needs both strokes to be non-null and at least one of them visible; the brushes play
            // no part on this branch.
            boolean r2 = xInfo != null && yInfo != null
                    && (xInfo.isVisible()
                    || yInfo.isVisible());

            if (r2) {
                // Default strokes are used here, so strokeWidth has no effect on this branch.
                LineGeometry strokeInfo1 = cache.getDefaultStroke(xInfo);
                LineGeometry strokeInfo2 = cache.getDefaultStroke(yInfo);

                drawingCtx.drawFill(drawMode1, strokeInfo1, strokeInfo2,
                        passData.yValues,
                        passData.highIndices,
                        passData.lowIndices,
                        passData.openValues,
                        passData.closeValues);
            }
        }

        // Runs on every call, even when no draw call was made.
        drawingCtx.flush();
    }

}
