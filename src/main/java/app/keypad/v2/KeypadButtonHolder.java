package app.keypad.v2;

import android.widget.ImageButton;

/**
 * A container for the image buttons of a keypad.
 *
 */
public class KeypadButtonHolder {

    public ImageButton firstButton;
    /**
     * Any button may be null when absent from the layout.
     */
    public ImageButton secondButton;
    public ImageButton thirdButton;
}
