/*
 * Holds three image buttons; the constructor ignores its listener argument.
 */
package app.keypad.v2;

import android.widget.ImageButton;

public class ButtonHolder {

    public ImageButton first;

    public ImageButton second;

    public ImageButton third;

    public ButtonHolder(PricePadClickListener buttonListener) {
    }
}
