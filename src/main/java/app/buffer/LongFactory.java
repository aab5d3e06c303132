/*
 * Supplies a new LongRange on each get call; DataPointUtil registers it under Long.class.
 */
package app.buffer;

import core.functional.Supplier;

public final class LongFactory implements Supplier
{
    @Override
    public Object get()
    {
        return new LongRange();
    }
}
