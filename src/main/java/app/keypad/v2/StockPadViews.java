/*
 * Holds the stock pad's container layout, input field, five text buttons and backspace button.
 * Every field starts null and is public and mutable, so code reading them, as StockPadTextRunnable
 * does with firstButton, must check for null.
 */
package app.keypad.v2;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class StockPadViews {

    public LinearLayout container;
    public CustEditText input;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public Button fifthButton;
    public ImageButton backspaceButton;

    public StockPadViews(StockPadLabelUpdater parent) {
        this.container = null;
        this.input = null;
        this.firstButton = null;
        this.secondButton = null;
        this.thirdButton = null;
        this.fourthButton = null;
        this.fifthButton = null;
        this.backspaceButton = null;
    }

}
