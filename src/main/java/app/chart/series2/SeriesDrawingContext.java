/*
 * Performs the actual drawing for series. A series gets it from its service host, calls setupPass
 * with the canvas and pass data, queues one or more draw calls, and then calls flush. It is
 * Disposable, so it holds resources that must be released.
 */
package app.chart.series2;

import app.render.api.RenderCanvas;
import app.render.api.DrawOp;
import app.render.api.Geometry;
import app.chart.renderpass.data.RenderPassData;
import core.collections.DoubleList;
import core.collections.FloatList;
import core.observable.Disposable;

public interface SeriesDrawingContext extends Disposable {

    void setupPass(RenderCanvas v, RenderPassData renderPassData);

    void drawFill(DrawOp n, Geometry x, Geometry n2, FloatList list, FloatList error, FloatList fbo, DoubleList list2, DoubleList rotation);

    /**
     * LineSeries passes its upperBound and lowerBound as the two trailing floats.
     */
    void drawRange(DrawOp n, Geometry x, DrawOp n2, Geometry x2, FloatList list, FloatList error, float b, float y);

    void drawLine(DrawOp n, Geometry x, FloatList list, FloatList error, float y);

    void flush();

    void drawBand(DrawOp n, Geometry x, Geometry x2, DrawOp n2, Geometry x3, Geometry x4, FloatList list, FloatList error, FloatList fbo, FloatList list2, FloatList translation, DoubleList rotation, DoubleList zIndex, float len);

    void drawStroke(DrawOp n, Geometry x, FloatList list, FloatList error, boolean colors, boolean useGradient);
}
