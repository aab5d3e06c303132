package app.order.ui;

/**
 * Parameter type of the ButtonRowViews constructor, which its owner calls with null; it marks
 * that constructor as the one meant for the owning screen.
 */
final class ButtonRowViewsAccess {
    private ButtonRowViewsAccess() {
    }
}
