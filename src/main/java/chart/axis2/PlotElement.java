/*
 * Declares the range, value and style side of a chart axis. This covers visible, data, domain and
 * animated ranges; value and pixel conversion; label, title and stroke styles; visibility, scroll
 * and zoom flags; anchor and marker values; and update mode. SeriesRenderer reads getDrawable,
 * getAxisConfig, isVisibleData, isFocused, isLabelVisible and the scale styles through an Axis.
 * The line geometries read isReversed.
 */
package chart.axis2;

import app.buffer.DataPoint;
import chart.axis.calc.CoordinateCalculator;
import app.chart.axis.tickcalc.TickCalculatorBase;
import app.chart.axis.tickset.TickSetSource;
import app.chart.labels.LabelSource;
import app.chart.theme.ThemeConsumer;
import app.chart.tooltip.ChartViewHolder;
import app.render.api.Brush;
import app.render.api.StrokeStyle;
import app.render.api.TextStyle;
import core.observable.ModifierGroup;
import core.observable.Updatable;
import core.observable.ServiceHost;
import core.services.ServiceHolder;

public interface PlotElement extends ServiceHolder, ModifierGroup, Updatable, ThemeConsumer, ServiceHost {
    float getLeadingSpace();

    float getTrailingSpace();

    void setViewHolder(ChartViewHolder holder);

    /**
     * SeriesRenderer fills the strip buffer only while this is true.
     */
    boolean isVisibleData();

    CoordinateCalculator createTransform(DataPoint range);

    boolean isAutoRange();

    void setVisibleRange(DataPoint value);

    boolean isLocked();

    boolean isScrollEnabled();

    /**
     * SeriesRenderer builds lines at major ticks only while this is true.
     */
    boolean isFocused();

    boolean isZoomEnabled();

    void setDataRange(DataPoint data);

    Comparable getValueAt(float coordinate);

    void animateVisibleRange(DataPoint range, long duration);

    TextStyle getLabelTextStyle();


    /**
     * XORed with Axis.isInverted in the line geometries; when exactly one of the two holds, strips
     * start from the opposite end.
     */
    boolean isReversed();

    /**
     * SeriesRenderer builds lines at minor ticks only while this is true.
     */
    boolean isLabelVisible();



    LabelSource getLabelProvider();
    void setLabelProvider(LabelSource provider);

    /**
     * Its tick data supplies major and minor ticks to SeriesRenderer, and minor tick positions to
     * HorizontalLabelLayout.
     */
    TickSetSource getDrawable();

    int getVisibility();
    void setVisibility(int visibility);

    void setStartIndex(int startIndex);
    void setAnimationDuration(int duration);

    /**
     * The brush that PrimaryConsumer fills the strip buffer with.
     */
    Brush getRenderer();

    /**
     * The stroke TertiaryConsumer draws the minor-tick lines with.
     */
    StrokeStyle getTertiaryScale();

    TextStyle getTitleTextStyle();


    /**
     * The stroke SecondaryConsumer draws the major-tick lines with.
     */
    StrokeStyle getSecondaryScale();

    StrokeStyle getAxisLineStyle();

    StrokeStyle getTickStyle();

    void measureLayout();

    String getTitle();

    void setUpdateMode(UpdateMode scaleOnChange);

    UpdateMode getUpdateMode();

    void setTitle(String text);

    void setAnchorValue(Comparable value);
    boolean isRangeAnimating();
    Comparable getAnchorValue();
    Comparable getDefaultValue();

    boolean hasAnchorValue();

    DataPoint getAnimatedRange();

    String getTitleText();

    /**
     * Its tickBuffers.majorAligned flag sets whether SeriesRenderer's first strip is filled.
     */
    TickCalculatorBase getAxisConfig();

    int getLabelPadding();

    int getTickLength();

    DataPoint getVisibleRange();

    DataPoint getDataRange();
    DataPoint getDomain();
    DataPoint getMaxRange();
    DataPoint getMinRange();
    DataPoint getRangeClamped(boolean maxValue);
    CoordinateCalculator getTransform();

    // Read through Axis references by tick calculators, series and modifiers; ChartBase holds them.
    boolean isInteractive();
    Comparable getMinValue();
    CharSequence getDescription();
    int getDataCount();
    TextStyle getLabelFormat();
    int getIndex();
    boolean isSelected();
    TextStyle getFormat();
    boolean isReady();
    boolean isStacked();
    Comparable getMarkerValue();
    StrokeStyle getBaseScale();
    float getDensity();
    StrokeStyle getPrimaryScale();
    float getStrokeWidth();
    boolean isPlotted();
    boolean isAttached();
    DataPoint getRange();
    LabelSource getLayoutRule();
    boolean isMarkerVisible();
    DataPoint getViewRange();
    void setViewRange(DataPoint range);
    void setRange(DataPoint baseRange);
    Comparable valueAt(float pixelValue);
    void setSelectedValue(Comparable newValue);
    void setDataCount(int value);
    void setIndex(int value);
    void refresh2();
    DataPoint getPlotRange();
    void setFormatter(LabelSource newValue);
    void animateRange(DataPoint newTicks, long animationTime);
    UpdateMode getUpdateInfo();
    void setUpdateInfo(UpdateMode newValue);
    void onRangeReady();
    DataPoint getAttachedRange();

    /**
     * Marks the ranges to be computed again on their next read.
     */
    void invalidatePlot();
}
