/*
 * Supplies a new DoubleRange on each get call; DataPointUtil registers it under Date.class.
 */
package app.buffer;

import core.functional.Supplier;

public final class DoubleFactory implements Supplier
{
    @Override
    public Object get()
    {
        return new DoubleRange();
    }
}
