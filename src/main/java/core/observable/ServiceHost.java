package core.observable;

import core.services.ServiceProvider;

/**
 * Lets an object be given, queried for and detached from a parent service provider.
 */
public interface ServiceHost {

    void setParentServices(ServiceProvider parentServiceContainer);

    boolean hasParentServices();

    void clearParentServices();
}
