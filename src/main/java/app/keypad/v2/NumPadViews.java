/*
 * Holds a pad's up, down and close image buttons and four text buttons. Every field starts null
 * and is public and mutable, so code reading them must handle null until one is assigned.
 */
package app.keypad.v2;

import android.widget.Button;
import android.widget.ImageButton;

public class NumPadViews {

    public ImageButton upButton;
    public ImageButton downButton;
    public ImageButton closeButton;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    public NumPadViews(NumPadBackgroundUpdater root) {
        this.upButton = null;
        this.downButton = null;
        this.closeButton = null;
        this.firstButton = null;
        this.secondButton = null;
        this.thirdButton = null;
        this.fourthButton = null;
    }

}
