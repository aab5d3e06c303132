/*
 * Declares what the chart needs from a drawable series, joining rendering, theming, service
 * hosting, refresh and modifier roles into one type. It covers the axes and their ids, the current
 * render pass data, the source DataSeries, point-range queries, visitors, transforms and hit-test
 * state.
 */
package app.chart.series2;

import app.buffer.DataPoint;
import chart.axis.calc.CoordinateCalculator;
import app.chart.hittest.HitTestInfo;
import app.chart.hittest.SeriesInfoModifier;
import app.chart.renderpass.data.RenderPassData;
import app.chart.surface.layout.SizedElement;
import app.chart.theme.ThemeConsumer;
import app.dimension.ReadWriteLocker;
import app.render.api.Renderable;
import app.series.DataSeries;
import app.view.events.EventRegistry;
import app.view.events.RequestHandler;
import app.view.events.Refreshable;
import chart.axis2.Axis;
import core.observable.HasContext;
import core.observable.ModifierGroup;
import core.observable.ServiceHost;
import core.services.ServiceHolder;

public interface RenderableSeries extends Renderable, HasContext, RequestHandler, ThemeConsumer, ServiceHost, Refreshable, core.observable.Refreshable, ModifierGroup, ServiceHolder {

    /**
     * In AbstractBandSeries and LineSeries this returns a style's integer colour, or -1 when that
     * style is null.
     */
    int getPointCount();

    void translate(HitTestInfo x, float rotation, float translationX);

    boolean isVisible();

    void updateAxes(Axis useAxis, Axis r2, EventRegistry coordinateCalculator);

    /**
     * LineSeries builds this from the points inside the calculator's x range and then brings its
     * threshold into the range.
     */
    DataPoint createDrawable(CoordinateCalculator  toNumericCoord, boolean errorCode);

    void addVisitor(SeriesVisitor visitor);

    boolean isEnabled();

    ReadWriteLocker getTransform();

    ReadWriteLocker getLocalTransform();

    SizedElement getLabelProvider();

    /**
     * The band and column series widen this result by the point count and their scaling factor.
     */
    DataPoint createPointData();

    boolean isHighlighted();

    void scaleTo(HitTestInfo useDimension, float useVector, float xOffset2);

    Axis getXAxis();

    String getXAxisId();

    Axis getYAxis();

    String getYAxisId();

    RenderPassData getSeriesData();

    void removeVisitor(SeriesVisitor visitor);

    /**
     * Asks the surface to redraw, unless an update lease is open on this series.
     */
    void refresh2();

    boolean isSelected();

    boolean isAnimated();

    SeriesInfoModifier getRenderOptions();

    DataSeries getDataSource();
}
