package app.derivatives.options.ui;

/**
 * Parameter type of the {@link BidHeaderViews} constructor.
 */
public class BidPlaceholder {
}
