/*
 * Draws an axis label made of two painters. From the axis position and isSupported, onAxisBound
 * picks a painter pair and one of the shared static layouts. render then draws the label painter
 * into labelBounds and the axis painter into anchorBounds through one reusable SizedCanvas.
 * rebuild clears and repeats that choice for a bound axis, and render and refresh need the
 * painters to be set.
 */
package chart.axis2;

import android.graphics.Rect;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.SizedCanvas;

public final class LabelLayoutRenderer extends AxisBoundElement implements ChartDecorator {
    /**
     * These layouts are shared by every renderer; the use methods below only point layout at one
     * of them.
     */
    public static final LabelLayout innerLayout = new GravityLayout();
    public static final LabelLayout outerLayout = new AxisLabelLayout();
    public static final LabelLayout cornerLayout = new CornerLabelLayout();
    public static final LabelLayout flippedCornerLayout = new FlippedCornerLabelLayout();
    public final Rect labelBounds = new Rect();
    public final Rect anchorBounds = new Rect();
    /**
     * One buffer serves both painters; it is reset after each painter's draw, before it is
     * attached to the next rectangle.
     */
    public final SizedCanvas drawBuffer = new SizedCanvas();
    public int offsetX;
    public int offsetY;
    public LabelLayout layout;
    public LabelLayoutBase axisPainter;
    public AreaRenderer labelPainter;

    public LabelLayoutRenderer() {
    }

    @Override
    public void clearBuffers() {
        // Each painter is disposed only if present; all three references are then dropped, so the
        // next onAxisBound starts from scratch.
        if (axisPainter != null)
            axisPainter.dispose();
        if (labelPainter != null)
            labelPainter.dispose();
        axisPainter = null;
        labelPainter = null;
        layout = null;
    }

    public void rebuild() {
        if (bound) {
            clearBuffers();
            onAxisBound(axis);
        }
    }

    @Override
    public void refresh() {
        axisPainter.dispose();
        labelPainter.dispose();
    }

    @Override
    public void onAxisBound(Axis axis) {
        final AxisAlignment position = axis.getLayoutPosition();

        // Left and Right choose between the inner and outer layouts, and Bottom and Top between
        // the corner and flipped ones, with isSupported deciding which of the pair. Auto also
        // looks at isVertical: for example, a supported vertical axis gets the flipped layout and
        // an unsupported horizontal axis the outer one.
        switch (position) {
            case Left:
                if (axis.isSupported()) {
                    useInnerLayout();
                } else {
                    useOuterLayout();
                }
                break;
            case Right:
                if (axis.isSupported()) {
                    useOuterLayout();
                } else {
                    useInnerLayout();
                }
                break;
            case Bottom:
                if (axis.isSupported()) {
                    useCornerLayout();
                } else {
                    useFlippedLayout();
                }
                break;
            case Top:
                if (axis.isSupported()) {
                    useFlippedLayout();
                } else {
                    useCornerLayout();
                }
                break;
            case Auto:
                if (axis.isSupported()) {
                    if (axis.isVertical()) {
                        useFlippedLayout();
                    } else {
                        useInnerLayout();
                    }
                } else {
                    if (axis.isVertical()) {
                        useCornerLayout();
                    } else {
                        useOuterLayout();
                    }
                }
                break;
        }
    }

    /**
     * Pairs a horizontal axis painter with flippedCornerLayout, which puts the label strip on top.
     */
    public final void useCornerLayout() {
        axisPainter = new HorizontalLabelLayout();
        labelPainter = new OriginAnchorStrategy();
        layout = flippedCornerLayout;
    }

    public final void useInnerLayout() {
        axisPainter = new VerticalLabelLayout();
        labelPainter = new CenterAnchorStrategy();
        layout = innerLayout;
    }

    public final void useOuterLayout() {
        axisPainter = new VerticalLabelLayout();
        labelPainter = new StartAnchorStrategy();
        layout = outerLayout;
    }

    /**
     * Pairs a horizontal axis painter with cornerLayout, which puts the label strip along the
     * bottom.
     */
    public final void useFlippedLayout() {
        axisPainter = new HorizontalLabelLayout();
        labelPainter = new EndAnchorStrategy();
        layout = cornerLayout;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {
        drawBuffer.attachTo(canvas, labelBounds, false);
        labelPainter.render(drawBuffer, cache);
        drawBuffer.reset();

        drawBuffer.attachTo(canvas, anchorBounds, false);
        axisPainter.render(drawBuffer, cache);
        drawBuffer.reset();
    }
}
