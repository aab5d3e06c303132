/*
 * Declares no methods; ItemPicker types its dropdown field with it.
 */
package app.ui.history;

public interface ItemCallback {}
