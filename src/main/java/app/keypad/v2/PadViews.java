package app.keypad.v2;

import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class PadViews {

    public CustEditText input;

    public RelativeLayout container;

    public ImageButton firstButton;
    public ImageButton secondButton;
    public ImageButton thirdButton;

    /**
     * The argument is not used, and the fields start as null.
     */
    public PadViews(PricePadKeyListener pricePadKeyListener) {
    }
}
