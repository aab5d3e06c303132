/*
 * Builds and draws an axis's tick geometry in three buffers: strips between minor ticks, lines at
 * major ticks and lines at minor ticks. attach registers one consumer per buffer on render layers
 * 0, 1 and 2. buildGeometry refills the buffers from the bound axis's tick data, choosing
 * horizontal or vertical geometry. Unbinding and disposal reset all three buffers.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Style;
import app.view.events.LayeredListeners;
import app.chart.axis.tickcalc.TickBuffers;
import app.chart.axis.tickset.TickDataSet;
import core.collections.FloatList;
import core.functional.BiConsumer;

public final class SeriesRenderer extends AxisBoundElement implements AttachableElement {

    /**
     * Neither builder holds fields, so one instance of each is shared by every renderer.
     */
    public static final GeometryBuilder verticalGeometry = new VerticalLineGeometry();
    public static final GeometryBuilder horizontalGeometry = new HorizontalLineGeometry();

    /**
     * Used by all three consumers: a buffer is drawn only when it holds data and its style is
     * visible.
     */
    public static boolean hasData(FloatList buffer, Style style) {

        return buffer.size > 0 && style.isVisible();
    }

    public final FloatList primaryBuffer = new FloatList();
    public final FloatList secondaryBuffer = new FloatList();
    public final FloatList tertiaryBuffer = new FloatList();
    public final BiConsumer primaryConsumer = new PrimaryConsumer(this);
    public final BiConsumer secondaryConsumer = new SecondaryConsumer(this);
    public final BiConsumer tertiaryConsumer = new TertiaryConsumer(this);

    @Override
    public void onAxisBound(Axis axis) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void attach(RenderCanvas canvas, RenderCache renderCache, LayeredListeners layers) {

        // Layers 0, 1 and 2 get the strip, major-line and minor-line consumers, in that order.
        layers.getLayer(0).listeners.add(primaryConsumer);
        layers.getLayer(1).listeners.add(secondaryConsumer);
        layers.getLayer(2).listeners.add(tertiaryConsumer);
    }

    public void buildGeometry(RenderCache renderCache, int size, int position) {

        // buildStrips appends, so without zeroing first the strips would pile up across calls.
        // buildLines overwrites and sets its own size.
        primaryBuffer.size = 0;
        secondaryBuffer.size = 0;
        tertiaryBuffer.size = 0;

        TickBuffers buffers = axis.getAxisConfig().tickBuffers;
        TickDataSet tickSet = axis.getDrawable().getTickData();
        // hasLabels is true when there are minor ticks, and hasGrid when there are major ticks.
        boolean hasLabels = tickSet.minorTicks.size > 0;
        boolean hasGrid = tickSet.majorTicks.size > 0;
        GeometryBuilder geometry;

        // An animating axis uses horizontal geometry with the given position as line length.
        // Otherwise vertical geometry is used, and position is replaced by size.
        if (axis.isAnimating()) {
            geometry = horizontalGeometry;
        } else {

            geometry = verticalGeometry;
            position = size;
        }

        if (axis.isVisibleData() && hasLabels) {

            // majorAligned is the starting fill state, which decides whether the first band is
            // drawn.
            geometry.buildStrips(primaryBuffer, tickSet.minorTicks, position, buffers.majorAligned, axis);
        }

        if (axis.isFocused() && hasGrid) {

            geometry.buildLines(secondaryBuffer, tickSet.majorTicks, position);
        }

        if (axis.isLabelVisible() && hasLabels) {

            geometry.buildLines(tertiaryBuffer, tickSet.minorTicks, position);
        }
    }

    @Override
    public void clearBuffers() {

        primaryBuffer.reset();
        secondaryBuffer.reset();
        tertiaryBuffer.reset();
    }
}
