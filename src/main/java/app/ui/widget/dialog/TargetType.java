/*
 * Kinds of target: a fragment, a view, or none.
 */
package app.ui.widget.dialog;

public enum TargetType {
    Frag,
    View,
    None
}
