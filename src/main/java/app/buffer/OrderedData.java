/*
 * Exposes whether a list's items ascend and whether they are evenly spaced.
 */
package app.buffer;

public interface OrderedData
{
    boolean isLinear();

    boolean isSorted();
}
