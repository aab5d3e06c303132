/*
 * Typed single-argument callback with no result, run for its side effects.
 */
package core.functional;

public interface Consumer<T> {
    void accept(T object);
}
