package app.infobar;

/**
 * The callback interface of the controller list panel.
 *
 */
public interface ControllerCallback {
}
