/*
 * Exposes a ServiceProvider for lookups through one getter.
 */
package core.services;

public interface ServiceHolder {
    ServiceProvider getServices();
}
