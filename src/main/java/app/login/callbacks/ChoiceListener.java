/*
 * Empty marker interface; ItemDropdown casts its registered listener to WatchlistFragment.
 */
package app.login.callbacks;

public interface ChoiceListener {
}
