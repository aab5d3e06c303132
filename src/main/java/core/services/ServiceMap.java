/*
 * Service registry keyed by Class in a public raw HashMap; lookup returns null when a type has no
 * entry.
 */
package core.services;

import java.util.HashMap;

public class ServiceMap implements ServiceProvider {

    public final HashMap services = new HashMap();

    @Override
    public Object getService(Class type) {
        return services.get(type);
    }
}
