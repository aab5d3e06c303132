package app.buffer;

import core.functional.Supplier;

public final class ListFactory implements Supplier
{
    @Override
    public Object get() {
        return new ShortRange();
    }
}
