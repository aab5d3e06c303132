/*
 * Empty type for ItemPicker's host, which onConfirmClick casts to FuturesTableFragment.
 */
package app.futures.ui;

public interface ItemHost {
}
