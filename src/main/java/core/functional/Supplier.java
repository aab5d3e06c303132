/*
 * Produces an untyped object on demand, taking no arguments at all.
 */
package core.functional;

public interface Supplier {
    Object get();
}
