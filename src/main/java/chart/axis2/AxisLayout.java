/*
 * Measures and arranges an axis's labels and tick marks with a LayoutStrategy chosen from the axis
 * state. setParentServices fetches the axis, marks the layout attached and picks a strategy.
 * refresh re-picks only while attached, and clearParentServices drops the axis and strategy.
 * measure must run before arrange, because it writes the LabelLayoutRenderer offsets and the
 * LabelContainer paddings that arrange reads. The strategy instances are static and shared by
 * every AxisLayout.
 */
package chart.axis2;

import android.graphics.Rect;

import com.scichart.charting.visuals.axes.AxisNativeHelpers;

import app.chart.axis.tickcalc.TickBuffers;
import app.chart.axis.tickset.TickDataSet;
import app.render.api.RenderCache;
import core.collections.FloatList;
import core.services.ServiceProvider;

import java.util.List;

public final class AxisLayout implements Decoration {
    public static final LayoutStrategy verticalLayout = new StartEndPlacement();
    public static final LayoutStrategy horizontalLayout = new EndStartPlacement();
    public static final LayoutStrategy insideLayout = new TopBottomPlacement();
    public static final LayoutStrategy outsideLayout = new BottomTopPlacement();
    public static final LayoutStrategy gripLayout = new FillPlacement();
    public static final LayoutStrategy fixedLayout = new FullRectLayout();

    /**
     * labelRect, clipRect and rectTemp are reused scratch rects that arrange overwrites on each
     * pass.
     */
    public final Rect labelRect = new Rect();
    public final Rect clipRect = new Rect();
    public final Rect rectTemp = new Rect();

    public Axis axis;

    public boolean attached;

    public LayoutStrategy layoutStrategy;

    public void measure(ChartDecorator decorator, LabelContainer painter, HighlightState selection) {
        LabelLayoutRenderer labelRenderer = (LabelLayoutRenderer) decorator;
        LabelLayoutBase labelPainter = labelRenderer.axisPainter;
        Axis axis = labelRenderer.axis;
        // Old label entries are recycled first so that each measure starts from an empty list
        // before measureLines refills it.
        TextEntry.recycleAll(labelPainter.items);

        if (axis.isInteractive()) {
            List<CharSequence> labels = axis.getLayoutRule().getLabels();
            LabelLayoutParams labelConfig = axis.getLabelLayout();
            int count = labels.size();
            if (count > 0) {
                axis.getFormat().applyToPaint(labelPainter.textPaint);
                labelPainter.textPaint.getFontMetricsInt(labelPainter.fontMetrics);
                labelPainter.measureLines(labels,
                        labelPainter.textPaint,
                        labelPainter.fontMetrics,
                        labelConfig
                );
            } else {
                // Without labels, or when the axis is not interactive, the label size is zeroed so
                // it adds nothing to the offsets below.
                labelPainter.index = 0;
                labelPainter.ticks = 0;
            }
        } else {
            labelPainter.index = 0;
            labelPainter.ticks = 0;
        }

        AreaRenderer areaRenderer = labelRenderer.labelPainter;

        Axis subject = labelRenderer.axis;
        TickBuffers tickBuffers = subject.getAxisConfig().tickBuffers;
        // Minor ticks count only while the axis is selected and major ticks only while it is
        // ready; major ticks give the density as startPadding and minor ticks give the stroke
        // width as endPadding.
        boolean drawMinor = tickBuffers.minorTicks.size > 0 && subject.isSelected();
        boolean drawMajor = tickBuffers.majorTicks.size > 0 && subject.isReady();
        float endPadding = 0;
        areaRenderer.startPadding = drawMajor ? subject.getDensity() : 0;
        if (drawMinor) {
            endPadding = subject.getStrokeWidth();
        }
        areaRenderer.endPadding = endPadding;
        // The baseline takes the larger padding; for example, density 6 and stroke width 2 gives
        // 6.
        areaRenderer.setBaseline(Math.max(areaRenderer.startPadding, endPadding));

        int index = labelPainter.index;
        int ticks = labelPainter.ticks;

        // Label size plus area renderer size: index values sum into offsetY and ticks values into
        // offsetX.
        labelRenderer.offsetY = index + areaRenderer.index;
        labelRenderer.offsetX = ticks + areaRenderer.ticks;

        painter.painter.onAxisBound(painter.axis);
        // These are read after onAxisBound, so they hold the values from binding this axis.
        painter.paddingLeft = painter.painter.index;
        painter.paddingTop = painter.painter.ticks;

        // An animating axis measures with offsetX, the ticks sum; otherwise offsetY, the index
        // sum, is used.
        int length = this.axis.isAnimating()
                ? labelRenderer.offsetX
                : labelRenderer.offsetY;

        layoutStrategy.measure(length, painter, selection);
    }

