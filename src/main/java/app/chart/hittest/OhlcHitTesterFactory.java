/*
 * Tooltip factory for OHLC data. supportsSeries accepts AbstractBandSeries instances, and
 * createSeriesInfo wraps the attached series in an OhlcSeriesInfo. createView builds an
 * OhlcTooltipView for it and adds a TooltipDecorator only when the style class is ChartStyle.
 * createView casts its SeriesInfo to OhlcSeriesInfo, so it relies on infos made by
 * createSeriesInfo.
 */
package app.chart.hittest;

import android.content.Context;

import app.chart.modifier.ChartStyle;
import app.chart.series2.AbstractBandSeries;
import app.chart.series2.RenderableSeries;
import chart.tooltip.OhlcTooltipView;
import chart.tooltip.TooltipDecorator;
import chart.tooltip.TooltipSurface;

public class OhlcHitTesterFactory extends SeriesInfoModifier {
    @Override
    public SeriesInfo createSeriesInfo() {
        return new OhlcSeriesInfo((AbstractBandSeries) renderableSeries);
    }

    @Override
    public TooltipSurface createView(Context context, SeriesInfo seriesInfo, Class cls) {
        return createOhlcTooltipView(context, (OhlcSeriesInfo) seriesInfo, cls);
    }

    @Override
    public boolean supportsSeries(RenderableSeries renderableSeries) {
        return renderableSeries instanceof AbstractBandSeries;
    }

    public TooltipSurface createOhlcTooltipView(Context context, OhlcSeriesInfo ohlcSeriesInfo, Class cls) {
        OhlcTooltipView ohlcTooltipView = new OhlcTooltipView(context, ohlcSeriesInfo);
        if (cls == ChartStyle.class) {
            return new TooltipDecorator(ohlcTooltipView);
        }
        return ohlcTooltipView;
    }
}
