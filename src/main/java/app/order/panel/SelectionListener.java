/*
 * Empty marker interface; ItemPickerView casts its listener to HistOrderbookFragment on confirm.
 */
package app.order.panel;

public interface SelectionListener {
}
