/*
 * Receives the popover fragment once its dialog is reported ready.
 */
package app.ui.widget.dialog;

public interface DialogCallback {
    void onDialogReady(PopoverFragment pf);
}
