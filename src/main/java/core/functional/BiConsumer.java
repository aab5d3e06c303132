/*
 * Callback that takes two untyped objects and returns nothing.
 */
package core.functional;

public interface BiConsumer {
    void accept(Object left, Object right);
}
