/*
 * Empty marker interface; it declares no methods to implement.
 */
package app.base;

public interface SnapCallback {
}
