/*
 * Tooltip factory for OHLC series. createView casts the series info to OhlcSeriesInfo and hands it
 * to createOhlcTooltipView. That method returns the one OhlcTooltip given to the constructor when
 * the requested class is TooltipModifier, RectOverlayModifier or ChartStyle. Any other class, null
 * included, gets a new OhlcTooltipView for the series.
 */
package app.chart.tooltip;

import android.content.Context;

import app.chart.hittest.OhlcHitTesterFactory;
import app.chart.hittest.OhlcSeriesInfo;
import app.chart.hittest.SeriesInfo;
import app.chart.modifier.ChartStyle;
import app.chart.modifier.RectOverlayModifier;
import app.chart.modifier.TooltipModifier;

import chart.tooltip.OhlcTooltipView;
import chart.tooltip.TooltipDecorator;
import chart.tooltip.TooltipSurface;

public class ChartServiceFactory extends OhlcHitTesterFactory {
    /**
     * Shared across calls, so all three modifier requests get this same instance; if the
     * constructor got null, those requests return null.
     */
    public OhlcTooltip service = null;

    public ChartServiceFactory(OhlcTooltip ohlcTooltip) {
        this.service = ohlcTooltip;
    }

    @Override
    public TooltipSurface createView(Context context, SeriesInfo info, Class cls) {
        // The cast throws ClassCastException when info is not an OhlcSeriesInfo.
        return createOhlcTooltipView(context, (OhlcSeriesInfo) info, cls);
    }

    @Override
    public TooltipSurface createOhlcTooltipView(Context context, OhlcSeriesInfo ohlcSeriesInfo, Class cls) {
        if (cls == TooltipModifier.class) {
            return this.service;
        }
        if (cls == RectOverlayModifier.class) {
            return this.service;
        }
        if (cls == ChartStyle.class) {
            return this.service;
        }
        // Reached only for other classes, so each such request builds a fresh view.
        TooltipSurface tooltipSurface = new OhlcTooltipView(context, ohlcSeriesInfo);
        if (cls == ChartStyle.class) {
            return new TooltipDecorator(tooltipSurface);
        }
        return tooltipSurface;
    }
}
