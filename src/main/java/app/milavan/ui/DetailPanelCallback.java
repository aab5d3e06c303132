package app.milavan.ui;

/**
 * The owner that a PanelViews holder is built for; DetailPanel is the one implementer.
 */
public interface DetailPanelCallback {
}
