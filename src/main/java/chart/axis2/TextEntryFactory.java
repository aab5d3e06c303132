/*
 * Creates empty TextEntry records for the pool when its queue has none.
 */
package chart.axis2;

import core.functional.Supplier;

public final class TextEntryFactory implements Supplier {
    @Override public Object get() { return new TextEntry(); }
}
