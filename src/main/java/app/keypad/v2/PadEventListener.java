/*
 * Callbacks for a pad key's press, long press and release, each with source view and code.
 */
package app.keypad.v2;

import android.view.View;

public interface PadEventListener {
    void onPadKeyPressed(View source, String code);
    void onPadKeyLongPressed(View source, String code);
    void onPadKeyReleased(View source, String code);
}
