/*
 * Releasable resource; extending AutoCloseable lets it appear in try-with-resources blocks.
 */
package core.observable;

public interface Disposable extends AutoCloseable {
    void dispose();
}
