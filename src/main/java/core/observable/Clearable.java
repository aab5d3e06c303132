/*
 * Anything that can be emptied in place through a single clear call.
 */
package core.observable;

public interface Clearable {
    void clear();
}
