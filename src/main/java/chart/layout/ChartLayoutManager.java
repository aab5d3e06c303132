/*
 * Sorts each axis into one of eight stacking strategies, four outer and four inner, based on its
 * alignment and two flags. Once attached to a surface, it measures every strategy into one shared
 * sizes record. From that record it places the plot area, the annotation and modifier surfaces,
 * and each strategy's band around them. Parent services must be set first: with no surface,
 * pickStrategy returns null, and with no attachment, measure returns a zero size. The shared
 * record is cleared after each measure pass, so no values carry from one pass to the next.
 */
package chart.layout;

import chart.axis2.Axis;
import chart.axis2.AxisAlignment;
import app.chart2.ChartSurface;
import core.services.ServiceProvider;
import core.functional.Size;

import com.scichart.charting.visuals.RenderableSeriesArea;

public class ChartLayoutManager implements ChartLayout {
    /**
     * Set only by setParentServices and reset by clearParentServices; measure tests this flag, not
     * the surface reference.
     */
    public boolean attached;
    public ServiceProvider context;
    public ChartSurface surface;
    /**
     * Scratch record that every strategy's measure call raises with Math.max; it is emptied in
     * measure's finally block.
     */
    public final LayoutSizes measures = new LayoutSizes();
    public final LayoutStrategy topStrategy;
    public final LayoutStrategy leftStrategy;
    public final LayoutStrategy rightStrategy;
    public final LayoutStrategy bottomStrategy;
    public final LayoutStrategy innerLeftStrategy;
    public final LayoutStrategy innerRightStrategy;
    public final LayoutStrategy innerTopStrategy;
    public final LayoutStrategy innerBottomStrategy;

    /**
     * measure calls all eight strategies, so each argument must be non-null before the first
     * measure after attaching.
     */
    public ChartLayoutManager(LayoutStrategy outerTop, LayoutStrategy outerLeft, LayoutStrategy outerRight, LayoutStrategy outerBottom, LayoutStrategy innerLeft, LayoutStrategy innerRight, LayoutStrategy innerTop, LayoutStrategy innerBottom) {
        this.topStrategy = outerTop;
        this.leftStrategy = outerLeft;
        this.rightStrategy = outerRight;
        this.bottomStrategy = outerBottom;
        this.innerLeftStrategy = innerLeft;
        this.innerRightStrategy = innerRight;
        this.innerTopStrategy = innerTop;
        this.innerBottomStrategy = innerBottom;
    }

    /**
     * The provider stored here is the one handed to every axis added afterwards, and the surface
     * lookup is what lets pickStrategy return a strategy.
     */
    public void setParentServices(ServiceProvider provider) {
        this.context = provider;
        this.surface = (ChartSurface) provider.getService(ChartSurface.class);
        this.attached = true;
    }

    public void clearParentServices() {
        this.surface = null;
        this.context = null;
        this.attached = false;
    }

    public final boolean hasParentServices() {
        return this.attached;
    }

    /**
     * An axis with no matching strategy (no surface yet, or an alignment ordinal above 4) is not
     * stacked, but it still receives the services and the animated flag. The same boolean chooses
     * the orientation branch for alignment ordinal 4 and becomes the animated value.
     */
    public void addSeries(Axis series, boolean usePrimaryOrientation) {
        LayoutStrategy strategy = this.pickStrategy(series.getLayoutPosition(), series.isSupported(), usePrimaryOrientation);
        if (strategy != null) {
            strategy.add(series);
        }

        series.setParentServices(this.context);
        series.setAnimated(usePrimaryOrientation);
    }

    /**
     * The strategy is looked up again from the axis's current alignment, support flag and vertical
     * state. The axis leaves a list only if those values select the same strategy that held it.
     */
    public void removeSeries(Axis axis) {
        LayoutStrategy strategy = this.pickStrategy(axis.getLayoutPosition(), axis.isSupported(), axis.isVertical());
        if (strategy != null) {
            strategy.series.remove(axis);
        }

        axis.clearParentServices();
    }