    public void arrange(RenderCache renderCache, ChartDecorator decorator, LabelContainer painter) {
        Axis axis = this.axis;
        Rect renderBounds = axis.getLayoutRect();
        HighlightState selection = axis.getSelection();

        // labelRect grows outward by the selection margins; for example, (0, 0, 100, 50) with end
        // 4 and flags 3 becomes (-4, 0, 100, 53).
        labelRect.set(renderBounds);
        Rect labelBounds = labelRect;
        labelBounds.left -= selection.end;
        labelBounds.top -= selection.pending;
        labelBounds.right += selection.count;
        labelBounds.bottom += selection.flags;

        int width, height;
        // Animating uses the full width and the measured offsetX as height; otherwise the measured
        // offsetY is the width and the full height is kept.
        if (axis.isAnimating()) {
            width = renderBounds.width();
            height = ((LabelLayoutRenderer) decorator).offsetX;
        } else {
            width = ((LabelLayoutRenderer) decorator).offsetY;
            height = renderBounds.height();
        }

        int paddingLeft = painter.paddingLeft;
        int paddingTop = painter.paddingTop;

        // The strategy writes clipRect and rectTemp from labelRect, and placeLabels below then
        // reads clipRect.
        layoutStrategy.layout(width, height, paddingLeft, paddingTop, clipRect, rectTemp, labelRect);

        Rect clipRect = this.clipRect;
        LabelLayoutRenderer labelLayoutRenderer = (LabelLayoutRenderer) decorator;
        labelLayoutRenderer.layout.placeLabels(labelLayoutRenderer.axis, labelLayoutRenderer.axisPainter, labelLayoutRenderer.labelPainter, labelLayoutRenderer.anchorBounds, labelLayoutRenderer.labelBounds, clipRect);

        int sourceWidth = labelLayoutRenderer.labelBounds.width();
        int sourceHeight = labelLayoutRenderer.labelBounds.height();

        AreaRenderer areaRenderer = labelLayoutRenderer.labelPainter;

        Axis subject = labelLayoutRenderer.axis;

        areaRenderer.topStyle = subject.getPrimaryScale();
        areaRenderer.bottomStyle = subject.getBaseScale();

        TickDataSet currentTicks = subject.getDrawable().getTickData();

        FloatList minorTicks = currentTicks.minorTicks;
        FloatList majorTicks = currentTicks.majorTicks;

        float offset = subject.getOffset();

        // Sizes are reset to zero so buildSeries writes into the existing backing arrays from the
        // start.
        areaRenderer.topFill.size = 0;
        areaRenderer.bottomFill.size = 0;

        // Minor ticks feed the top buffer with endPadding and major ticks feed the bottom buffer
        // with startPadding, matching the paddings chosen in measure.
        areaRenderer.buildSeries(areaRenderer.topFill, minorTicks, areaRenderer.endPadding, sourceWidth, sourceHeight, offset);
        areaRenderer.buildSeries(areaRenderer.bottomFill, majorTicks, areaRenderer.startPadding, sourceWidth, sourceHeight, offset);

        LabelLayoutBase labelLayoutBase = labelLayoutRenderer.axisPainter;
        int width1 = labelLayoutRenderer.anchorBounds.width();
        int height1 = labelLayoutRenderer.anchorBounds.height();

        Axis axisBase = labelLayoutRenderer.axis;

        // The cache is emptied first so that it stays empty when there are no items.
        labelLayoutBase.layoutCache.size = 0;
        
        int itemCount = labelLayoutBase.items.size();
        if (itemCount > 0) {
            labelLayoutBase.placeLines(width1, height1, axisBase);
            // When the axis is empty, native culling fills layoutCache from the buffer and the
            // tick counts; otherwise an identity mapping is built, so 3 items give [0, 1, 2].
            if (axisBase.isEmpty()) {
                TickBuffers tickBuffers = axisBase.getAxisConfig().tickBuffers;
                int[] tickCounts = tickBuffers.tickCounts.data;
                AxisNativeHelpers.performCulling(labelLayoutBase.layoutCache, labelLayoutBase.buffer.data, tickCounts, itemCount);
            } else {
                labelLayoutBase.layoutCache.ensureCapacity(itemCount);
                labelLayoutBase.layoutCache.size = itemCount;
                int[] mapping = labelLayoutBase.layoutCache.data;
                for (int i = 0; i < itemCount; i++) {
                    mapping[i] = i;
                }
            }
        }

        Rect temp = rectTemp;
        painter.painter.measureInto(temp, painter.axis);
    }

