/*
 * Supplier that returns a fresh ShortRange on every get call.
 */
package app.buffer;

import core.functional.Supplier;

public final class ShortRangeFactory implements Supplier
{
    @Override
    public Object get() {
        return new ShortRange();
    }
}
