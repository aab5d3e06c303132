/*
 * Holds the Axis taken from the parent service provider for as long as services are attached.
 */
package chart.axis2;

import core.services.ServiceProvider;
import core.observable.ServiceHost;

public class RendererHolder implements ServiceHost {
    public Axis chart;

    @Override
    public void setParentServices(ServiceProvider provider) {
        // The cast assumes the provider returns an Axis or null for this key.
        this.chart = (Axis) provider.getService(Axis.class);
    }

    @Override
    public boolean hasParentServices() {
        return chart != null;
    }

    @Override
    public void clearParentServices() {
        chart = null;
    }
}
