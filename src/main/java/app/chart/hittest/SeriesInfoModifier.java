/*
 * Binds a tooltip factory to a renderable series fetched from a service provider. Subclasses
 * decide which series they support and create the matching SeriesInfo and tooltip view.
 */
package app.chart.hittest;

import android.content.Context;

import app.chart.series2.RenderableSeries;
import chart.tooltip.TooltipSurface;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

public abstract class SeriesInfoModifier implements ServiceHost {
    public RenderableSeries renderableSeries;

    public SeriesInfoModifier() {
    }

    public final boolean hasParentServices() {
        return this.renderableSeries != null;
    }

    public void setParentServices(ServiceProvider parent) {
        RenderableSeries seriesDelegate = (RenderableSeries)parent.getService(RenderableSeries.class);
        // supportsSeries may be called with null. An unsupported non-null series throws
        // UnsupportedOperationException naming both classes, while an unsupported null stores
        // null, so hasParentServices stays false.
        if (!this.supportsSeries(seriesDelegate)) {
            if (seriesDelegate != null) {
                throw new UnsupportedOperationException(String.format("%s is not supported by %s type", seriesDelegate.getClass().getSimpleName(), this.getClass().getSimpleName()));
            }

            seriesDelegate = null;
        }

        this.renderableSeries = seriesDelegate;
    }

    public abstract boolean supportsSeries(RenderableSeries series);

    public abstract SeriesInfo createSeriesInfo();

    public abstract TooltipSurface createView(Context context, SeriesInfo seriesInfo, Class defaultViewType);

    public void clearParentServices() {
        this.renderableSeries = null;
    }
}
