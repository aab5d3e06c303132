/*
 * Supplier that returns a new FloatPoint on each call.
 */
package app.buffer;

import core.functional.Supplier;

public final class FloatPointFactory implements Supplier {
    @Override
    public Object get() {
        return new FloatPoint();
    }
}
