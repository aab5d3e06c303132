/*
 * Defines the full contract of a chart axis: range creation, label formatting, clamping, scale and
 * margin settings, enablement, orientation and layout position. It builds on the plot element,
 * rendering, attaching and layout box contracts it extends. DefaultChart implements it on a
 * ChartContainer target, and ChartContainer reads getLayoutPosition and isVertical back to place
 * its children.
 */
package chart.axis2;

import app.buffer.DataPoint;
import app.chart.ExtentsMode;
import app.chart.RangeMode;
import app.dimension.ReadWriteLocker;
import app.render.api.Renderable;
import app.view.events.EventRegistry;
import app.view.events.Refreshable;
import app.view.events.RequestHandler;
import chart.layout.LayoutBox;
import core.observable.HasContext;
import core.observable.Modifier;
import java.util.Map;

public interface Axis extends PlotElement, Renderable, Attachable, Modifier, HasContext, RequestHandler, LayoutBox, Refreshable {

    ChartContext getTargetContext();

    DataPoint createRange(Map args);

    AxisLabelProvider createAxisInfo(Comparable range);

    RangeClamper getClamper();

    boolean isSupported();

    void setExtent(double max, double length);

    LabelPlacement getCursorState();
    HighlightState getSelection();

    void setAnimated(boolean animated);
    boolean isAnimating();
    void reset();

    void setScale(float maxLabels, ExtentsMode extentsMode, RangeMode rangeMode);

    RendererHolder getLabelSettings();
    ReadWriteLocker getRenderOptions();
    LabelLayoutParams getLabelLayout();

    void setConfig(EventRegistry config);

    int getMaxLabels();
    int getLabelCount();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    CharSequence formatLabel(Comparable value);
    CharSequence getLabel(Comparable value);

    int getSize();
    int getPositionIndex();

    boolean isVertical();
    /**
     * The line geometries XOR this with isReversed to decide which end the strips start from.
     */
    boolean isInverted();
    int getOffset();
    boolean isClipped();
    int getPadding();
    boolean isEmpty();

    void setOrientation(int clockwise);
    void setMargin(float degree, ExtentsMode mode);

    /**
     * ChartContainer.layoutChild switches on this value's ordinal and accepts only ordinals 0 to
     * 4.
     */
    AxisAlignment getLayoutPosition();
    AxisOrientation getTickMode();
}
