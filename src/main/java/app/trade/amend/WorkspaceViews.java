package app.trade.amend;

/**
 * Parameter type of the PanelViews constructor, which its owner calls with null; it marks that
 * constructor as the one meant for the owning screen.
 */
final class WorkspaceViews {
    private WorkspaceViews() {
    }
}
