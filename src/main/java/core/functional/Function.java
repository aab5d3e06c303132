/*
 * Maps one untyped object to another untyped object as its result.
 */
package core.functional;

public interface Function {
    Object apply(Object object);
}
