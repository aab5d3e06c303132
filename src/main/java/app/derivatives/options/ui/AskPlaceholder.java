package app.derivatives.options.ui;

/**
 * Parameter type of the {@link AskHeaderViews} constructor.
 */
public class AskPlaceholder {
}
