/*
 * Base for the Y hit testers. It uses the same attach and detach cycle as AbstractHitTester,
 * storing the cast series data in renderPassData, and adds two abstract entry points: hitTestXY,
 * which takes a search radius, and hitTestY, which takes none. setParentServices must run before
 * either hit test, because subclasses read renderPassData.
 */
package app.chart.hittest;

import app.compat.StringUtils;
import app.chart.renderpass.data.RenderPassData;
import app.chart.series2.RenderableSeries;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

public abstract class BaseHitTester implements ServiceHost {
    public RenderPassData renderPassData;
    public boolean isAttached;

    /**
     * renderableSeries Temporary member to keep the state that would be reset when the services are cleared.
     */
    public RenderableSeries renderableSeries;
    public final Class seriesType;

    /**
     * Subclasses treat the last parameter as a search radius around the point.
     */
    public abstract void hitTestXY(HitTestInfo hitTestInfo, float xValueOnX2, float yValueOnX2, float XY);

    public abstract void hitTestY(HitTestInfo hitTestInfo, float xValueOnX2, float yValueOnX2);

    public BaseHitTester(Class seriesType) {
        this.seriesType = seriesType;
    }

    @Override
    public void setParentServices(ServiceProvider serviceResolver) {
        renderableSeries = (RenderableSeries) serviceResolver.getService(RenderableSeries.class);

        this.renderPassData = (RenderPassData) StringUtils.castAs(renderableSeries.getSeriesData(), seriesType);

        isAttached = true;
    }

    @Override
    public final boolean hasParentServices() {
        return isAttached;
    }

    @Override
    public void clearParentServices() {
        this.renderableSeries = null;
        this.renderPassData = null;
        isAttached = false;
    }
}
