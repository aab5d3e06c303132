package app.order.panel;

/**
 * Marker type; ItemListAdapter2 casts it to HistOrderbookFragment.
 */
public interface PanelListener {
}
