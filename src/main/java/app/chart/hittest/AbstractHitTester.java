/*
 * Base for hit testers that read one series' render-pass data. setParentServices looks up the
 * RenderableSeries from the service provider, converts its series data to the subclass's
 * seriesType through StringUtils.castAs, and sets isAttached; clearParentServices drops both
 * references and the flag. Subclasses read passData and renderableSeries directly, so the tester
 * has to be attached before hitTest or hitTestNearest runs.
 */
package app.chart.hittest;

import app.chart.renderpass.data.RenderPassData;
import app.chart.series2.RenderableSeries;
import core.services.ServiceProvider;
import app.compat.StringUtils;

public abstract class AbstractHitTester implements HitTester {
    public boolean isAttached;
    public RenderPassData passData;

    public final Class seriesType;

    public RenderableSeries renderableSeries;

    public AbstractHitTester(Class seriesType) {
        this.seriesType = seriesType;
    }

    @Override
    public void setParentServices(ServiceProvider serviceResolver) {
        renderableSeries = (RenderableSeries) serviceResolver.getService(RenderableSeries.class);

        this.passData = (RenderPassData) StringUtils.castAs(renderableSeries.getSeriesData(), seriesType);

        isAttached = true;
    }

    @Override
    public final boolean hasParentServices() {
        return isAttached;
    }

    @Override
    public void clearParentServices() {
        this.renderableSeries = null;
        this.passData = null;
        isAttached = false;
    }
}
