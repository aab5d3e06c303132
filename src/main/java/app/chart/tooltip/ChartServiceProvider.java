/*
 * Tooltip factory for band series. createView casts the series info to BandSeriesInfo and
 * delegates. createBandTooltipView builds a new VolumeTooltip for TooltipModifier,
 * RectOverlayModifier or ChartStyle, and a plain BandTooltipView for any other class.
 */
package app.chart.tooltip;

import android.content.Context;

import app.chart.hittest.BandSeriesInfo;
import app.chart.hittest.LineHitTesterFactory;
import app.chart.hittest.SeriesInfo;
import app.chart.modifier.ChartStyle;
import app.chart.modifier.RectOverlayModifier;
import app.chart.modifier.TooltipModifier;

import chart.tooltip.BandTooltipView;
import chart.tooltip.TooltipDecorator;
import chart.tooltip.TooltipSurface;

public class ChartServiceProvider extends LineHitTesterFactory {
    /**
     * The runnable argument is not kept, so the provider holds no state between calls.
     */
    public ChartServiceProvider(ShowChartRunnable showChartRunnable) {
    }

    @Override
    public TooltipSurface createView(Context context, SeriesInfo seriesInfo, Class cls) {
        // The cast throws ClassCastException for series info that is not a BandSeriesInfo.
        return createBandTooltipView(context, (BandSeriesInfo) seriesInfo, cls);
    }

    @Override
    public TooltipSurface createBandTooltipView(Context context, BandSeriesInfo bandSeriesInfo, Class cls) {
        // Unlike ChartServiceFactory's shared tooltip, every matching request here gets its own
        // new VolumeTooltip.
        if (cls == TooltipModifier.class) {
            return new VolumeTooltip(context, bandSeriesInfo);
        }
        if (cls == RectOverlayModifier.class) {
            return new VolumeTooltip(context, bandSeriesInfo);
        }
        if (cls == ChartStyle.class) {
            return new VolumeTooltip(context, bandSeriesInfo);
        }
        TooltipSurface bandTooltipView = new BandTooltipView(context, bandSeriesInfo);
        if (cls == ChartStyle.class) {
            return new TooltipDecorator(bandTooltipView);
        }
        return bandTooltipView;
    }
}
