package app.order.ui;

/**
 * Available order view modes.
 */
public enum OrderViewMode {
    Normal,
    Edit,
}
