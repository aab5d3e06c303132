/*
 * Click handler that calls hideAndNotify on the pad given at construction, whatever view was
 * clicked.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadQuaternaryClickListener implements View.OnClickListener {

    public final TCUCNumPadView numPad;

    public NumPadQuaternaryClickListener(TCUCNumPadView numPad) {
        super();
        this.numPad = numPad;
    }

    @Override
    public void onClick(View v) {
        numPad.hideAndNotify();
    }

}
