package app.brokerlist;

/**
 * Columns of the broker list: one on phones and narrow panels, two beside the login form.
 */
public enum LayoutMode {
    Single,
    Double
}
