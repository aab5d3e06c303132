/*
 * Empty marker interface that declares no methods to implement.
 */
package app.login.ui;

public interface ViewStateListener {
}
