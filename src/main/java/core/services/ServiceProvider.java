/*
 * Looks up a service by its Class key and returns it untyped.
 */
package core.services;

public interface ServiceProvider {
    Object getService(Class type);
}
