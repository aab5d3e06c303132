/*
 * Declares no methods, so an implementer need provide nothing.
 */
package app.cashtransfer.ui;

public interface ViewHost {
}
