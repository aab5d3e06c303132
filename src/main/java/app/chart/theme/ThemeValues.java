/*
 * Builds a ChartTheme from one Android style resource. The constructor reads that style's
 * ThemeProvider attributes once and turns colors, sizes and resource ids into final strokes,
 * brushes, text styles, tick lengths and a resize grip, which the getters return unchanged.
 * Fallback sizes are first computed from the display metrics, so a size attribute the style leaves
 * out still scales with screen density. Attributes missing from the style fall back to fixed
 * colors or to those computed sizes. ThemeManager creates one instance per style id and reuses it.
 */
package app.chart.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.chart.BackgroundResources;
import app.chart.R;
import annotations.CircleResizeGrip;
import annotations.ResizeGrip;
import app.render.api.Brush;
import app.render.api.ColorBrush;
import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;
import app.render.api.TextStyle;
import app.compat.StringUtils;

public class ThemeValues implements ChartTheme {
    /**
     * Fields are final and assigned once in the constructor, so a different style id needs a new
     * instance rather than a change to this one.
     */
    public final int themeId;
    public final int backgroundResId;
    public final int labelBackgroundResId;
    public final int axisTooltipBackgroundResId;
    public final float majorTickLength;
    public final float minorTickLength;
    public final Brush renderableSeriesAreaFill;
    public final StrokeStyle renderableSeriesAreaBorder;
    public final TextStyle tickTextStyle;
    public final TextStyle titleTextStyle;
    public final StrokeStyle majorGridLinesStyle;
    public final StrokeStyle minorGridLinesStyle;
    public final Brush axisBandsFill;
    public final StrokeStyle rolloverLineStyle;
    public final StrokeStyle cursorLineStyle;
    public final StrokeStyle cursorLineStyleAlt;
    public final StrokeStyle rubberBandStrokeStyle;
    public final TextStyle axisTooltipTextStyle;
    public final StrokeStyle lineSeriesStyle;
    public final Brush columnFillStyle;
    public final StrokeStyle columnLineStyle;
    public final StrokeStyle candleStickStrokeUpStyle;
    public final StrokeStyle candleStickStrokeDownStyle;
    public final Brush candleStickFillUpStyle;
    public final Brush candleStickFillDownStyle;
    public final StrokeStyle lineAnnotationLineStyle;
    public final TextStyle textAnnotationTextStyle;
    public final ResizeGrip defaultAnnotationGripsStyle;

    /**
     * themeId is the style resource the values were read from, and the key ThemeManager caches
     * this instance under.
     */
    @Override
    public final int getThemeId() {
        return themeId;
    }

    @Override
    public int getAxisTooltipBackgroundResId() {
        return labelBackgroundResId;
    }

    @Override
    public final StrokeStyle getRolloverLineStyle() {
        return rolloverLineStyle;
    }

    @Override
    public final StrokeStyle getRubberBandFillStyle() {
        return rolloverLineStyle;
    }

