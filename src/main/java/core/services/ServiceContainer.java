/*
 * Looks services up in its own map first, then in a parent provider once one is set.
 * setParentServices passes the parent through StringUtils.checkNotNull and turns the fallback on;
 * clearParentServices turns it off again.
 */
package core.services;

import app.compat.StringUtils;
import core.observable.ServiceHost;

public final class ServiceContainer extends ServiceMap implements ServiceHost {

    public ServiceProvider parentServices;

    /**
     * Gates the fallback in getService; lookup checks this flag, not whether parentServices is
     * null.
     */
    public boolean hasParent;

    @Override
    public Object getService(Class type) {
        // A type mapped to null here also falls through to the parent.
        Object result = super.getService(type);

        // fall back to the parent container for services not registered here
        if (result == null && hasParent) {
            result = parentServices.getService(type);
        }

        return result;
    }

    @Override
    public void setParentServices(ServiceProvider parentServiceContainer) {
        StringUtils.checkNotNull(parentServiceContainer, "IServiceContainer should be not null");
        this.parentServices = parentServiceContainer;
        hasParent = true;
    }

    @Override
    public boolean hasParentServices() {
        return hasParent;
    }

    @Override
    public void clearParentServices() {
        parentServices = null;
        hasParent = false;
    }
}
