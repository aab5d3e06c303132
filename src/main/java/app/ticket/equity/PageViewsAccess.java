package app.ticket.equity;

/**
 * Parameter type of the PageViews constructor, which its owner calls with null; it marks that
 * constructor as the one meant for the owning screen.
 */
final class PageViewsAccess {
    private PageViewsAccess() {
    }
}
