package app.keypad.v2;

import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Holds the pad's edit field, container and back, confirm and cancel buttons; the constructor
 * ignores its listener.
 */
public class PadViews {

    public CustEditText input;

    public RelativeLayout container;

    public ImageButton backButton;
    public ImageButton confirmButton;
    public ImageButton cancelButton;

    public PadViews(PricePadKeyListener pricePadKeyListener) {
    }
}
