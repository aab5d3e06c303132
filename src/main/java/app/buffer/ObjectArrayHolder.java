/*
 * Data list whose values() returns an ObjectHolder array.
 */
package app.buffer;

import core.collections.ObjectHolder;

public interface ObjectArrayHolder extends DataList {
    ObjectHolder[] values();
}
