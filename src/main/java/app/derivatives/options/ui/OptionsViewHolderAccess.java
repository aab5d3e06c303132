package app.derivatives.options.ui;

/**
 * Parameter type of the OptionsViewHolder constructor, which its owner calls with null; it marks
 * that constructor as the one meant for the owning screen.
 */
final class OptionsViewHolderAccess {
    private OptionsViewHolderAccess() {
    }
}