    /**
     * Returns the plot-area size left after insets, or at least the minimum that the inner stacks
     * need. Example: available 500x400, padding 10 on each side, left/right insets 40/20,
     * top/bottom insets 30/30, no inner sizes. This gives a 420x320 plot area whose top-left
     * corner is at 50,40.
     */
    public Size measure(int availableWidth, int availableHeight) {
        if (!this.attached) {
            return Size.ZERO;
        } else {
            int surfacePaddingRight = this.surface.getPaddingRight();
            int surfacePaddingLeft = this.surface.getPaddingLeft();
            int surfacePaddingTop = this.surface.getPaddingTop();
            int surfacePaddingBottom = this.surface.getPaddingBottom();
            try {
                // Surface padding is taken off first, so strategies measure against the content
                // area only.
                int availableTrueWidth = availableWidth - surfacePaddingLeft - surfacePaddingRight;
                int availableTrueHeight = availableHeight - surfacePaddingTop - surfacePaddingBottom;
                // Every strategy only raises fields through Math.max, so the measured record does
                // not depend on this call order.
                this.rightStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.bottomStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.topStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.leftStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.innerLeftStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.innerRightStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.innerTopStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                this.innerBottomStrategy.measure(availableTrueWidth, availableTrueHeight, this.measures);
                // Left plus right inner sizes set the minimum plot width, and top plus bottom the
                // minimum plot height, each never below 10.
                int mostSpaceNeededVertically = Math.max(this.measures.leftSize + this.measures.rightSize, 10);
                int mostSpaceNeededHorizontally = Math.max(this.measures.topSize + this.measures.bottomSize, 10);
                // Space left between the outer insets; in the example, 480 - 40 - 20 = 420.
                int extraSpaceHorizontally = availableTrueWidth - this.measures.leftInset - this.measures.rightInset;
                int extraSpaceVertically = availableTrueHeight - this.measures.topInset - this.measures.bottomInset;
                int horizontalOffsetLeft = surfacePaddingLeft + this.measures.leftInset;
                // If the free space is smaller than the minimum, the minimum is used, so the right
                // edge can lie past the available width. In the example: 10 + 40 + 420 + 20 = 490.
                int horizontalOffsetRight = surfacePaddingLeft + this.measures.leftInset + (extraSpaceHorizontally >= mostSpaceNeededVertically ? extraSpaceHorizontally : mostSpaceNeededVertically) + this.measures.rightInset;
                int verticalOffsetTop = surfacePaddingTop + this.measures.topInset;
                // Same rule vertically; in the example: 10 + 30 + 320 + 30 = 390, and the plot
                // bottom is 390 - 30 = 360.
                int verticalOffsetBottom = surfacePaddingTop + this.measures.topInset + (extraSpaceVertically >= mostSpaceNeededHorizontally ? extraSpaceVertically : mostSpaceNeededHorizontally) + this.measures.bottomInset;

                ((RenderableSeriesArea) this.surface.getRenderableSeriesArea()).place(horizontalOffsetLeft, verticalOffsetTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom - this.measures.bottomInset);
                // The plot area, annotation surface and modifier surface all get the same
                // rectangle between the insets.
                this.surface.getAnnotationSurface().arrange(horizontalOffsetLeft, verticalOffsetTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom - this.measures.bottomInset);
                this.surface.getModifierSurface().arrange(horizontalOffsetLeft, verticalOffsetTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom - this.measures.bottomInset);
                // Outer bands run from the padding to the plot rectangle: the left band goes to
                // topStrategy, the right band to leftStrategy, the top band to rightStrategy, and
                // the bottom band to bottomStrategy.
                this.topStrategy.arrange(surfacePaddingLeft, verticalOffsetTop, horizontalOffsetLeft, verticalOffsetBottom - this.measures.bottomInset);
                this.leftStrategy.arrange(horizontalOffsetRight - this.measures.rightInset, verticalOffsetTop, horizontalOffsetRight, verticalOffsetBottom - this.measures.bottomInset);
                this.rightStrategy.arrange(horizontalOffsetLeft, surfacePaddingTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetTop);
                this.bottomStrategy.arrange(horizontalOffsetLeft, verticalOffsetBottom - this.measures.bottomInset, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom);
                // Inner bands lie inside the plot rectangle along each edge, each as deep as the
                // matching measured size.
                this.innerLeftStrategy.arrange(horizontalOffsetLeft, verticalOffsetTop, horizontalOffsetLeft + this.measures.leftSize, verticalOffsetBottom - this.measures.bottomInset);
                this.innerRightStrategy.arrange(horizontalOffsetRight - this.measures.rightInset - this.measures.rightSize, verticalOffsetTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom - this.measures.bottomInset);
                this.innerTopStrategy.arrange(horizontalOffsetLeft, verticalOffsetTop, horizontalOffsetRight - this.measures.rightInset, verticalOffsetTop + this.measures.topSize);
                this.innerBottomStrategy.arrange(horizontalOffsetLeft, verticalOffsetBottom - this.measures.bottomInset - this.measures.bottomSize, horizontalOffsetRight - this.measures.rightInset, verticalOffsetBottom - this.measures.bottomInset);
                // Width and height of the plot rectangle; in the example, 490 - 20 - 50 = 420 and
                // 360 - 40 = 320.
                return new Size(horizontalOffsetRight - this.measures.rightInset - horizontalOffsetLeft, verticalOffsetBottom - this.measures.bottomInset - verticalOffsetTop);
            } finally {
                // Clearing in finally resets the shared record even if a strategy or the surface
                // throws, so the next pass starts from empty.
                this.measures.clear();
            }
        }
    }

    /**
     * Returns null before a surface is attached and for any ordinal above 4. Otherwise,
     * isSupported chooses between an inner and an outer strategy.
     */
    public final LayoutStrategy pickStrategy(AxisAlignment position, boolean isSupported, boolean isVertical) {
        if (this.surface == null) {
            return null;
        } else {
            // Ordinals 0-3 map to a fixed side; ordinal 4 picks by orientation.
            switch (position.ordinal()) {
                // Pairs by ordinal, inner then outer: 0 gives inner-right or left, 1 gives
                // inner-left or top, 2 gives inner-top or right, 3 gives inner-bottom or bottom.
                case 0:
                    if (isSupported) {
                        return this.innerRightStrategy;
                    } else {
                        return this.leftStrategy;
                    }
                case 1:
                    if (isSupported) {
                        return this.innerLeftStrategy;
                    } else {
                        return this.topStrategy;
                    }
                case 2:
                    if (isSupported) {
                        return this.innerTopStrategy;
                    } else {
                        return this.rightStrategy;
                    }
                case 3:
                    if (isSupported) {
                        return this.innerBottomStrategy;
                    } else {
                        return this.bottomStrategy;
                    }
                // A vertical axis goes to inner-bottom or bottom; any other axis falls back to the
                // same pair as ordinal 0.
                case 4:
                    if (isSupported) {
                        if (isVertical) {
                            return this.innerBottomStrategy;
                        }

                        return this.innerRightStrategy;
                    } else {
                        if (isVertical) {
                            return this.bottomStrategy;
                        }

                        return this.leftStrategy;
                    }
                default:
                    return null;
            }
        }
    }
}
