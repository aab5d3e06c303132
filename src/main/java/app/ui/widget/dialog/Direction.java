package app.ui.widget.dialog;

/**
 * Arrow directions a popover can take.
 */
public enum Direction {
    None,
    Up,
    Down,
    Left,
    Right,
    Any,
    Center
}
