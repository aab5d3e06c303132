/*
 * Marker interface that declares no methods.
 */
package app.base;

public interface Callback {

}
