/*
 * Tooltip factory for line series. supportsSeries accepts any BaseLineSeries, and createSeriesInfo
 * builds a BandSeriesInfo for the attached series. createView wraps a BandTooltipView in a
 * TooltipDecorator only when the requested style class is ChartStyle. createView casts its
 * SeriesInfo to BandSeriesInfo, so it expects objects made by createSeriesInfo.
 */
package app.chart.hittest;

import android.content.Context;

import app.chart.modifier.ChartStyle;
import app.chart.series2.BaseLineSeries;
import app.chart.series2.RenderableSeries;
import chart.tooltip.BandTooltipView;
import chart.tooltip.TooltipDecorator;
import chart.tooltip.TooltipSurface;

public class LineHitTesterFactory extends SeriesInfoModifier {
    @Override
    public SeriesInfo createSeriesInfo() {
        return createBandSeriesInfo();
    }

    @Override
    public TooltipSurface createView(Context context, SeriesInfo seriesInfo, Class cls) {
        return createBandTooltipView(context, (BandSeriesInfo) seriesInfo, cls);
    }

    @Override
    public boolean supportsSeries(RenderableSeries renderableSeries) {
        return renderableSeries instanceof BaseLineSeries;
    }

    public BandSeriesInfo createBandSeriesInfo() {
        // renderableSeries comes from SeriesInfoModifier; the cast assumes supportsSeries accepted
        // it.
        return new BandSeriesInfo((BaseLineSeries) renderableSeries);
    }

    public TooltipSurface createBandTooltipView(Context context, BandSeriesInfo bandSeriesInfo, Class cls) {
        BandTooltipView bandTooltipView = new BandTooltipView(context, bandSeriesInfo);
        if (cls == ChartStyle.class) {
            return new TooltipDecorator(bandTooltipView);
        }
        return bandTooltipView;
    }
}
