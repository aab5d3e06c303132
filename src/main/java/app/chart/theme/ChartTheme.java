/*
 * Read-only set of chart styling values: strokes for grid, cursor, rubber band, series and
 * annotation lines, fill brushes, text styles, tick lengths and background resource ids.
 * ThemeValues implements it from an Android style, ThemeManager caches instances by theme id, and
 * ThemeConsumer.applyTheme receives one.
 */
package app.chart.theme;

import annotations.ResizeGrip;
import app.render.api.Brush;
import app.render.api.StrokeStyle;
import app.render.api.TextStyle;

public interface ChartTheme {
    StrokeStyle getMinorGridLinesStyle();

    int getThemeId();

    int getBackgroundResId();

    Brush getCandleStickFillUpStyle();

    StrokeStyle getCursorLineStyle();

    Brush getAxisBandsFill();

    /**
     * In ThemeValues this is a pixel length read with TypedArray.getDimension.
     */
    float getMajorTickLength();

    StrokeStyle getRenderableSeriesAreaBorderStyle();

    Brush getRenderableSeriesAreaFillStyle();

    float getMinorTickLength();

    StrokeStyle getMajorGridLinesStyle();

    StrokeStyle getLineAnnotationLineStyle();

    int getLabelBackgroundResId();

    StrokeStyle getCandleStickStrokeUpStyle();

    StrokeStyle getCandleStickStrokeDownStyle();

    TextStyle getTickTextStyle();

    TextStyle getAxisTooltipTextStyle();

    StrokeStyle getLineSeriesStyle();

    StrokeStyle getColumnLineStyle();

    StrokeStyle getRubberBandStrokeStyle();

    TextStyle getTitleTextStyle();

    Brush getColumnFillStyle();

    Brush getCandleStickFillDownStyle();

    TextStyle getDefaultTextStyle();

    int getAxisTooltipBackgroundResId();

    ResizeGrip getDefaultAnnotationGripsStyle();

    StrokeStyle getRolloverLineStyle();

    StrokeStyle getRubberBandFillStyle();
}