    public final void selectStrategy(Axis axis) {
        final LayoutStrategy insideLayout = AxisLayout.insideLayout;
        final LayoutStrategy verticalLayout = AxisLayout.verticalLayout;
        final LayoutStrategy horizontalLayout = AxisLayout.horizontalLayout;
        final LayoutStrategy outsideLayout = AxisLayout.outsideLayout;
        // Cursor state ordinals map as follows: 0 gives gripLayout when animating and fixedLayout
        // otherwise, 1 to 4 give vertical, horizontal, inside and outside, and 5 defers to the
        // layout position. Any other ordinal leaves layoutStrategy unchanged.
        switch (axis.getCursorState().ordinal()) {
            case 0:
                layoutStrategy = axis.isAnimating()
                        ? gripLayout
                        : fixedLayout;
                break;
            case 1:
                layoutStrategy = verticalLayout;
                break;
            case 2:
                layoutStrategy = horizontalLayout;
                break;
            case 3:
                layoutStrategy = insideLayout;
                break;
            case 4:
                layoutStrategy = outsideLayout;
                break;
            case 5:
                // Position ordinal 4 picks outsideLayout for a vertical axis and horizontalLayout
                // otherwise; other ordinals leave the strategy as it was.
                switch (axis.getLayoutPosition().ordinal()) {
                    case 0:
                        layoutStrategy = horizontalLayout;
                        break;
                    case 1:
                        layoutStrategy = verticalLayout;
                        break;
                    case 2:
                        layoutStrategy = insideLayout;
                        break;
                    case 3:
                        layoutStrategy = outsideLayout;
                        break;
                    case 4:
                        layoutStrategy = axis.isVertical()
                                ? outsideLayout
                                : horizontalLayout;
                        break;
                }
                break;
        }
    }

    @Override
    public void setParentServices(ServiceProvider provider) {
        // The axis is taken from the provider, and the strategy is then chosen from it
        // immediately.
        Axis axis = this.axis = (Axis) provider.getService(Axis.class);

        attached = true;

        selectStrategy(axis);
    }

    public void refresh() {
        if (attached) {
            selectStrategy(axis);
        }
    }

    @Override
    public final boolean hasParentServices() {
        return attached;
    }

    @Override
    public void clearParentServices() {
        // Once detached, refresh does nothing until setParentServices runs again.
        attached = false;

        axis = null;
        layoutStrategy = null;
    }
}