    /**
     * themeId names the style whose attributes are read; context supplies both the display metrics
     * and the theme used to resolve that style.
     */
    public ThemeValues(Context context, int themeId) {
        this.themeId = themeId;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension converts sp and dip to pixels with the metrics, and Math.round turns the
        // results into ints. Example: with density and scaledDensity 2, 12sp gives 24, 18sp gives
        // 36, 16sp gives 32, 1dip gives 2 and 15dip gives 30.
        int titleFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, metrics));
        int tickFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, metrics));
        int defaultFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        int lineThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics));
        // cursorThickness and cursorLineThickness are both 2dip, so the rollover, cursor and
        // rubber band strokes start equally thick. Changing one of them affects only the strokes
        // built from it.
        int cursorThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics));
        int cursorLineThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics));
        int markerSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, metrics));
        // Reads attributes from the style themeId. Each getColor, getResourceId, getDimension or
        // getDimensionPixelSize call below returns its second argument when the style does not
        // define that attribute.
        TypedArray array = context.getTheme().obtainStyledAttributes(themeId, R.styleable.ThemeProvider);

        //绘制背景图
        this.backgroundResId = array.getResourceId(R.styleable.ThemeProvider_sciChartBackground, BackgroundResources.sci_chart_v4_dark_background);
        array.getResourceId(R.styleable.ThemeProvider_legendBackground, BackgroundResources.sci_chart_v4_dark_legend_background);
        this.axisTooltipBackgroundResId = array.getResourceId(R.styleable.ThemeProvider_axisTooltipBackground, BackgroundResources.sci_chart_v4_dark_label_background);
        this.labelBackgroundResId = array.getResourceId(R.styleable.ThemeProvider_labelBackground, BackgroundResources.sci_chart_v4_dark_label_background);


        // getDimensionPixelSize rounds the style's dimension to whole pixels; the fallback is the
        // 1dip lineThickness computed above.
        int renderableSeriesAreaStrokeThickness = array.getDimensionPixelSize(R.styleable.ThemeProvider_renderableSeriesAreaStrokeThickness, lineThickness);
        // Area fill and border default to fully transparent colors when the style omits them.
        int renderableSeriesAreaFillColor = array.getColor(R.styleable.ThemeProvider_renderableSeriesAreaFillColor, Color.TRANSPARENT);
        int renderableSeriesAreaBorderColor = array.getColor(R.styleable.ThemeProvider_renderableSeriesAreaBorderColor, Color.TRANSPARENT);
        // Tick and title text sizes fall back to 12sp and 18sp in pixels.
        int tickTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_tickTextSize, tickFontSize);    //刻度字体大小
        int titleTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_titleTextSize, titleFontSize);  //设置图表标题的大小

        // Tick text and line colors default to Color.BLACK when missing.
        int tickTextColor = array.getColor(R.styleable.ThemeProvider_tickTextColor, Color.BLACK);
        int majorGridLinesColor = array.getColor(R.styleable.ThemeProvider_majorGridLinesColor, Color.BLACK);  //主要网格线颜色
        int minorGridLinesColor = array.getColor(R.styleable.ThemeProvider_minorGridLinesColor, Color.BLACK);   //次要网格线颜色
        int axisBandsFillColor = array.getColor(R.styleable.ThemeProvider_axisBandsColor, Color.TRANSPARENT);  //坐标轴的区域背景色
        int rolloverLineColor = array.getColor(R.styleable.ThemeProvider_rolloverLineColor, Color.BLACK);
        int cursorLineColor = array.getColor(R.styleable.ThemeProvider_cursorLineColor, Color.BLACK);    //鼠标指针线条的颜色
        int rubberBandStrokeColor = array.getColor(R.styleable.ThemeProvider_rubberBandStrokeColor, Color.BLACK);
        array.getColor(R.styleable.ThemeProvider_rubberBandFillColor, Color.TRANSPARENT);   //内容填充颜色


        // Tooltip and default text sizes both fall back to the 16sp defaultFontSize.
        int axisTooltipTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_axisTooltipTextSize, defaultFontSize);   //坐标轴字体显示的大小
        int axisTooltipTextColor = array.getColor(R.styleable.ThemeProvider_axisTooltipTextColor, Color.BLACK);

        int defaultTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_defaultTextSize, defaultFontSize);
        int defaultTextColor = array.getColor(R.styleable.ThemeProvider_defaultTextColor, Color.BLACK);
        array.getColor(R.styleable.ThemeProvider_mountainLineColor, Color.BLACK);
        array.getColor(R.styleable.ThemeProvider_mountainAreaColor, Color.TRANSPARENT);
        int lineSeriesColor = array.getColor(R.styleable.ThemeProvider_lineSeriesColor, Color.BLACK);
        int columnLineColor = array.getColor(R.styleable.ThemeProvider_columnLineColor, Color.BLACK);    // 柱形图线色
        int columnFillColor = array.getColor(R.styleable.ThemeProvider_columnFillColor, Color.BLACK);  // 柱形图填充颜色
        // Candlestick stroke colors fall back to fixed ARGB ints written in the code; the
        // candlestick fills default to transparent.
        int candleStickStrokeUpColor = array.getColor(R.styleable.ThemeProvider_candleStickStrokeUpColor, -16744448);
        int candleStickStrokeDownColor = array.getColor(R.styleable.ThemeProvider_candleStickStrokeDownColor, -65536);
        int candleStickFillUpColor = array.getColor(R.styleable.ThemeProvider_candleStickFillUpColor, Color.TRANSPARENT);
        int candleStickFillDownColor = array.getColor(R.styleable.ThemeProvider_candleStickFillDownColor, Color.TRANSPARENT);
        array.getColor(R.styleable.ThemeProvider_bandStrokeUpColor, -16744448);
        array.getColor(R.styleable.ThemeProvider_bandStrokeDownColor, -65536);
        array.getColor(R.styleable.ThemeProvider_bandFillUpColor, StringUtils.withAlpha(-16744448, 0.8F));
        array.getColor(R.styleable.ThemeProvider_bandFillDownColor, StringUtils.withAlpha(-65536, 0.8F));
        int lineAnnotationLineColor = array.getColor(R.styleable.ThemeProvider_lineAnnotationLineColor, -1);
        // Line annotation thickness falls back to lineThickness, like the other 1dip strokes.
        int lineAnnotationLineThickness = array.getDimensionPixelSize(R.styleable.ThemeProvider_lineAnnotationLineThickness, lineThickness);
        int textAnnotationTextColor = array.getColor(R.styleable.ThemeProvider_textAnnotationTextColor, -1);
        array.getColor(R.styleable.ThemeProvider_textAnnotationBackgroundColor, -16777216);
        // Fallbacks chain here: text annotation size uses defaultTextSize, which itself fell back
        // to defaultFontSize. With neither attribute set, the result is 16sp in pixels, for
        // example 32 at scaledDensity 2.
        int textAnnotationTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_textAnnotationTextSize, defaultTextSize);   //文本注解字体大小
        int defaultAnnotationGripsBackgroundColor = array.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsBackgroundColor, -16744448);
        int defaultAnnotationGripsStrokeColor = array.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsStrokeColor, -1);
        int defaultPieSegmentTitleTextSize = array.getDimensionPixelSize(R.styleable.ThemeProvider_defaultPieSegmentTitleTextSize, defaultFontSize);
        // Pie segment title color falls back to defaultTextColor, which falls back to Color.BLACK.
        int defaultPieSegmentTitleTextColor = array.getColor(R.styleable.ThemeProvider_defaultPieSegmentTitleTextColor, defaultTextColor);

        // getDimension returns a float pixel value. The fallbacks 20f and 10f are returned as
        // given and are not scaled by density.
        this.majorTickLength = array.getDimension(R.styleable.ThemeProvider_majorTickLinesLength, 20f);
        this.minorTickLength = array.getDimension(R.styleable.ThemeProvider_minorTickLinesLength, 10f);
        this.renderableSeriesAreaFill = new ColorBrush(renderableSeriesAreaFillColor);
        // Most strokes here pass false and null alongside color and thickness; only
        // lineSeriesStyle and lineAnnotationLineStyle pass true.
        this.renderableSeriesAreaBorder = new SolidStroke(renderableSeriesAreaBorderColor, false, renderableSeriesAreaStrokeThickness, null);
        this.tickTextStyle = new TextStyle(tickTextSize, tickTextColor);
        // Title text shares tickTextColor with the tick labels; no separate title color attribute
        // is read.
        this.titleTextStyle = new TextStyle(titleTextSize, tickTextColor);
        this.majorGridLinesStyle = new SolidStroke(majorGridLinesColor, false, lineThickness, null);
        this.minorGridLinesStyle = new SolidStroke(minorGridLinesColor, false, lineThickness, null);
        this.axisBandsFill = new ColorBrush(axisBandsFillColor);
        // cursorLineStyle and cursorLineStyleAlt share cursorLineColor and differ only in which
        // 2dip thickness they take. Rollover and rubber band strokes both use cursorThickness.
        this.rolloverLineStyle = new SolidStroke(rolloverLineColor, false, cursorThickness, null);
        this.cursorLineStyle = new SolidStroke(cursorLineColor, false, cursorLineThickness, null);
        this.cursorLineStyleAlt = new SolidStroke(cursorLineColor, false, cursorThickness, null);
        this.rubberBandStrokeStyle = new SolidStroke(rubberBandStrokeColor, false, cursorThickness, null);
        new TextStyle(1.0F, 0);
        this.axisTooltipTextStyle = new TextStyle(axisTooltipTextSize, axisTooltipTextColor);
        new TextStyle(defaultTextSize, defaultTextColor);
        this.lineSeriesStyle = new SolidStroke(lineSeriesColor, true, lineThickness, null);
        this.columnFillStyle = new ColorBrush(columnFillColor);
        this.columnLineStyle = new SolidStroke(columnLineColor, false, lineThickness, null);
        this.candleStickStrokeUpStyle = new SolidStroke(candleStickStrokeUpColor, false, lineThickness, null);
        this.candleStickStrokeDownStyle = new SolidStroke(candleStickStrokeDownColor, false, lineThickness, null);
        this.candleStickFillUpStyle = new ColorBrush(candleStickFillUpColor);
        this.candleStickFillDownStyle = new ColorBrush(candleStickFillDownColor);
        this.lineAnnotationLineStyle = new SolidStroke(lineAnnotationLineColor, true, lineAnnotationLineThickness, null);
        this.textAnnotationTextStyle = new TextStyle(textAnnotationTextSize, textAnnotationTextColor);
        // The grip is built from the grip stroke color, lineThickness as a float, the grip
        // background color and markerSize (15dip, which is 30 pixels at density 2).
        this.defaultAnnotationGripsStyle = new CircleResizeGrip(defaultAnnotationGripsStrokeColor, (float) lineThickness, defaultAnnotationGripsBackgroundColor, markerSize);
        new TextStyle(defaultPieSegmentTitleTextSize, defaultPieSegmentTitleTextColor);
    }

    @Override
    public final StrokeStyle getMinorGridLinesStyle() {
        return this.minorGridLinesStyle;
    }

    @Override
    public final int getBackgroundResId() {
        return this.backgroundResId;
    }

    @Override
    public final Brush getCandleStickFillUpStyle() {
        return this.candleStickFillUpStyle;
    }

    @Override
    public final StrokeStyle getCursorLineStyle() {
        return this.cursorLineStyleAlt;
    }

    @Override
    public final Brush getAxisBandsFill() {
        return this.axisBandsFill;
    }

    /**
     * Pixel length from getDimension, or 20 when the style omits it.
     */
    @Override
    public final float getMajorTickLength() {
        return this.majorTickLength;
    }

    @Override
    public final StrokeStyle getRenderableSeriesAreaBorderStyle() {
        return this.renderableSeriesAreaBorder;
    }

    @Override
    public final Brush getRenderableSeriesAreaFillStyle() {
        return this.renderableSeriesAreaFill;
    }

    /**
     * Pixel length, or 10 when the style omits it.
     */
    @Override
    public final float getMinorTickLength() {
        return this.minorTickLength;
    }

    @Override
    public final StrokeStyle getMajorGridLinesStyle() {
        return this.majorGridLinesStyle;
    }

    @Override
    public final StrokeStyle getLineAnnotationLineStyle() {
        return this.lineAnnotationLineStyle;
    }

    @Override
    public final int getLabelBackgroundResId() {
        return this.axisTooltipBackgroundResId;
    }

    @Override
    public final StrokeStyle getCandleStickStrokeUpStyle() {
        return this.candleStickStrokeUpStyle;
    }

    @Override
    public final StrokeStyle getCandleStickStrokeDownStyle() {
        return this.candleStickStrokeDownStyle;
    }

    @Override
    public final TextStyle getTickTextStyle() {
        return this.textAnnotationTextStyle;
    }

    @Override
    public final TextStyle getAxisTooltipTextStyle() {
        return this.axisTooltipTextStyle;
    }

    @Override
    public final StrokeStyle getLineSeriesStyle() {
        return this.lineSeriesStyle;
    }

    @Override
    public final StrokeStyle getColumnLineStyle() {
        return this.columnLineStyle;
    }

    @Override
    public final StrokeStyle getRubberBandStrokeStyle() {
        return this.rubberBandStrokeStyle;
    }

    @Override
    public final TextStyle getTitleTextStyle() {
        return this.titleTextStyle;
    }

    @Override
    public final Brush getColumnFillStyle() {
        return this.columnFillStyle;
    }

    @Override
    public final Brush getCandleStickFillDownStyle() {
        return this.candleStickFillDownStyle;
    }

    @Override
    public final TextStyle getDefaultTextStyle() {
        return this.tickTextStyle;
    }

    @Override
    public final ResizeGrip getDefaultAnnotationGripsStyle() {
        return this.defaultAnnotationGripsStyle;
    }
}
