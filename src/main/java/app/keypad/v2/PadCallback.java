package app.keypad.v2;

/**
 * Callbacks for a pad's text edits, confirmation and cancellation.
 */
public interface PadCallback {
    void onValueChanged(String text);
    void onConfirm(double value);

    void onCancel(double value);
}
