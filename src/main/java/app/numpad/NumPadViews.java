/*
 * Plain holder of the number pad's child views, each null until assigned. Runnables such as the
 * button resetter and the layout updater read these fields and check most of them for null before
 * use.
 */
package app.numpad;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class NumPadViews {
    public RelativeLayout topLayout = null;
    public RelativeLayout middleLayout = null;
    public RelativeLayout bottomLayout = null;
    public EditText inputEdit = null;
    public CustImageButton backspaceButton = null;
    public CustImageButton clearButton = null;
    public CustImageButton confirmButton = null;
    public CustImageButton closeButton = null;
    public Button qtyButton = null;
    public ImageButton moreButton = null;

    public Button digitButton1 = null;
    public Button digitButton2 = null;
    public Button digitButton3 = null;
    public Button digitButton4 = null;
    /**
     * Widened to one and a half key widths, and its id anchors the more button's layout rules.
     */
    public Button wideButton = null;
    public Button digitButton5 = null;
    public Button digitButton6 = null;
}
