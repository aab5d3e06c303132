/*
 * Base for elements tied to one axis. Binding reads the Axis service from the parent services,
 * sets bound and calls onAxisBound. Unbinding and disposal both drop the subclass's buffers
 * through clearBuffers.
 */
package chart.axis2;

import core.observable.AbstractDisposable;
import core.observable.Disposable;
import core.observable.ServiceHost;
import core.services.ServiceProvider;
import app.view.events.Refreshable;

public abstract class AxisBoundElement extends AbstractDisposable implements ServiceHost, Refreshable, Disposable {

    public Axis axis;
    public boolean bound;

    @Override
    public final boolean hasParentServices() {
        return bound;
    }

    @Override
    public void setParentServices(ServiceProvider services) {

        // Whatever the provider returns for Axis.class is cast and handed to onAxisBound.
        axis = (Axis) services.getService(Axis.class);
        bound = true;

        onAxisBound(axis);
    }

    public abstract void onAxisBound(Axis axis);

    @Override
    public void clearParentServices() {

        // Buffers are cleared before the axis reference is dropped, so clearBuffers still runs
        // with the axis set.
        clearBuffers();
        axis = null;
        bound = false;
    }

    public abstract void clearBuffers();

    @Override
    public void dispose() {

        clearBuffers();
    }
}
