/*
 * Empty interface that declares no methods.
 */
package app.quote.detail;

public interface Callback {
}
