/*
 * Supplier that returns a new DoubleRange on each call.
 */
package app.buffer;

import core.functional.Supplier;

public final class ObjectFactory implements Supplier {
    @Override
    public Object get() {
        return new DoubleRange();
    }
}
