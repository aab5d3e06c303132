/*
 * Holds the single number pad view, which NumPadFragment creates on first use and then reuses.
 */
package app.ui.numpad;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadHolder {
    public TCUCNumPadView numPad;
}
