package app.keypad.v2;

import android.view.View;

import app.field.Exchange;

/**
 * Callbacks from the stock pad for input edits, key taps and confirmed codes.
 */
public interface StockPadListener {
    void onInputChanged(String input);
    void onKeyTapped(View keyRef, String code);
    void onValueConfirmed(String code, Exchange exchange);

    /** The pad was closed without a confirmed code; hosts that react override it. */
    default void onPadDismissed() {
    }
}
