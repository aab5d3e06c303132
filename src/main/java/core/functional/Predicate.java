/*
 * Boolean test applied to a single untyped object argument.
 */
package core.functional;

public interface Predicate {
    boolean test(Object object);
}
