/*
 * Empty interface. IndexPickerView stores a Callback and casts it to IndexFragment when the user
 * confirms.
 */
package app.index.view;

public interface Callback
{
}
