/*
 * Empty marker interface; SingleChoiceSpinner casts its registered listener to WatchlistFragment.
 */
package app.login.callbacks;

public interface SelectionListener {
}
