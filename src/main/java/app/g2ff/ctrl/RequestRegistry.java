/*
 * Holds an untyped map that GatewayController.disconnect empties while holding the map's lock.
 */
package app.g2ff.ctrl;

import java.util.HashMap;

public class RequestRegistry {
    public HashMap<Object, Object> entries = new HashMap<>();

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        super.finalize();
    }
}
