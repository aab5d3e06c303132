/*
 * The two modes the watchlist is switched between by its listeners.
 */
package app.login.callbacks;

public enum EditMode{
	Normal,
	Edit,
}
