/*
 * Hosts the single painter that draws an axis label. onAxisBound picks a painter class from the
 * axis tick mode, wraps it in a PaddedLayout when padding, position index, max labels or size is
 * positive, and render delegates to the resulting painter. rebuild discards and recreates the
 * painter for a bound axis. render needs onAxisBound to have run, because painter is null before
 * that and after clearBuffers.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import app.view.events.Refreshable;
import core.observable.AbstractDisposable;
import core.observable.Disposable;
import core.observable.ServiceHost;

public final class LabelContainer extends AxisBoundElement implements Renderable, ServiceHost, Refreshable, Disposable {
    public RectElementBase painter;
    public int paddingTop;
    public int paddingLeft;

    public LabelContainer() {
    }

    @Override
    public void onAxisBound(Axis axis) {
        // Auto picks the plain painter while animating and the right painter otherwise.
        switch (axis.getTickMode()) {
            case Horizontal:
                this.painter = new TextLabelPainter();
                break;
            case VerticalFlipped:
                this.painter = new RightLabelPainter();
                break;
            case Vertical:
                this.painter = new LeftLabelPainter();
                break;

            case Auto:
                this.painter = axis.isAnimating()
                        ? new TextLabelPainter()
                        : new RightLabelPainter();
                break;
        }

        // Starts from the bare painter; the wrapper, if any, replaces it in the painter field at
        // the end.
        RectElementBase delegate = this.painter;

        final int padding = axis.getPadding();
        final int sortOrder = axis.getPositionIndex();
        final int maxLabels = axis.getMaxLabels();
        final int targetSize = axis.getSize();

        // wrap only when some padding is set
        boolean applyPadding = padding > 0
                || sortOrder > 0
                || maxLabels > 0
                || targetSize > 0;

        // Any one of the four values above zero is enough; for example, padding 0 with maxLabels 3
        // still wraps.
        if (applyPadding) {
            delegate = new PaddedLayout(delegate,
                    padding,
                    sortOrder,
                    maxLabels,
                    targetSize);
        }

        painter = delegate;
    }

    public void rebuild() {
        if (bound) {
            // Disposes the current painter first, so only the freshly built one stays referenced.
            clearBuffers();
            onAxisBound(axis);
        }
    }

    @Override
    public void refresh() {
        painter.dispose();
    }

    @Override
    public void clearBuffers() {
        AbstractDisposable.disposeQuietly(painter);
        painter = null;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {
        painter.render(canvas, cache);
    }
}
