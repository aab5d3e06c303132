/*
 * Supplier that builds a new IntRange on every get call.
 */
package app.buffer;

import core.functional.Supplier;

public final class ItemFactory implements Supplier
{
    @Override
    public Object get() {
        return new IntRange();
    }
}
