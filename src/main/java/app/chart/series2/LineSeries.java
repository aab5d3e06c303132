/*
 * Draws a column-style series over BandRenderPassData, with each column reaching to a threshold.
 * prepareDraw sets upperBound to the minimum point spacing times scaling and lowerBound to the
 * threshold's pixel position. drawSeries then chooses between a filled range with a stroke and a
 * stroke line alone. createDrawable and applyRange bring the threshold into the point range that
 * the series reports, and createPointData widens that range to fit the bars.
 */
package app.chart.series2;

import app.buffer.DataPoint;
import chart.axis.calc.CoordinateCalculator;
import app.chart.hittest.BandHitTester;
import app.chart.hittest.BandYHitTester;
import app.chart.hittest.BaseHitTester;
import app.chart.hittest.HitTester;
import app.chart.renderpass.data.BandRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.theme.ChartTheme;
import app.charting.numerics.NumericOps;
import app.render.api.Brush;
import app.render.api.RenderCanvas;
import app.render.api.ColorBrush;
import app.render.api.DrawOps;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.RenderCache;
import app.render.api.Scope;
import app.render.api.StrokeStyle;
import app.view.events.EventRegistry;
import core.observable.ObservableDouble;
import core.observable.ObservableValue;

import com.scichart.charting.visuals.renderableSeries.DrawingHelper;

public class LineSeries extends BaseLineSeries {

    /**
     * Holds the fill Brush, ColorBrush(-1) by default; applyTheme fills it from the theme's column
     * fill style.
     */
    public final ObservableValue xTransform;
    /**
     * Holds the Scope passed to getScaledShader for the fill, PerPrimitive by default.
     */
    public final ObservableValue yTransform;
    /**
     * Fraction of the minimum point spacing used as the column width, 0.4 by default.
     */
    public final ObservableDouble scaling;

    public LineSeries(BandRenderPassData passData, HitTester useHitTester, BaseHitTester hitTestProvider) {
        super(passData, useHitTester, hitTestProvider);

        this.xTransform = new ObservableValue(host, new ColorBrush(-1));
        this.yTransform = new ObservableValue(host, Scope.PerPrimitive);
        this.scaling = new ObservableDouble(host, 0.4);
    }

    @Override
    public int getPointCount() {
        Brush xAxisView = getSeriesStyle();
        return xAxisView != null ? xAxisView.getColor() : -1;
    }

    @Override
    public DataPoint createDrawable(CoordinateCalculator x, boolean y) {
        DataPoint value = dataSeries.getPointsInXRange(x, y);
        applyRange(value);
        return value;
    }

    @Override
    public void drawSeries(RenderCanvas valueList, RenderCache range, RenderPassData theme) {
        SeriesDrawingContext context = (SeriesDrawingContext) services.getService(SeriesDrawingContext.class);
        BandRenderPassData passData = (BandRenderPassData) theme;
        context.setupPass(valueList, theme);
        // Columns wider than one unit are drawn as a filled range with a stroke. With the default
        // 0.4, a spacing of 10 gives 4.0 and a filled range, while a spacing of 2 gives 0.8 and
        // only a line.
        if (passData.upperBound > 1f) {
            float geometry = strokeWidth.value;
            if (geometry != 0f) {
                StrokeStyle style = getTooltipInfo();
                Brush brush = getSeriesStyle();
                // The range is drawn when both the stroke and the brush exist and at least one of
                // them is visible.
                if (style != null && brush != null && (style.isVisible() || brush.isVisible())) {
                    LineGeometry strokeGeometry = range.getStroke(style, geometry);
                    PathGeometry fillGeometry = range.getScaledShader(brush, (Scope) yTransform.value, geometry);
                    context.drawRange(DrawOps.fanOp, fillGeometry, DrawOps.lineOp, strokeGeometry, passData.yValues, passData.yBuffer, passData.lowerBound, passData.upperBound);
                }
            }
        } else {
            float geometry = strokeWidth.value;
            if (geometry != 0f) {
                StrokeStyle style = getTooltipInfo();
                if (style != null && style.isVisible()) {
                    LineGeometry strokeGeometry = range.getStroke(style, geometry);
                    context.drawLine(DrawOps.triangleOp, strokeGeometry, passData.yValues, passData.yBuffer, passData.lowerBound);
                }
            }
        }

        // flush runs on every path, even when nothing was queued.
        context.flush();
    }

    @Override
    public void prepareDraw(RenderCache scopeT, EventRegistry useCallbacks) {
        BandRenderPassData dimension = (BandRenderPassData) renderPassData;
        CoordinateCalculator useDimension = dimension.xCoordinateCalculator;
        dimension.upperBound = (float) (DrawingHelper.minPointSpacing(dimension.yValues, useDimension.getAxisId()) * scaling.value);
        // Converts the threshold data value to a pixel so the columns can reach it.
        dimension.lowerBound = dimension.yCoordinateCalculator.dataToPixel(threshold.value);
    }

    @Override
    public DataPoint createPointData() {
        DataPoint value = super.createPointData();
        DrawingHelper.widenForBars(value, dataSeries.getCount(), scaling.value);
        return value;
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        xTransform.setValueIfEnabled(theme.getColumnFillStyle());
        strokeStyle.setValueIfEnabled(theme.getColumnLineStyle());
    }

    public final Brush getSeriesStyle() {
        return (Brush) xTransform.value;
    }


    public final void applyRange(DataPoint value) {
        NumericOps op = value.getMeta();
        // The threshold is converted to the series' own numeric type so it can be compared with
        // the point's min and max.
        Comparable zero = (Comparable) op.fromDouble(threshold.value);
        Comparable low = (Comparable) op.min(value.getMax(), zero);
        Comparable min = (Comparable) op.max(value.getMin(), zero);
        // The first bound is the smaller of the point's max and the threshold, and the second is
        // the larger of its min and the threshold. Min 2, max 5 and threshold 0 give setRange(0,
        // 2).
        value.setRange(low, min);
    }

    public LineSeries() {
        this(new BandRenderPassData(), new BandHitTester(), new BandYHitTester());
    }
}
