package app.order.panel;

/**
 * Marker type; StatusPickerView casts it to HistOrderbookFragment.
 */
public interface PanelListener {
}
